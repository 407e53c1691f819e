package unnamed;

import android.app.FragmentManager;

import com.velrobex.smarthome.ui.Exceptions.NoPeripheralDataExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The power plugs' pager: per plug, whether its card shows the switch or the consumption view, the
 * month that view shows, and the price of a kWh (kept in the SDK's preferences).
 */
public class PowerPlugPagerAdapter extends PeripheralFragmentAdapter {

    private static final String COST_SECTION = "PowerPlugCostPerKwh";

    private final Map<String, Boolean> consumptionMode = new HashMap<>();
    private final Map<String, Long> selectedMonth = new HashMap<>();

    public PowerPlugPagerAdapter(FragmentManager fm) throws NoPeripheralDataExistException {
        super(fm, DKPeripheralType.POWER_PLUG);
    }

    public boolean isConsumptionMode(String mac) {
        return Boolean.TRUE.equals(consumptionMode.get(mac));
    }

    public void setConsumptionMode(String mac, boolean on) {
        consumptionMode.put(mac, on);
    }

    /** The month shown in the consumption view (epoch seconds of its first day), 0 until one is set. */
    public long getSelectedMonth(String mac) {
        Long month = selectedMonth.get(mac);
        return month == null ? 0 : month;
    }

    public void setSelectedMonth(String mac, long month) {
        selectedMonth.put(mac, month);
    }

    public void showPreviousMonth(String mac) {
        setSelectedMonth(mac, getPreviousMonth(currentSelection(mac)));
    }

    public void showNextMonth(String mac) {
        setSelectedMonth(mac, addMonths(currentSelection(mac), 1));
    }

    /** The first day of the month before the one that starts at this time (epoch seconds, GMT). */
    public long getPreviousMonth(long month) {
        return addMonths(month, -1);
    }

    public double getCostPerKwh(String mac) {
        try {
            Double cost = DKCentralController.getInstance().get(COST_SECTION, mac, Double.valueOf(0));
            return cost == null ? 0 : cost;
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    public void setCostPerKwh(String mac, double cost) {
        try {
            DKCentralController.getInstance().put(COST_SECTION, mac, cost);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
    }

    private long currentSelection(String mac) {
        long month = getSelectedMonth(mac);
        return month != 0 ? month : TimeZoneHelper.INSTANCE.getFirstOfMonthEpochSeconds();
    }

    private static long addMonths(long month, int months) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(month * 1000L);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis() / 1000;
    }
}
