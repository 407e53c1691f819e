/*
 * Singleton lookup over the IR controllers listed in a peripheral's current status. It also keeps
 * a snapshot of controller ids so a caller can find a controller added after the snapshot.
 * snapshotControllerIds records the ids, and findNewControllerId, or findController with id -1,
 * compares the current list against them. restoreControllers reorders a controller list using an
 * id order kept in preferences.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.NoControllerDataExistException;
import com.velrobex.smarthome.ui.Exceptions.NoControllerKeyDataExistException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.info.DKIRCommand;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;

import java.util.ArrayList;
import java.util.List;

public enum RemoteControllerRepository {

    INSTANCE;

    /**
     * Ids seen at the last snapshotControllerIds call, shared by every caller of INSTANCE.
     */
    List<Integer> knownControllerIds = new ArrayList<>();

    public DKRemoteController findController(DKPeripheralInfo peripheral, int uniqueId) throws NoControllerDataExistException {
        DKIRRemoteStatusInfo status = null;
        if (peripheral != null) {
            status = (DKIRRemoteStatusInfo) peripheral.getCurrentStatus();
        }

        // A missing peripheral or status is reported the same way as an unknown id.
        if (status == null) {
            throw new NoControllerDataExistException();
        }

        List<DKRemoteController> allControllers = status.getControllerList();
        for (DKRemoteController controller : allControllers) {
            if (controller.getUniqueId() == uniqueId) {
                return controller;
            }
        }

        // -1 asks for a controller that was not known at the last snapshot
        if (uniqueId == -1 && allControllers.size() > knownControllerIds.size()) {
            for (DKRemoteController controller : allControllers) {
                if (!knownControllerIds.contains(controller.getUniqueId())) {
                    return controller;
                }
            }
            return allControllers.get(0);
        }

        // Any other id not in the list throws, as does -1 when the list has not grown since the
        // snapshot.
        throw new NoControllerDataExistException();
    }

    public boolean hasControllers(int peripheralId) {
        // Unlike the other lookups, this one fetches the peripheral itself from DKDeviceManager by
        // id.
        DKPeripheralInfo peripheral = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        DKIRRemoteStatusInfo status = null;
        if (peripheral != null) {
            status = (DKIRRemoteStatusInfo) peripheral.getCurrentStatus();
        }

        if (status == null) {
            return false;
        }

        List<DKRemoteController> allControllers = status.getControllerList();
        if (allControllers == null || allControllers.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns false both when the controller is missing and when it has no command for the key.
     */
    public boolean hasCommand(DKPeripheralInfo peripheral, int uniqueId, DKIRLearningKey key) {
        try {
            DKRemoteController controller = findController(peripheral, uniqueId);
            List<DKIRCommand> commands = controller.getCommandList();
            for (DKIRCommand command : commands) {
                if (command.getLearningKey().equals(key))
                    return true;
            }

            return false;

        } catch (NoControllerDataExistException e) {

        }
        return false;
    }

    public int getCommandId(DKPeripheralInfo peripheral, int uniqueId, DKIRLearningKey key)
            throws NoControllerKeyDataExistException {
        try {
            DKRemoteController controller = findController(peripheral, uniqueId);
            List<DKIRCommand> commands = controller.getCommandList();
            for (DKIRCommand command : commands) {
                if (command.getLearningKey().equals(key))
                    return command.getUniqueId();
            }

            // A missing key and a missing controller both surface as
            // NoControllerKeyDataExistException.
            throw new NoControllerKeyDataExistException();

        } catch (NoControllerDataExistException e) {
            throw new NoControllerKeyDataExistException();
        }
    }

    public void snapshotControllerIds(DKPeripheralInfo peripheral) {
        DKIRRemoteStatusInfo status = null;
        if (peripheral != null) {
            status = (DKIRRemoteStatusInfo) peripheral.getCurrentStatus();
        }

        // The list is cleared first, so a null peripheral or status leaves an empty snapshot.
        knownControllerIds.clear();
        if (status != null) {
            for (DKRemoteController aController : status.getControllerList()) {
                knownControllerIds.add(aController.getUniqueId());
            }
        }
    }

    public int findNewControllerId(DKPeripheralInfo peripheral) {
        if (peripheral == null)
            return -1;

        DKIRRemoteStatusInfo info = (DKIRRemoteStatusInfo) peripheral.getCurrentStatus();
        if (info == null)
            return -1;
        List<DKRemoteController> controllers = info.getControllerList();
        List<Integer> newIds = new ArrayList<>();
        for (DKRemoteController aController : controllers) {
            newIds.add(aController.getUniqueId());
        }
        // Example: with snapshot [3, 5] and current list [3, 5, 8, 9], [8, 9] is left and 8 is
        // returned; with nothing new, the result is -1.
        newIds.removeAll(knownControllerIds);

        return newIds.size() > 0 ? newIds.get(0) : -1;
    }

    public List<DKRemoteController> restoreControllers(DKPeripheralInfo peripheral, List<DKRemoteController> remoteList) {
        List<DKRemoteController> restoredList;
        List<?> uniqueIdList = PreferenceHelper.INSTANCE.getList(PreferenceHelper.PreferenceScope.IRREMOTE,
                PreferenceHelper.PreferenceKey.UNIQUE_ID_LIST, new ArrayList<Integer>());

        // A stored order whose length differs from the given list is treated as stale: it is
        // deleted and the list is returned unchanged.
        if (uniqueIdList != null && uniqueIdList.size() != remoteList.size()) {
            PreferenceHelper.INSTANCE.removePref(PreferenceHelper.PreferenceScope.IRREMOTE,
                    PreferenceHelper.PreferenceKey.UNIQUE_ID_LIST);
            return remoteList;
        } else {
            restoredList = new ArrayList<>();
        }

        // Stored ids are resolved in stored order, and ids that cannot be found are skipped, so
        // the result can be shorter than the input. Example: stored [8, 3] with two controllers
        // returns controller 8, then controller 3.
        if (uniqueIdList != null && uniqueIdList.size() > 0) {
            for (int i = 0; i < uniqueIdList.size(); i++) {
                int uniqueId;
                // Entries that are not Integer are converted through their string form.
                if (!(uniqueIdList.get(i) instanceof Integer)) {
                    uniqueId = Integer.valueOf(String.valueOf(uniqueIdList.get(i)));
                } else {
                    uniqueId = (Integer) uniqueIdList.get(i);
                }
                try {
                    restoredList.add(RemoteControllerRepository.INSTANCE.findController(peripheral, uniqueId));
                } catch (NoControllerDataExistException e) {
                }
            }
            return restoredList;
        }
        // Reached when no order is stored, or when the stored order is empty.
        return remoteList;
    }
}
