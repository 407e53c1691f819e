package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

/** Switches a peripheral's power on or off; returns the job's task id, whose result comes as an event. */
public interface PowerService {
    int setPower(int peripheralId, boolean on) throws JobFailedException;
}
