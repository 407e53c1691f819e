/*
 * Display-ready row for one guest permission: the formatted date, weekday and time texts plus a
 * text colour. An expired grant gets an expired suffix on its date and red text.
 */
package unnamed;

import android.app.Activity;

import com.velrobex.smarthome.ui.MainActivity;

public class PermissionItem {
	private String dateText;
	private String weekText;
	private String timeText;
  private int color;
  private int peripheralId;

	public PermissionItem(int peripheralId, String dateText, String weekText, String timeText, boolean isExpired) {
		// The activity is used in both branches for strings and colours, so a current activity
		// must exist whenever a row is built.
		Activity activity = MainActivity.getCurrentActivity();
    this.peripheralId = peripheralId;
    this.dateText = dateText;
    this.weekText = weekText;
    this.timeText = timeText;
    if (isExpired) {
      this.dateText += "(" + activity.getString(R.string.expired) + ")";
      color = activity.getResources().getColor(R.color.text_red);
    } else {
      color = activity.getResources().getColor(R.color.text_medium_dark);
    }
	}

	public String getDateText() {
		return dateText;
	}

	public String getWeekText() {
		return weekText;
	}

	public String getTimeText() {
		return timeText;
	}

  public int getColor() {
    return color;
  }

  public int getPeripheralId() {
    return peripheralId;
  }
}
