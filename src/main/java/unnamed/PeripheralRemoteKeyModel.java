/*
 * Presents one IR remote controller as a key model. It finds the controller on the peripheral,
 * then maps each learned command's key to a drawable resource id and the command's unique id. The
 * drawable table is static and is rebuilt by every construction before the bindings are built,
 * because building reads it. If the controller cannot be found, the bindings stay empty and the
 * name is an empty string.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.NoControllerDataExistException;
import com.velrobex.smarthomesdk.def.DKIRLearningKey;
import com.velrobex.smarthomesdk.info.DKIRCommand;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;

import java.util.HashMap;
import java.util.Map;

public class PeripheralRemoteKeyModel extends BasePeripheralModel implements RemoteKeyModel {

    /**
     * Shared by all instances; each constructor clears it and refills it with the same entries.
     */
    private static Map<DKIRLearningKey, Integer> keyResourceIds = new HashMap<>();
    private Map<DKIRLearningKey, KeyBinding> bindings = new HashMap<>();
    private DKRemoteController controller;

    public PeripheralRemoteKeyModel(DKPeripheralInfo peripheral, int controllerId) {
        // The peripheral must not be null, since its id is read before any lookup.
        super(peripheral.getPeripheralId());

        try {
            controller = RemoteControllerRepository.INSTANCE.findController(peripheral, controllerId);
        } catch (NoControllerDataExistException e) {
            ErrorLogger.log(e);
        }
        initKeyResources();
        // Must come after initKeyResources(), because each binding reads its drawable id from the
        // static table.
        buildBindings();
    }

    // Resource id for each supported learning key
    private void initKeyResources() {
        keyResourceIds.clear();
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_POWER, R.drawable.ir_key_power);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_1, R.drawable.ir_key_1);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_2, R.drawable.ir_key_2);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_3, R.drawable.ir_key_3);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_4, R.drawable.ir_key_4);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_5, R.drawable.ir_key_5);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_6, R.drawable.ir_key_6);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_7, R.drawable.ir_key_7);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_8, R.drawable.ir_key_8);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_9, R.drawable.ir_key_9);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_RETURN, R.drawable.ir_key_return);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_0, R.drawable.ir_key_0);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_ENTER, R.drawable.ir_key_enter);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_VOL_DOWN, R.drawable.ir_key_vol_down);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_VOL_UP, R.drawable.ir_key_vol_up);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_CH_DOWN, R.drawable.ir_key_ch_down);
        keyResourceIds.put(DKIRLearningKey.LEARNING_KEY_CH_UP, R.drawable.ir_key_ch_up);
    }

    private void buildBindings() {
        if (controller != null) {
            for (DKIRCommand aCommand : controller.getCommandList()) {
                DKIRLearningKey key = aCommand.getLearningKey();
                // Group and unknown entries are not real keys, so they get no binding.
                if (key.equals(DKIRLearningKey.LEARNING_GROUP) || key.equals(DKIRLearningKey.UNKNOWN))
                    continue;

                // If two commands share a key, the later one replaces the earlier one in the map.
                bindings.put(key, new KeyBindingImpl(keyResourceIds.get(key), aCommand.getUniqueId()));
            }
        }
    }

    @Override
    public Map<DKIRLearningKey, KeyBinding> getKeyBindings() {
        // Returns this instance's own map, not a copy.
        return bindings;
    }

    @Override
    public String getRemoteName() {
        return controller != null ? controller.getName() : "";
    }

    /**
     * Inner class that holds one key's drawable id and command id, both fixed at construction.
     */
    class KeyBindingImpl implements KeyBinding {
        int resourceId;
        int commandId;

        KeyBindingImpl(int resId, int cmdId) {
            resourceId = resId;
            commandId = cmdId;
        }

        @Override
        public int getResourceId() {
            return resourceId;
        }

        @Override
        public int getCommandId() {
            return commandId;
        }
    }
}
