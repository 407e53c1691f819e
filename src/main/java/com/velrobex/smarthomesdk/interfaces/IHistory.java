package com.velrobex.smarthomesdk.interfaces;

import android.text.format.Time;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * History queries: power aggregation averages per peripheral, keyed by MAC address, and event
 * history keyed by peripheral type or ID. The aggregation getters return void, so their results
 * are not returned here. The event getters return lists and maps directly.
 * getMonthlyAverageOfPeripheralAggregationData is overloaded on Time and on TimeZone as its second
 * parameter. A bare null second argument matches both, and Java rejects the call as ambiguous, so
 * cast the null to the intended type. monthNum and yearNum count periods of history. A monthNum of
 * 3, for example, asks for three months of daily averages. The hourly overloads differ only by an
 * optional endTime. getAllHistoryEvent returns a HashMap keyed by Integer, with one event list per
 * key.
 */
public interface IHistory {

    /**
     * get daily average power for the current month from history.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when MAC address is invalid.
     */
    void getDailyAverageOfPeripheralAggregationData(final String macAddress, Time time) throws  InvalidParameterException, NotInitializedException;

    /**
     * get daily average power for a period of month from history.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @param monthNum   The number of history month for daily average power.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when MAC address is invalid.
     */
    void getDailyAverageOfPeripheralAggregationData(final String macAddress, Time time, int monthNum) throws  InvalidParameterException, NotInitializedException;

    /**
     * get monthly average power for the current year from history.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when MAC address is invalid.
     */
    void getMonthlyAverageOfPeripheralAggregationData(final String macAddress) throws InvalidParameterException, NotInitializedException;

    /**
     * get monthly average power for the given year from history.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @param year            The year.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when MAC address is invalid or aggData is null.
     */
    void getMonthlyAverageOfPeripheralAggregationData(final String macAddress, Time year) throws  InvalidParameterException, NotInitializedException;

    /**
     * get monthly average power for a period of year from history.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @param yearNum    The number of years.
     * @param year       The year.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when MAC address is invalid.
     */
    void getMonthlyAverageOfPeripheralAggregationData(final String macAddress, Time year, int yearNum) throws  InvalidParameterException, NotInitializedException;

    /**
     * get monthly average power for the current year from history.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @param timeZone   The time zone of a city.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when MAC address is invalid.
     */
    void getMonthlyAverageOfPeripheralAggregationData(final String macAddress, TimeZone timeZone) throws  InvalidParameterException, NotInitializedException;


    /**
     * get hourly average power for the current day from history.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when MAC address is invalid.
     */
    void getHourlyAverageOfPeripheralAggregationData(final String macAddress, Time startTime) throws  InvalidParameterException, NotInitializedException;


    /**
     * get hourly average power for a period of day from history.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @param startTime  The start hour time.
     * @param endTime    The end hour time.
     * @throws NotInitializedException   Occurs when DKUserManageCenter is not initialized.
     * @throws InvalidParameterException Occurs when MAC address is invalid.
     */
    void getHourlyAverageOfPeripheralAggregationData(final String macAddress, Time startTime, Time endTime)  throws  InvalidParameterException, NotInitializedException;

    /**
     * Check if aggregation data exist.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @return Whether data is exist or not
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    boolean isAggregationDataExist(String macAddress)  throws  NotInitializedException;

    /**
     * clean aggregation data and save to internal storage.
     *
     * @param macAddress The MAC address for DKPeripheralInfo object.
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void removeAggregationDataAndSave(String macAddress) throws NotInitializedException;

    /**
     * Get History data by peripheral type from history.
     *
     * @param category The peripheral type for DKPeripheralInfo object.
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    List<DKBaseStatus> getHistoryEventByPeripheralType(DKPeripheralType category) throws NotInitializedException;

    /**
     * Get History data by specific peripheral id from history.
     *
     * @param peripheralId The peripheral ID for DKPeripheralInfo object.
     * @return The specific peripherals history data
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    List<DKBaseStatus> getHistoryEventByPeripheralId(int peripheralId) throws NotInitializedException;

    /**
     * Get all peripherals history data.
     *
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     * @return The specific peripherals history data
     */
    HashMap<Integer, List<DKBaseStatus>> getAllHistoryEvent() throws NotInitializedException;

    /**
     * Set History Listener .
     *
     * @param listener A DKHistoryListener object that calls when receive history change.
     * @throws NotInitializedException Occurs when DKUserManageCenter is not initialized.
     */
    void setHistoryListener(DKHistoryListener listener) throws NotInitializedException;
}
