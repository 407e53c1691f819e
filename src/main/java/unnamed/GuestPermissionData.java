/*
 * Holds a guest's editable share schedule as plain mutable fields. It is either empty for a new
 * invite or copied from an existing SDK grant. Numeric fields use -1 to mean unset, and isValid
 * checks for that. isRangeValid compares the start and end bounds. The presenter reads these
 * fields back to build the SDK permission.
 */
package unnamed;

import com.velrobex.smarthomesdk.def.DKWeek;
import com.velrobex.smarthomesdk.info.DKSharePermission;
import com.velrobex.smarthomesdk.info.DKSharePermissionInfo;

import java.util.EnumSet;

public class GuestPermissionData {
	/**
	 * -1 marks each unset numeric field: peripheral, both dates and both times of day. isValid
	 * rejects any field still holding it.
	 */
	private int peripheralId = -1;
	private String email;
	private long startDate = -1, endDate = -1;
	/**
	 * A new form starts as all-day. isValid checks neither allDay nor allWeek.
	 */
	private boolean allDay = true;
	private int startTimeOfDay = -1, endTimeOfDay = -1;
	private boolean allWeek;
	/**
	 * Stays null until set or copied from a grant, and isValid requires it to be non-null.
	 */
	private EnumSet<DKWeek> workDays;
	private String timeZoneId;

	public GuestPermissionData() {
	}

	/**
	 * Copies the user's email, the peripheral and every schedule field from a stored grant. The
	 * info, its user and its permission must all be non-null, or this throws NullPointerException.
	 */
	public GuestPermissionData(DKSharePermissionInfo info) {
		email = info.getUser().getEmail();
		peripheralId = info.getPeripheralId();
		DKSharePermission permission = info.getPermission();
		startDate = permission.getStartDate();
		endDate = permission.getEndDate();
		allDay = permission.isAllDay();
		startTimeOfDay = permission.getSpecifiedStartTimeOfDay();
		endTimeOfDay = permission.getSpecifiedEndTimeOfDay();
		allWeek = permission.isAllWeek();
    timeZoneId = permission.getTimeZoneId();
		workDays = permission.getWorkDay();
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getPeripheralId() {
		return peripheralId;
	}

	public void setPeripheralId(int peripheralId) {
		this.peripheralId = peripheralId;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public int getStartTimeOfDay() {
		return startTimeOfDay;
	}

	public void setStartTimeOfDay(int startTimeOfDay) {
		this.startTimeOfDay = startTimeOfDay;
	}

	public int getEndTimeOfDay() {
		return endTimeOfDay;
	}

	public void setEndTimeOfDay(int endTimeOfDay) {
		this.endTimeOfDay = endTimeOfDay;
	}

	public boolean isAllWeek() {
		return allWeek;
	}

	public void setAllWeek(boolean allWeek) {
		this.allWeek = allWeek;
	}

  public String getTimeZoneId() { return timeZoneId; }

  public void setTimeZoneId(String timeZoneId) { this.timeZoneId = timeZoneId; }

	public EnumSet<DKWeek> getWorkDays() {
		return workDays;
	}

	public void setWorkDays(EnumSet<DKWeek> workDays) {
		this.workDays = workDays;
	}

	/**
	 * True only when email, timeZoneId and workDays are non-null and none of the five numeric
	 * fields is -1. An empty email string or an empty workDays set still passes.
	 */
	public boolean isValid() {
    return email != null
        && peripheralId != -1
        && startDate != -1
        && endDate != -1
        && startTimeOfDay != -1
        && endTimeOfDay != -1
        && timeZoneId != null
        && workDays != null;
	}

  /**
   * Both pairs must be strictly ordered, so equal bounds fail: startTimeOfDay 3600 with
   * endTimeOfDay 3600 gives false. -1 is not excluded here, so startDate -1 with endDate 0 passes.
   * isValid is needed to reject that case.
   */
  public boolean isRangeValid() {
    return endDate > startDate && endTimeOfDay > startTimeOfDay;
  }

	@Override
	public String toString() {
		// Space-separated dump of the fields with a trailing space. allDay and allWeek are left
		// out.
		return email + " "
        + peripheralId + " "
        + startDate + " "
        + endDate + " "
        + startTimeOfDay + " "
        + endTimeOfDay + " "
        + timeZoneId + " "
        + workDays + " ";
	}
}
