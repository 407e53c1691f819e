/*
 * Deletes every smart-link job whose condition list references any of the given peripheral ids. It
 * works in two phases. First it scans all jobs from the central controller and collects matching
 * job ids. Then it deletes those ids one at a time, so a failed deletion does not stop the rest.
 * Execution lists are not examined.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;

import java.util.ArrayList;
import java.util.List;

public enum SmartLinkJobRemover {
    INSTANCE;

    /**
     * Null or empty input returns at once without querying the controller.
     */
    public void deleteJobsForPeripherals(List<Integer> peripheralIds) {
        if(null == peripheralIds) {
            return;
        }
        if(peripheralIds.size() == 0) {
            return;
        }

        ArrayList<Integer> jobIdsToRemove = new ArrayList<>();
        try {
            // If the controller is not initialized, the error is logged, nothing is collected, and
            // the delete loop does nothing.
            List<DKSmartLinkJobInfo> smartLinkJobs = DKCentralController.getInstance().getAllSmartLinkJob();
            if(null == smartLinkJobs) {
                return;
            }
            for (DKSmartLinkJobInfo job : smartLinkJobs) {
                if(null == job) continue;
                List<DKSmartLinkConditionInfo> conditions = job.getConditionList();
                if(null == conditions) continue;
                boolean hit = false;
                for (DKSmartLinkConditionInfo condition : conditions) {
                    // One matching condition is enough. For example, ids [4, 9] match a job whose
                    // conditions reference peripherals 2 and 9.
                    if(null != condition && peripheralIds.contains(condition.getPeripheralId())) {
                        hit = true;
                        break;
                    }
                }
                if(hit) jobIdsToRemove.add(job.getSmartLinkJobId());
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }

        // Each deletion is attempted separately; a failure is logged and the loop continues.
        for (int jobId : jobIdsToRemove) {
            try {
                DKCentralController.getInstance().deleteSmartLinkJob(jobId);
            } catch (InvalidParameterException | NotInitializedException e) {
                ErrorLogger.log(e);
            }
        }
    }
}
