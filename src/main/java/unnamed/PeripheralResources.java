package unnamed;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.ArrayList;
import java.util.HashMap;

public enum PeripheralResources {
    INSTANCE;

    /**
     * Filled once in the static block and never changed afterwards.
     */
    private static final HashMap<DKPeripheralType, ResourceIds> resourcesByType;

    static {
        resourcesByType = new HashMap<>();
        initResources();
    }

    private ArrayList<DKPeripheralType> supportedTypes;
    private ArrayList<DKPeripheralType> visibleTypes;

    /**
     * Enum constants are initialized before the static block below, so this constructor runs while
     * resourcesByType is still null and must not read it.
     */
    PeripheralResources() {
        this.supportedTypes = new ArrayList<>();
        this.visibleTypes = new ArrayList<>();

        // Both lists are replaced wholesale by their loaders, so the empty lists above are only
        // placeholders.
        reloadSupportedTypes();
        loadVisibleTypes();

        boolean subscribeToRefresh = "brandalpha".equals("brandbeta");
        if (subscribeToRefresh) {
            subscribeToRefresh();
        }
    }

    /**
     * Arguments follow the constructor order: name, list, detail, icon, small icon. That is not
     * the order of the field declarations.
     */
    private static void initResources() {
        resourcesByType.put(DKPeripheralType.GATEWAY_PERIPHERAL, new ResourceIds(
                2131559559,
                2131559350,
                2131559349,
                2131230848,
                2131230848
        ));
        resourcesByType.put(DKPeripheralType.AIR_DETECTOR, new ResourceIds(
                2131559399,
                2131559398,
                2131559397,
                2131231855,
                2131230829
        ));
        resourcesByType.put(DKPeripheralType.WEATHER, new ResourceIds(
                2131559510,
                2131559509,
                2131559508,
                2131231905,
                2131230914
        ));
        // The icon choice is fixed when the class is initialized. A later change in hasAltIcons is
        // not seen.
        resourcesByType.put(DKPeripheralType.POWER_PLUG, PeripheralTypes.hasAltIcons()
                ? new ResourceIds(2131559407,
                2131559406,
                2131559405,
                2131231884,
                2131230874
        )
                : new ResourceIds(2131559407,
                2131559406,
                2131559405,
                2131231887,
                2131230879
        ));

        resourcesByType.put(DKPeripheralType.LIGHT_BULB, new ResourceIds(
                2131559382,
                2131559381,
                2131559380,
                2131231877,
                2131230857
        ));
        resourcesByType.put(DKPeripheralType.HOME_DOOR, new ResourceIds(
                2131559358,
                2131559354,
                2131559353,
                2131231862,
                2131230843
        ));
        resourcesByType.put(DKPeripheralType.SMOKE_DETECTOR, new ResourceIds(
                2131559427,
                2131559426,
                2131559425,
                2131231900,
                2131230904
        ));
        resourcesByType.put(DKPeripheralType.SHOCK_DETECTOR, new ResourceIds(
                2131559421,
                2131559420,
                2131559419,
                2131231896,
                2131230898
        ));
        resourcesByType.put(DKPeripheralType.INLET_SWITCH, new ResourceIds(
                2131559374,
                2131559373,
                2131559372,
                2131231869,
                2131230849
        ));
        resourcesByType.put(DKPeripheralType.MOTION_SENSOR, new ResourceIds(
                2131559389,
                2131559388,
                2131559387,
                2131231881,
                2131230865
        ));
        resourcesByType.put(DKPeripheralType.THERMOSTAT, new ResourceIds(
                2131558473,
                2131559504,
                2131559503,
                2131231902,
                2131230909
        ));
        resourcesByType.put(DKPeripheralType.POWER_SOCKET, new ResourceIds(
                2131559410,
                2131559409,
                2131559408,
                2131231889,
                2131230883
        ));
        resourcesByType.put(DKPeripheralType.DOOR_LOCK, new ResourceIds(
                2131559357,
                2131559356,
                2131559355,
                2131231864,
                2131230846
        ));
        resourcesByType.put(DKPeripheralType.IR_REMOTE, new ResourceIds(
                2131559371,
                2131559370,
                2131559369,
                2131231891,
                2131230885
        ));
        resourcesByType.put(DKPeripheralType.ALARM_CENTRAL, new ResourceIds(
                2131559336,
                2131559338,
                2131559337,
                2131230830,
                2131230830
        ));
        resourcesByType.put(DKPeripheralType.SIREN, new ResourceIds(
                2131559422,
                2131559424,
                2131559423,
                2131231898,
                2131230901
        ));

        resourcesByType.put(DKPeripheralType.ALARM_REMOTE_KEY, new ResourceIds(
                2131559333,
                2131559335,
                2131559334,
                2131231893,
                2131230895
        ));

        resourcesByType.put(DKPeripheralType.LED_ADAPTER, new ResourceIds(
                2131559379,
                2131559378,
                2131559377,
                2131231875,
                2131230854
        ));

        resourcesByType.put(DKPeripheralType.RGB_LIGHT, new ResourceIds(
                2131559413,
                2131559412,
                2131559411,
                2131231877,
                2131230897
        ));

        resourcesByType.put(DKPeripheralType.BLE_REPEATER, new ResourceIds(
                2131559344,
                2131559343,
                2131559342,
                2131230836,
                2131230836
        ));

        resourcesByType.put(DKPeripheralType.IP_CAM, new ResourceIds(
                2131559368,
                2131559367,
                2131559366,
                2131231871,
                2131230852
        ));

        resourcesByType.put(DKPeripheralType.TAISEIA_AIR_CON, new ResourceIds(
                2131559835,
                2131559830,
                2131559830,
                2131230826,
                2131230826
        ));

        resourcesByType.put(DKPeripheralType.RGB_LIGHT_STRIP, new ResourceIds(
                2131559416,
                2131559415,
                2131559414,
                2131231879,
                2131230861
        ));

        resourcesByType.put(DKPeripheralType.ALARM_LITE, new ResourceIds(
                2131559341,
                2131559340,
                2131559339,
                2131230833,
                2131230833
        ));

        resourcesByType.put(DKPeripheralType.TAISEIA_DEHUMIDIFIER, new ResourceIds(
                2131559836,
                2131559836,
                2131559836,
                2131230842,
                2131230842
        ));
    }

