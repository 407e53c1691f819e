package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

/**
 * RGB light jobs addressed by peripheral id; each returns an int, failing with JobFailedException.
 */
public interface RemoteControlJobs {
    int turnOn(int peripheralId) throws JobFailedException;
    int setBrightness(int peripheralId, int brightness) throws JobFailedException;
    int setColor(int peripheralId, int red, int green, int blue) throws JobFailedException;
    int turnOff(int peripheralId) throws JobFailedException;
}
