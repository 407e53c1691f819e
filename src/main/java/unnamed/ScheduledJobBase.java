/*
 * Base for job controllers whose SDK calls report back through a DKScheduleListener. The listener
 * looks up the JobCallbacks stored for the job id and posts its success or failure object on
 * EventBus. Unknown ids are ignored, and errorCodeIn and errorMsgIn are not passed on.
 */
package unnamed;

import com.velrobex.smarthomesdk.interfaces.DKScheduleListener;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

abstract class ScheduledJobBase extends AbstractJobController {
    DKScheduleListener scheduleListener = new DKScheduleListener() {
        @Override
        public void onSuccess(final int jobIdIn) {
            final JobCallbacks jobCallbacks = ScheduledJobBase.this.getPendingJob(jobIdIn);
            if (jobCallbacks == null) {
                return;
            }
            EventBus.INSTANCE.post(jobCallbacks.getOnSuccess());
        }

        @Override
        public void onFailed(final int jobIdIn, final int errorCodeIn, final String errorMsgIn) {
            final JobCallbacks jobCallbacks = ScheduledJobBase.this.getPendingJob(jobIdIn);
            if (jobCallbacks == null) {
                return;
            }
            EventBus.INSTANCE.post(jobCallbacks.getOnFailure());
        }
    };

    ScheduledJobBase(final SmartHomeAPI apiIn) {
        super(apiIn);
    }
}
