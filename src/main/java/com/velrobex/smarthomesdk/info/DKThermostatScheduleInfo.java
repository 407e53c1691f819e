package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKWeek;

import java.util.List;

/**
 * The {@code DKThermostatScheduleInfo} class defines the data structure for the thermostat schedule of one week day.
 */
public class DKThermostatScheduleInfo {
	/**
	 * Holds the schedule for one week day. Both fields stay null until their setters are called.
	 */
	private DKWeek mWeekDay;

	/**
	 * The setter keeps the caller's list reference rather than a copy, so later edits to that list
	 * show up here.
	 */
	private List<DKDuringExecution> mExecutionList;

	public List<DKDuringExecution> getExecutionList() {
		return mExecutionList;
	}
	public void setExecutionList(List<DKDuringExecution> mExecutionList) {
		this.mExecutionList = mExecutionList;
	}
	public DKWeek getWeekDay() {
		return mWeekDay;
	}
	public void setWeekDay(DKWeek mWeekDay) {
		this.mWeekDay = mWeekDay;
	}

	@Override
	public String toString() {
		return "DKThermostatScheduleInfo{" +
				"mWeekDay=" + mWeekDay +
				", mExecutionList=" + mExecutionList +
				'}';
	}
}
