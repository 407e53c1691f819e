package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;

/**
 * Remote jobs addressed by remote id; each returns an int, failing with JobFailedException.
 */
public interface RemoteControlJobs {
    int queryRemote(int remoteId) throws JobFailedException;
    int setRemoteValue(int remoteId, int value) throws JobFailedException;
    int setRemoteParams(int remoteId, int param1, int param2, int param3) throws JobFailedException;
    int stopRemote(int remoteId) throws JobFailedException;
}
