/*
 * Receives motion sensor aggregation history from the SDK and turns each reply into an EventBus
 * event. The listener below does nothing until registerHistoryListener installs it on the central
 * controller. Each callback checks the result code, then whether the list is non-empty and its
 * first entry is a motion sensor. It then posts either the data wrapped in an event or an
 * empty-result event.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKAggregation;
import com.velrobex.smarthomesdk.interfaces.DKHistoryListener;

import java.util.List;

public enum HistoryManager {
    INSTANCE;

    private static final String TAG = "aqb";

    /**
     * Only the first entry's peripheral type is checked. No callback uses the command id.
     */
    DKHistoryListener historyListener = new DKHistoryListener() {
        @Override
        public void onMonthlyAverageOfPeripheralAggregationData(int resultCode, String commandId, List<DKAggregation> list) {
            switch (DKResultCode.valueOf(resultCode)) {
                case RESULT_OK:
                    // A null list, an empty list, or a list whose first entry is not a motion
                    // sensor all give the same empty event as a failed result.
                    if (list == null || list.isEmpty() || list.get(0).getPeripheralType() != DKPeripheralType.MOTION_SENSOR) {
                        EventBus.INSTANCE.post(new EmptyAggregationResult());
                        break;
                    }
                    Logger.debug("list size is " + list.size());
                    EventBus.INSTANCE.post(new AggregationSet(list));
                    break;

                default:
                    EventBus.INSTANCE.post(new EmptyAggregationResult());
                    break;
            }
        }

        @Override
        public void onDailyAverageOfPeripheralAggregationData(int resultCode, String commandId, List<DKAggregation> aggregationList) {
            switch (DKResultCode.valueOf(resultCode)) {
                case RESULT_OK:
                    // Unlike the monthly and hourly callbacks, the daily one uses two empty
                    // events. EmptyAggregationResult is posted for a missing or empty list, and
                    // EmptyDailyAggregationResult for a wrong sensor type or a failed result code.
                    if (aggregationList == null || aggregationList.isEmpty()) {
                        EventBus.INSTANCE.post(new EmptyAggregationResult());
                        break;
                    }

                    if (aggregationList.get(0).getPeripheralType() != DKPeripheralType.MOTION_SENSOR) {
                        EventBus.INSTANCE.post(new EmptyDailyAggregationResult());
                        break;
                    }

                    // Daily data is wrapped in AggregationList, while monthly and hourly data use
                    // AggregationSet.
                    EventBus.INSTANCE.post(new AggregationList(aggregationList));
                    break;

                default:
                    EventBus.INSTANCE.post(new EmptyDailyAggregationResult());
                    break;
            }
        }

        @Override
        public void onHourlyAverageOfPeripheralAggregationData(int resultCode, String commandId, List<DKAggregation> list) {
            switch (DKResultCode.valueOf(resultCode)) {
                case RESULT_OK:
                    if (list == null || list.isEmpty() || list.get(0).getPeripheralType() != DKPeripheralType.MOTION_SENSOR) {
                        EventBus.INSTANCE.post(new EmptyAggregationResult());
                        break;
                    }

                    EventBus.INSTANCE.post(new AggregationSet(list));
                    break;

                default:
                    EventBus.INSTANCE.post(new EmptyAggregationResult());
                    break;
            }
        }
    };

    /**
     * Needs the SDK to be initialized. If the central controller throws NotInitializedException,
     * the error is logged and the listener stays unset.
     */
    public void registerHistoryListener() {
        try {
            DKCentralController.getInstance().setHistoryListener(historyListener);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }
}
