package unnamed;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The peripheral types that one side of a smart link (conditions or executions) offers, in cover
 * order, with each type's actions and each action's description. The phone itself
 * (MOBILE_DEVICE, for arrival and leave) is always offered; other types only while the product
 * supports them (PeripheralResources).
 */
final class SmartLinkTypeList {

    private final LinkedHashMap<DKPeripheralType, DKSmartLinkAction[]> actionsByType = new LinkedHashMap<>();
    private final Map<DKSmartLinkAction, Integer> descriptions = new LinkedHashMap<>();
    private List<DKPeripheralType> types = new ArrayList<>();

    /** Adds a type with its actions; descriptions are given in the same order as the actions. */
    SmartLinkTypeList add(DKPeripheralType type, DKSmartLinkAction[] actions, int... descResIds) {
        actionsByType.put(type, actions);
        for (int i = 0; i < actions.length; i++) {
            descriptions.put(actions[i], descResIds[i]);
        }
        return this;
    }

    /** Rebuilds the offered types from the supported ones. */
    void refresh() {
        List<DKPeripheralType> supported = PeripheralResources.INSTANCE.getSupportedTypes();
        List<DKPeripheralType> offered = new ArrayList<>();
        for (DKPeripheralType type : actionsByType.keySet()) {
            if (type == DKPeripheralType.MOBILE_DEVICE || supported.contains(type)) {
                offered.add(type);
            }
        }
        types = offered;
    }

    int size() {
        return offered().size();
    }

    DKPeripheralType typeAt(int position) throws PeripheralInfoNotExistException {
        List<DKPeripheralType> offered = offered();
        if (position < 0 || position >= offered.size()) {
            throw new PeripheralInfoNotExistException();
        }
        return offered.get(position);
    }

    String nameAt(int position) throws PeripheralInfoNotExistException {
        DKPeripheralType type = typeAt(position);
        int resId = type == DKPeripheralType.MOBILE_DEVICE
                ? R.string.managers_type_home_location
                : PeripheralResources.INSTANCE.getNameResId(type);
        return AppContext.getContext().getString(resId);
    }

    int iconAt(int position) throws PeripheralInfoNotExistException {
        DKPeripheralType type = typeAt(position);
        return typeIcon(type);
    }

    static int typeIcon(DKPeripheralType type) throws PeripheralInfoNotExistException {
        return type == DKPeripheralType.MOBILE_DEVICE
                ? R.drawable.smart_link_ic_location
                : PeripheralResources.INSTANCE.getIconResId(type);
    }

    /** The phone always exists; another type exists while the user has a peripheral of it. */
    static boolean exists(DKPeripheralType type) {
        if (type == DKPeripheralType.MOBILE_DEVICE) {
            return true;
        }
        for (DKPeripheralInfo peripheral : PeripheralManager.INSTANCE.getAllPeripherals()) {
            if (peripheral.getPeripheralType() == type) {
                return true;
            }
        }
        return false;
    }

    DKSmartLinkAction[] actions(DKPeripheralType type) throws PeripheralInfoNotExistException {
        DKSmartLinkAction[] actions = type == null ? null : actionsByType.get(type);
        if (actions == null) {
            throw new PeripheralInfoNotExistException();
        }
        return actions;
    }

    DKPeripheralType typeOf(DKSmartLinkAction action) throws PeripheralInfoNotExistException {
        for (Map.Entry<DKPeripheralType, DKSmartLinkAction[]> entry : actionsByType.entrySet()) {
            for (DKSmartLinkAction candidate : entry.getValue()) {
                if (candidate == action) {
                    return entry.getKey();
                }
            }
        }
        throw new PeripheralInfoNotExistException();
    }

    int description(DKSmartLinkAction action) throws PeripheralInfoNotExistException {
        Integer resId = action == null ? null : descriptions.get(action);
        if (resId == null) {
            throw new PeripheralInfoNotExistException();
        }
        return resId;
    }

    private List<DKPeripheralType> offered() {
        if (types.isEmpty()) {
            refresh();
        }
        return types;
    }
}