    public void reloadSupportedTypes() {
        // The field is replaced rather than changed, so lists already returned by
        // getSupportedTypes keep the old contents.
        supportedTypes = HomeTabs.getPeripheralTypes();
    }

    private void subscribeToRefresh() {
        EventBus.INSTANCE.toObservable()
                .subscribe(event -> {
                    if (event instanceof DeviceEvent) {
                        // Each DeviceEvent reloads the supported types. Errors are only logged,
                        // which ends the subscription.
                        supportedTypes = HomeTabs.getPeripheralTypes();
                    }
                }, error -> {
                    Logger.error("RxJava error");
                });
    }

    public int getNameResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        // A type with no entry throws instead of returning a default id.
        if (type == null || !resourcesByType.containsKey(type)) {
            throw new PeripheralInfoNotExistException();
        }
        return resourcesByType.get(type).nameResId;
    }

    public int getSmallIconResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        if (type == null || !resourcesByType.containsKey(type)) {
            throw new PeripheralInfoNotExistException();
        }
        return resourcesByType.get(type).smallIconResId;
    }

    public int getIconResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        // A null type also throws here, because the map holds no null key.
        checkPeripheralType(type);

        return resourcesByType.get(type).iconResId;
    }

    public int getListResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        checkPeripheralType(type);

        return resourcesByType.get(type).listResId;
    }

    public int getDetailResId(DKPeripheralType type) throws PeripheralInfoNotExistException {
        checkPeripheralType(type);

        return resourcesByType.get(type).detailResId;
    }

    public void checkPeripheralType(DKPeripheralType type) throws PeripheralInfoNotExistException {
        if (!resourcesByType.containsKey(type)) {
            throw new PeripheralInfoNotExistException();
        }
    }

    public ArrayList<DKPeripheralType> getSupportedTypes() {
        // Returns a shallow copy, so callers cannot change the stored list.
        return (ArrayList<DKPeripheralType>) supportedTypes.clone();
    }

    public void loadVisibleTypes() {
        // requiredPeripheralTypes must return an ArrayList. Any other List type makes this cast
        // throw ClassCastException.
        visibleTypes = (ArrayList<DKPeripheralType>) PeripheralTypes.requiredPeripheralTypes();
    }

    public ArrayList<DKPeripheralType> getVisibleTypes() {
        return (ArrayList<DKPeripheralType>) visibleTypes.clone();
    }

    /**
     * Holds the resource ids shown for one peripheral type. Some types reuse one id for several
     * roles.
     */
    static class ResourceIds {
        final int nameResId;
        final int listResId;
        final int detailResId;
        final int iconResId;
        final int smallIconResId;

        public ResourceIds(int nameResId, int listResId, int detailResId, int iconResId, int smallIconResId) {
            this.nameResId = nameResId;
            this.listResId = listResId;
            this.detailResId = detailResId;
            this.iconResId = iconResId;
            this.smallIconResId = smallIconResId;
        }
    }
}
