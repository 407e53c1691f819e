/*
 * Exposes a remote's name and its key bindings, each pairing a drawable resource id with a command
 * id.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKIRLearningKey;

import java.util.Map;

public interface RemoteKeyModel extends DeviceStateListener {
    interface KeyBinding {
        int getResourceId();
        int getCommandId();
    }

    String getRemoteName();
    Map<DKIRLearningKey, KeyBinding> getKeyBindings();
}
