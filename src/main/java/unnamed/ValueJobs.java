/*
 * Declares a value query and a setter addressed by peripheral id, both returning int.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

public interface ValueJobs {
    int queryValue(int peripheralId) throws JobFailedException ;
    int setValue(int peripheralId, int value) throws JobFailedException;
}
