/*
 * The constructor caps the controller count at SLOTS and always builds four Slot objects, with
 * empty ones wrapping null. The row visibilities then follow from that count alone, and each Slot
 * answers its own visibility, icon, name and id.
 */
package unnamed;

import android.view.View;

import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;

import java.util.ArrayList;
import java.util.List;

/** An IR remote's card state from its status: the first four controllers fill the slots in order. */
public class PagerStateImpl implements PagerState {

    static final int SLOTS = 4;

    private final List<ControllerState> states = new ArrayList<>();
    private final int count;

    public PagerStateImpl(DKPeripheralInfo peripheralInfo, DKIRRemoteStatusInfo statusInfo) {
        // A null controller list from the status counts as no controllers.
        List<DKRemoteController> controllers = statusInfo.getControllerList() == null
                ? new ArrayList<DKRemoteController>() : statusInfo.getControllerList();
        // For example, three controllers give count 3: slots 0 to 2 hold them and slot 3 is empty.
        // A fifth or later controller is never shown.
        count = Math.min(SLOTS, controllers.size());
        for (int i = 0; i < SLOTS; i++) {
            states.add(new Slot(i < count ? controllers.get(i) : null));
        }
    }

    @Override
    public int getTopVisibility() {
        return count > 0 ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getBottomVisibility() {
        // SLOTS / 2 is 2, so the bottom row shows from a third controller on: count 2 gives GONE,
        // count 3 gives VISIBLE.
        return count > SLOTS / 2 ? View.VISIBLE : View.GONE;
    }

    @Override
    public List<ControllerState> getControllerStates() {
        return states;
    }

    static final class Slot implements ControllerState {
        private final DKRemoteController controller;

        Slot(DKRemoteController controller) {
            this.controller = controller;
        }

        @Override
        public int getVisibility() {
            // INVISIBLE rather than GONE, so an empty slot keeps its place in the row.
            return controller == null ? View.INVISIBLE : View.VISIBLE;
        }

        @Override
        public int getIconResource() {
            return controller != null && controller.getType() == DKIRRemoteType.AIR_CONDITION
                    ? R.drawable.ir_controller_air_conditioner : R.drawable.ir_controller_general;
        }

        @Override
        public String getName() {
            return controller == null ? "" : controller.getName();
        }

        @Override
        public int getControllerId() {
            return controller == null ? 0 : controller.getUniqueId();
        }
    }
}
