package unnamed;

import android.app.FragmentManager;
import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import com.velrobex.smarthome.ui.Exceptions.NoPeripheralDataExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The power plugs' pager. Besides the pages it keeps, per plug (MAC address), what each page shows:
 * the normal view or the energy (consumption) view, the month the energy view shows (its first
 * second, GMT, in epoch seconds; 0 for none chosen yet), and the price of a kWh the user entered,
 * which is stored in the preferences.
 */
public class PowerPlugPagerAdapter extends PeripheralFragmentAdapter {

    private final Map<String, Boolean> consumptionMode = new HashMap<>();
    private final Map<String, Long> selectedMonth = new HashMap<>();
    private Map<String, Double> costPerKwh;

    public PowerPlugPagerAdapter(FragmentManager fm) throws NoPeripheralDataExistException {
        super(fm, DKPeripheralType.POWER_PLUG);
    }

    public boolean isConsumptionMode(String mac) {
        Boolean mode = consumptionMode.get(mac);
        return mode != null && mode;
    }

    public void setConsumptionMode(String mac, boolean consumption) {
        consumptionMode.put(mac, consumption);
    }

    public long getSelectedMonth(String mac) {
        Long month = selectedMonth.get(mac);
        return month == null ? 0 : month;
    }

    public void setSelectedMonth(String mac, long monthStart) {
        selectedMonth.put(mac, monthStart);
    }

    /** One month back from the month shown, no earlier than the plug's first recorded month. */
    public void showPreviousMonth(String mac) {
        long month = shownMonth(mac);
        if (month > PowerUsageManager.INSTANCE.getFirstRecordedMonth(mac)) {
            setSelectedMonth(mac, getPreviousMonth(month));
        }
    }

    /** One month on from the month shown, no later than the current month. */
    public void showNextMonth(String mac) {
        long month = shownMonth(mac);
        if (month < TimeZoneHelper.INSTANCE.getFirstOfMonthEpochSeconds()) {
            setSelectedMonth(mac, addMonths(month, 1));
        }
    }

    /** The start of the month before the one starting at monthStart. */
    public long getPreviousMonth(long monthStart) {
        return addMonths(monthStart, -1);
    }

    public double getCostPerKwh(String mac) {
        Double cost = costs().get(mac);
        return cost == null ? 0 : cost;
    }

    public void setCostPerKwh(String mac, double cost) {
        costs().put(mac, cost);
        PreferenceHelper.INSTANCE.putString(PreferenceHelper.PreferenceScope.POWERPLUG, PreferenceHelper.PreferenceKey.MONEY_SETTING,
                new Gson().toJson(costPerKwh));
    }

    private Map<String, Double> costs() {
        if (costPerKwh == null) {
            costPerKwh = new HashMap<>();
            String stored = PreferenceHelper.INSTANCE.getString(PreferenceHelper.PreferenceScope.POWERPLUG, PreferenceHelper.PreferenceKey.MONEY_SETTING, null);
            if (stored != null) {
                Map<String, Double> read = new Gson().fromJson(stored, new TypeToken<HashMap<String, Double>>() {
                }.getType());
                if (read != null) {
                    costPerKwh.putAll(read);
                }
            }
        }
        return costPerKwh;
    }

    private long shownMonth(String mac) {
        long month = getSelectedMonth(mac);
        return month == 0 ? TimeZoneHelper.INSTANCE.getFirstOfMonthEpochSeconds() : month;
    }

    private static long addMonths(long monthStart, int months) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(monthStart * 1000L);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis() / 1000L;
    }
}
