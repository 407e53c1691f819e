package unnamed;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoArrayEmptyException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAggregation;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKPowerPlugAggregation;
import com.velrobex.smarthomesdk.interfaces.DKHistoryListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The power plugs' energy per month, from the SDK's monthly aggregation data, for the plug cards'
 * consumption view. Months are keyed by their first day (GMT), as the cards name them.
 */
public enum PowerUsageManager {
    INSTANCE;

    /** By MAC address: the plug's months, oldest first. */
    private final Map<String, TreeMap<Long, PowerPlugKwhAggregation>> usageByMac = new HashMap<>();

    private final DKHistoryListener historyListener = new DKHistoryListener() {
        @Override
        public void onMonthlyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> months) {
            if (DKResultCode.valueOf(result) != DKResultCode.RESULT_OK || months == null) {
                return;
            }
            TreeMap<Long, PowerPlugKwhAggregation> usage = new TreeMap<>();
            for (DKAggregation month : months) {
                if (month instanceof DKPowerPlugAggregation) {
                    usage.put(firstOfMonth(month.getTimeStamp()), new PowerPlugKwhAggregation((DKPowerPlugAggregation) month));
                }
            }
            if (!usage.isEmpty()) {
                synchronized (usageByMac) {
                    usageByMac.put(mac, usage);
                }
            }
        }

        @Override
        public void onDailyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> days) {
        }

        @Override
        public void onHourlyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> hours) {
        }
    };

    /** Asks the SDK for the monthly data of every power plug; the answers fill this cache. */
    public void init() {
        try {
            DKCentralController.getInstance().setHistoryListener(historyListener);
            for (DKPeripheralInfo plug : PeripheralManager.INSTANCE.getPeripheralsByType(DKPeripheralType.POWER_PLUG)) {
                DKCentralController.getInstance().getMonthlyAverageOfPeripheralAggregationData(plug.getMacAddress());
            }
        } catch (NotInitializedException | InvalidParameterException | PeripheralInfoArrayEmptyException e) {
            ErrorLogger.log(e);
        }
    }

    public boolean hasUsageData(String mac) {
        synchronized (usageByMac) {
            return usageByMac.containsKey(mac);
        }
    }

    /** The first month with data (epoch seconds of its first day), or 0 when there is none. */
    public long getFirstRecordedMonth(String mac) {
        synchronized (usageByMac) {
            TreeMap<Long, PowerPlugKwhAggregation> usage = usageByMac.get(mac);
            return usage == null ? 0 : usage.firstKey();
        }
    }

    /** The plug's energy in the month that starts at this time (epoch seconds), or null. */
    public PowerPlugKwhAggregation getMonthlyUsage(String mac, long month) {
        synchronized (usageByMac) {
            TreeMap<Long, PowerPlugKwhAggregation> usage = usageByMac.get(mac);
            return usage == null ? null : usage.get(firstOfMonth(month));
        }
    }

    static long firstOfMonth(long epochSeconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(epochSeconds * 1000L);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }
}
