/*
 * Declares two int-returning queries and a value setter; the setter returns void and takes a
 * DKSimpleResultListener from the caller for its outcome.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.DKSimpleResultListener;

public interface ResultValueJobs {
    int getPeripheralState(DKPeripheralInfo peripheralInfo) throws JobFailedException;
    int getStatusValue(int peripheralId) throws JobFailedException;
    void setValueWithListener(int peripheralId, int value, DKSimpleResultListener listener) throws JobFailedException;
}
