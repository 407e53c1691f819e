/*
 * Pages motion activity charts with one page per day, each page created from that day's midnight
 * timestamp. The date list is built once in the constructor. The peripheral goes to the chart
 * fragment class through a static setter, so every page shares it.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

import com.velrobex.smarthome.ui.ViewController.Main.Motion.PagerFragment.MotionActivityRecordChartPagerFragment;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MotionRecordPagerAdapter extends FragmentPagerBase {
  private ArrayList<Long> dates = new ArrayList<>();
  
  public MotionRecordPagerAdapter(FragmentManager fm, DKPeripheralInfo peripheralInfo) {
    super(fm);
    loadDates();
    MotionActivityRecordChartPagerFragment.setPeripheralInfo(peripheralInfo);
  }
  
  @Override
  public Fragment getItem(int position) {
    return MotionActivityRecordChartPagerFragment.newInstance(dates.get(position));
  }
  
  @Override
  public int getCount() {
    return dates.size();
  }
  
  private void loadDates() {
    // One entry per day, from the first day of the month three months ago up to now, oldest first
    Calendar end = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
    Calendar start = Calendar.getInstance(TimeZoneHelper.INSTANCE.getDeviceTimeZone());
    start.add(Calendar.MONTH, -3);
    start.set(Calendar.DATE, 1);
    start.set(Calendar.HOUR_OF_DAY, 0);
    start.set(Calendar.MINUTE, 0);
    start.set(Calendar.SECOND, 0);
    start.set(Calendar.MILLISECOND, 0);
    Date it = start.getTime();
    // Each entry is a local midnight in the device time zone, and today's midnight is included
    // because it comes before the current instant. If today is day 10 and the three earlier months
    // have 30, 31 and 30 days, the list holds 91 + 10 = 101 entries.
    while (start.before(end)) {
      dates.add(it.getTime());
      start.add(Calendar.DATE, 1);
      it = start.getTime();
    }
  }
  
  public int positionOf(long time) {
    // Matches by value, so a time that is not one of these exact midnights gives -1.
    return dates.indexOf(time);
  }

  public Long getDate(int position) {
    if (position < 0 || position >= dates.size()) {
      return 0L;
    }

    return dates.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
