package unnamed;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAggregation;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugAggregation;
import com.velrobex.smarthomesdk.interfaces.DKHistoryListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The power plugs' monthly energy use, as the SDK's history reports it: one kWh figure per plug
 * (MAC address) and month (the month's first second, GMT, in epoch seconds). init() asks the SDK
 * for the months of every plug of the shown region; each answer is kept here and the plug's card is
 * asked to refresh.
 */
public enum PowerUsageManager {
    INSTANCE;

    private final Map<String, Map<Long, PowerPlugKwhAggregation>> usageByMac = new HashMap<>();

    private final DKHistoryListener historyListener = new DKHistoryListener() {
        @Override
        public void onMonthlyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> months) {
            if (DKResultCode.valueOf(result) != DKResultCode.RESULT_OK || mac == null || months == null) {
                return;
            }
            Map<Long, PowerPlugKwhAggregation> usage = new HashMap<>();
            for (DKAggregation month : months) {
                if (month instanceof DKPowerPlugAggregation) {
                    usage.put(month.getTimeStamp(), new PowerPlugKwhAggregation((DKPowerPlugAggregation) month));
                }
            }
            synchronized (usageByMac) {
                usageByMac.put(mac, usage);
            }
            DKPeripheralInfo plug = SmartHomeHolder.getDeviceManager().getPeripheralByMacAddress(mac);
            if (plug != null) {
                EventBus.INSTANCE.post(new DeviceDataModifiedEvent(DeviceDataModifiedEvent.EventType2.JUST_REFRESH_PERIPHERAL,
                        plug.getPeripheralId(), plug.getPeripheralType()));
            }
        }

        @Override
        public void onDailyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> days) {
        }

        @Override
        public void onHourlyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> hours) {
        }
    };

    public void init() {
        try {
            DKCentralController.getInstance().setHistoryListener(historyListener);
            int count = PeripheralManager.INSTANCE.getPeripheralCount(DKPeripheralType.POWER_PLUG);
            for (int i = 0; i < count; i++) {
                DKCentralController.getInstance().getMonthlyAverageOfPeripheralAggregationData(
                        PeripheralManager.INSTANCE.getPeripheralInfo(i, DKPeripheralType.POWER_PLUG).getMacAddress());
            }
        } catch (NotInitializedException | InvalidParameterException | PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
    }

    /** Some month of this plug used energy. */
    public boolean hasUsageData(String mac) {
        synchronized (usageByMac) {
            Map<Long, PowerPlugKwhAggregation> usage = usageByMac.get(mac);
            if (usage != null) {
                for (PowerPlugKwhAggregation month : usage.values()) {
                    if (month.getJoules() > 0) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The earliest month with a record for this plug; the current month when there is none. */
    public long getFirstRecordedMonth(String mac) {
        long first = TimeZoneHelper.INSTANCE.getFirstOfMonthEpochSeconds();
        synchronized (usageByMac) {
            Map<Long, PowerPlugKwhAggregation> usage = usageByMac.get(mac);
            if (usage != null) {
                for (Map.Entry<Long, PowerPlugKwhAggregation> month : usage.entrySet()) {
                    if (month.getValue().getJoules() > 0 && month.getKey() < first) {
                        first = month.getKey();
                    }
                }
            }
        }
        return first;
    }

    /** This plug's record for the month starting at monthStart, or null. */
    public PowerPlugKwhAggregation getMonthlyUsage(String mac, long monthStart) {
        synchronized (usageByMac) {
            Map<Long, PowerPlugKwhAggregation> usage = usageByMac.get(mac);
            return usage == null ? null : usage.get(monthStart);
        }
    }
}
