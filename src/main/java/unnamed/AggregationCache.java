/*
 * Caches monthly energy aggregation records per peripheral address, keyed by record timestamp, for
 * air-conditioner peripherals only. registerHistoryListener must run first so that historyListener
 * receives the SDK's monthly responses. requestMonthlyAverage asks the central controller for that
 * data, and the monthly callback converts each record to an EnergyAggregation and merges it into
 * aggregationsByMac. The callback then posts an ElectricitySettingEvent, or an
 * AggregationErrorEvent when the result code is not OK. getAggregation and getLatestTimestamp only
 * read the cache.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAggregation;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACAggregation;
import com.velrobex.smarthomesdk.interfaces.DKHistoryListener;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public enum AggregationCache {
    INSTANCE;

    private final static String TAG = "arf";

    /**
     * Outer key is the MAC address; inner key is the record timestamp as returned by getTimeStamp.
     * Entries are added or overwritten in this enum but never removed.
     */
    private final HashMap<String, HashMap<Long, EnergyAggregation>> aggregationsByMac = new HashMap<>();

    /**
     * If the controller is not initialized, the exception is logged and no listener is set, so no
     * aggregation responses reach this cache.
     */
    public void registerHistoryListener() {
        try {
            DKCentralController.getInstance().setHistoryListener(historyListener);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Only the monthly callback does any work; the daily and hourly callbacks are empty.
     */
    DKHistoryListener historyListener = new DKHistoryListener() {
        @Override
        public void onMonthlyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> monthAggregations) {
            EventBus eventBus;

            // Every result code other than RESULT_OK posts the error event instead of caching.
            switch (DKResultCode.valueOf(result)) {
                case RESULT_OK:
                    // An empty or null list returns without posting any event, so a caller waiting
                    // on ElectricitySettingEvent or AggregationErrorEvent gets neither.
                    if (monthAggregations == null || monthAggregations.isEmpty()) {
                        return;
                    }
                    // The first record's type decides for the whole list. For other types nothing
                    // is cached, but the settings event is still posted.
                    if (monthAggregations.get(0).getPeripheralType() == DKPeripheralType.TAISEIA_AIR_CON) {
                        HashMap<Long, EnergyAggregation> aggregationsByTime = new HashMap<>();
                        for (DKAggregation dkAggregation : monthAggregations) {
                            if (dkAggregation == null) continue;
                            // The cast requires every record in the list to be a
                            // DKTaiSEIAACAggregation. Two records with the same timestamp keep
                            // only the later one.
                            DKTaiSEIAACAggregation aggregation = (DKTaiSEIAACAggregation) dkAggregation;
                            aggregationsByTime.put(aggregation.getTimeStamp(), new EnergyAggregation(aggregation));
                        }
                        // Merging keeps older timestamps and overwrites matching ones. For
                        // example, an existing {100, 200} merged with a new {200, 300} gives {100,
                        // 200 (new), 300}.
                        if (aggregationsByMac.containsKey(mac)) {
                            aggregationsByMac.get(mac).putAll(aggregationsByTime);
                        } else {
                            aggregationsByMac.put(mac, aggregationsByTime);
                        }
                    }

                    eventBus = EventBus.INSTANCE;
                    eventBus.post(new ElectricitySettingEvent());
                    break;

                default:
                    eventBus = EventBus.INSTANCE;
                    eventBus.post(new AggregationErrorEvent());
                    break;
            }
        }

        @Override
        public void onDailyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> list) {

        }

        @Override
        public void onHourlyAverageOfPeripheralAggregationData(int result, String mac, List<DKAggregation> list) {

        }
    };

    /**
     * A peripheral that is not an air conditioner triggers no request and no event. An SDK
     * exception is only logged, so no event follows either.
     */
    public void requestMonthlyAverage(String macAddress) {
        // A missing address or peripheral is reported back as an error event.
        if(null == macAddress) {
            EventBus.INSTANCE.post(new AggregationErrorEvent());
            return;
        }

        try {
            IDeviceManager manager = DKDeviceManager.getInstance();
            DKPeripheralInfo p = manager.getPeripheralByMacAddress(macAddress);
            if(null == p) {
                EventBus.INSTANCE.post(new AggregationErrorEvent());
                return;
            }
            if(p.getPeripheralType() == DKPeripheralType.TAISEIA_AIR_CON) {
                DKCentralController.getInstance().getMonthlyAverageOfPeripheralAggregationData(macAddress);
            }
        } catch (NotInitializedException | InvalidParameterException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Needs an exact match on the timestamp key; an unknown address or timestamp returns null.
     */
    public EnergyAggregation getAggregation(String macAddress, long timeInSeconds) {
        EnergyAggregation aggregation = null;
        if (aggregationsByMac.containsKey(macAddress)) {
            HashMap<Long, EnergyAggregation> bucket = aggregationsByMac.get(macAddress);
            if (bucket == null) {
                return null;
            }
            if (bucket.containsKey(timeInSeconds)) {
                aggregation = bucket.get(timeInSeconds);
            }
        }
        return aggregation;
    }

    /**
     * Returns the smallest cached key, because the sort is ascending and element 0 is taken. For
     * example, keys {300, 100, 200} sort to [100, 200, 300] and give 100. When no records exist,
     * it returns the current time in seconds.
     */
    public long getLatestTimestamp(String macAddress) {
        long nowInSeconds = System.currentTimeMillis() / 1000;

        if (aggregationsByMac.containsKey(macAddress)) {
            HashMap<Long, EnergyAggregation> bucket = aggregationsByMac.get(macAddress);
            if (bucket == null) {
                return nowInSeconds;
            } else if (bucket.isEmpty()) {
                return nowInSeconds;
            }
            List<Long> sorted = new ArrayList<>(bucket.keySet());
            Collections.sort(sorted, (lhs, rhs) -> lhs > rhs ? 1 : lhs == rhs ? 0 : -1);
            return sorted.get(0);
        }
        return nowInSeconds;
    }
}
