/*
 * Holds one snapshot of an appliance's reported state (power, mode, wind, temperatures, timers,
 * humidity, readings and settings) as twenty-six fields that are set only when the object is
 * created. Callers fill a nested Builder, either with chainable setters or by passing setData a
 * text of key|value pairs joined by ||; setData parses each pair, turns the numeric key into a
 * service ID and routes the value to the matching setter. build then copies every Builder field
 * into a new instance through the private constructor. The model itself has no setters, and equals
 * and hashCode cover all twenty-six fields, while diff counts how many of them differ between two
 * snapshots.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKTaiSEIAACServiceID;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.ControllerProhibitedBitMask;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.DisplayBrightnessLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.EnergySavingState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.FastOperationState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HorizontalWindDirection;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.HumidifierLevel;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.MoldPreventState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.OperationMode;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.PowerState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.SAAVoiceState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.VerticalWindSwingableState;
import com.velrobex.smarthomesdk.info.DKTaiSEIAACState.WindSpeedLevel;

import java.util.Arrays;

/**
 * The getters fulfil DKTaiSEIAACCurrentState, so code holding only that interface reads the same
 * values that equals, hashCode and diff compare here.
 */
public class DKTaiSEIAACCurrentStateModel implements DKTaiSEIAACCurrentState{
    private static final String TAG = "DKTaiSEIAACCurrentStateModel";
    /**
     * State-type fields may hold null when a Builder setter was given null; toString prints it as
     * null, equals and diff compare it by reference, and hashCode counts it as 0, so none of them
     * fail on it.
     */
    private PowerState mPowerState;
    private OperationMode mOperationMode;
    private WindSpeedLevel mWindSpeedLevel;
    private VerticalWindSwingableState mVerticalWindSwingableState;
    private HorizontalWindDirection mHorizontalWindDirection;
    private MoldPreventState mMoldPreventState;
    private EnergySavingState mEnergySavingState;
    private ControllerProhibitedBitMask mControllerProhibitedBitMask;
    private SAAVoiceState mSAAVoiceState;
    private DisplayBrightnessLevel mDisplayBrightnessLevel;
    private HumidifierLevel mHumidifierLevel;
    private int mErrorCodeNumber;
    private int mTargetTemperature;
    private int mIndoorTemperature;
    private int mSleepModeLeftTimer;
    private int mBootLeftTimer;
    private int mShutdownLeftTimer;
    private int mIndoorHumidity;
    private int mOutdoorTemperature;
    /**
     * The two float readings are the only fields that setData fills from the decimal parse, so
     * they can hold fractions such as 12.5 while every other number here is a whole value.
     */
    private float mOutdoorHostCurrents;
    private float mOutdoorHostAccumulationkWh;
    private int mHoursUsedAfterMaintaince;
    private int mHoursUsedAfterCleanFilter;
    private int mLowestTargetTemperatureValue;
    private int mHighestTargetTemperatureValue;
    private FastOperationState mFastOperationState;

    /**
     * Private, so every instance comes from Builder.build; it stores each argument as given, with
     * no range checks and no copies.
     */
    private DKTaiSEIAACCurrentStateModel(
            PowerState powerState,
            OperationMode operationMode,
            WindSpeedLevel windSpeedLevel,
            VerticalWindSwingableState verticalWindSwingableState,
            HorizontalWindDirection horizontalWindDirection,
            MoldPreventState moldPreventState,
            EnergySavingState energySavingState,
            ControllerProhibitedBitMask controllerProhibitedBitMask,
            SAAVoiceState saaVoiceState,
            DisplayBrightnessLevel displayBrightnessLevel,
            HumidifierLevel humidifierLevel,
            int errorCodeNumber,
            int targetTemperature,
            int indoorTemperature,
            int sleepModeLeftTimer,
            int bootLeftTimer,
            int shutdownLeftTimer,
            int indoorHumidity,
            int outdoorTemperature,
            float outdoorHostCurrents,
            float outdoorHostAccumulationkWh,
            int hoursUsedAfterMaintaince,
            int hoursUsedAfterCleanFilter,
            int lowestTargetTemperatureValue,
            int highestTargetTemperatureValue,
            FastOperationState fastOperationState) {
        this.mPowerState = powerState;
        this.mOperationMode = operationMode;
        this.mWindSpeedLevel = windSpeedLevel;
        this.mVerticalWindSwingableState = verticalWindSwingableState;
        this.mHorizontalWindDirection = horizontalWindDirection;
        this.mMoldPreventState = moldPreventState;
        this.mEnergySavingState= energySavingState;
        this.mControllerProhibitedBitMask = controllerProhibitedBitMask;
        this.mSAAVoiceState = saaVoiceState;
        this.mDisplayBrightnessLevel = displayBrightnessLevel;
        this.mHumidifierLevel = humidifierLevel;
        this.mErrorCodeNumber = errorCodeNumber;
        this.mTargetTemperature = targetTemperature;
        this.mIndoorTemperature = indoorTemperature;
        this.mSleepModeLeftTimer = sleepModeLeftTimer;
        this.mBootLeftTimer = bootLeftTimer;
        this.mShutdownLeftTimer = shutdownLeftTimer;
        this.mIndoorHumidity = indoorHumidity;
        this.mOutdoorTemperature = outdoorTemperature;
        this.mOutdoorHostCurrents = outdoorHostCurrents;
        this.mOutdoorHostAccumulationkWh = outdoorHostAccumulationkWh;
        this.mHoursUsedAfterMaintaince = hoursUsedAfterMaintaince;
        this.mHoursUsedAfterCleanFilter = hoursUsedAfterCleanFilter;
        this.mLowestTargetTemperatureValue = lowestTargetTemperatureValue;
        this.mHighestTargetTemperatureValue = highestTargetTemperatureValue;
        this.mFastOperationState = fastOperationState;

    }

    /**
     * Each getter returns its field exactly as stored, with no conversion, so repeated calls on
     * one instance give the same result.
     */
    @Override
    public PowerState getPowerState() {
        return mPowerState;
    }

    @Override
    public OperationMode getOperationMode() {
        return mOperationMode;
    }

    @Override
    public WindSpeedLevel getWindSpeedLevel() {
        return mWindSpeedLevel;
    }

    @Override
    public VerticalWindSwingableState getVerticalWindSwingableState() {
        return mVerticalWindSwingableState;
    }

    @Override
    public HorizontalWindDirection getHorizontalWindDirection() {
        return mHorizontalWindDirection;
    }

    @Override
    public MoldPreventState getMoldPreventState() {
        return mMoldPreventState;
    }

    @Override
    public EnergySavingState getEnergySavingState() {
        return mEnergySavingState;
    }

    @Override
    public ControllerProhibitedBitMask getControllerProhibitedBitMask() {
        return mControllerProhibitedBitMask;
    }

    @Override
    public SAAVoiceState getSAAVoiceState() {
        return mSAAVoiceState;
    }

    @Override
    public DisplayBrightnessLevel getDisplayBrightnessLevel() {
        return mDisplayBrightnessLevel;
    }

    @Override
    public HumidifierLevel getHumidifierLevel() {
        return mHumidifierLevel;
    }

    @Override
    public int getErrorCodeNumber() {
        return mErrorCodeNumber;
    }

    @Override
    public int getTargetTemperature() {
        return mTargetTemperature;
    }

    @Override
    public int getIndoorTemperature() {
        return mIndoorTemperature;
    }

    @Override
    public int getSleepModeLeftTimer() {
        return mSleepModeLeftTimer;
    }

    @Override
    public int getBootLeftTimer() {
        return mBootLeftTimer;
    }

    @Override
    public int getShutdownLeftTimer() {
        return mShutdownLeftTimer;
    }

    @Override
    public int getIndoorHumidity() {
        return mIndoorHumidity;
    }

    @Override
    public int getOutdoorTemperature() {
        return mOutdoorTemperature;
    }

    @Override
    public float getOutdoorHostCurrents() {
        return mOutdoorHostCurrents;
    }

    @Override
    public float getOutdoorHostAccumulationkWh() {
        return mOutdoorHostAccumulationkWh;
    }

    @Override
    public int getHoursUsedAfterMaintaince() {
        return mHoursUsedAfterMaintaince;
    }

    @Override
    public int getHoursUsedAfterCleanFilter() {
        return mHoursUsedAfterCleanFilter;
    }

    @Override
    public int getLowestTargetTemperatureValue() {
        return mLowestTargetTemperatureValue;
    }

    @Override
    public int getHighestTargetTemperatureValue() {
        return mHighestTargetTemperatureValue;
    }

    @Override
    public FastOperationState getFastOperationState() {
        return mFastOperationState;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order as name=value, using each value's own string
        // form.
        return "DKTaiSEIAACCurrentStateModel{" +
                "mPowerState=" + mPowerState +
                ", mOperationMode=" + mOperationMode +
                ", mWindSpeedLevel=" + mWindSpeedLevel +
                ", mVerticalWindSwingableState=" + mVerticalWindSwingableState +
                ", mHorizontalWindDirection=" + mHorizontalWindDirection +
                ", mMoldPreventState=" + mMoldPreventState +
                ", mEnergySavingState=" + mEnergySavingState +
                ", mControllerProhibitedBitMask=" + mControllerProhibitedBitMask +
                ", mSAAVoiceState=" + mSAAVoiceState +
                ", mDisplayBrightnessLevel=" + mDisplayBrightnessLevel +
                ", mHumidifierLevel=" + mHumidifierLevel +
                ", mErrorCodeNumber=" + mErrorCodeNumber +
                ", mTargetTemperature=" + mTargetTemperature +
                ", mIndoorTemperature=" + mIndoorTemperature +
                ", mSleepModeLeftTimer=" + mSleepModeLeftTimer +
                ", mBootLeftTimer=" + mBootLeftTimer +
                ", mShutdownLeftTimer=" + mShutdownLeftTimer +
                ", mIndoorHumidity=" + mIndoorHumidity +
                ", mOutdoorTemperature=" + mOutdoorTemperature +
                ", mOutdoorHostCurrents=" + mOutdoorHostCurrents +
                ", mOutdoorHostAccumulationkWh=" + mOutdoorHostAccumulationkWh +
                ", mHoursUsedAfterMaintaince=" + mHoursUsedAfterMaintaince +
                ", mHoursUsedAfterCleanFilter=" + mHoursUsedAfterCleanFilter +
                ", mLowestTargetTemperatureValue=" + mLowestTargetTemperatureValue +
                ", mHighestTargetTemperatureValue=" + mHighestTargetTemperatureValue +
                ", mFastOperationState=" + mFastOperationState +
                '}';
    }

    /**
     * Two snapshots are equal only when all twenty-six fields match; fields are checked in
     * declaration order and the first mismatch returns false at once. State-type fields are
     * compared with != rather than equals(), so both sides must hold the same object reference.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;

        // Anything that is not this model type, including another implementation of
        // DKTaiSEIAACCurrentState holding the same values, is not equal.
        if(!(obj instanceof DKTaiSEIAACCurrentStateModel))
            return false;

        DKTaiSEIAACCurrentStateModel other = (DKTaiSEIAACCurrentStateModel) obj;
        if(other.mPowerState != this.mPowerState)
            return false;

        if(other.mOperationMode != this.mOperationMode)
            return false;

        if(other.mWindSpeedLevel != this.mWindSpeedLevel)
            return false;

        if(other.mVerticalWindSwingableState != this.mVerticalWindSwingableState)
            return false;

        if(other.mHorizontalWindDirection != this.mHorizontalWindDirection)
            return false;

        if(other.mMoldPreventState != this.mMoldPreventState)
            return false;

        if(other.mEnergySavingState != this.mEnergySavingState)
            return false;

        if(other.mControllerProhibitedBitMask != this.mControllerProhibitedBitMask)
            return false;

        if(other.mSAAVoiceState != this.mSAAVoiceState)
            return false;

        if(other.mDisplayBrightnessLevel!= this.mDisplayBrightnessLevel)
            return false;

        if(other.mHumidifierLevel != this.mHumidifierLevel)
            return false;

        if(other.mErrorCodeNumber != this.mErrorCodeNumber)
            return false;

        if(other.mTargetTemperature != this.mTargetTemperature)
            return false;

        if(other.mIndoorTemperature != this.mIndoorTemperature)
            return false;

        if(other.mSleepModeLeftTimer != this.mSleepModeLeftTimer)
            return false;

        if(other.mBootLeftTimer != this.mBootLeftTimer)
            return false;

        if(other.mShutdownLeftTimer != this.mShutdownLeftTimer)
            return false;

        if(other.mIndoorHumidity != this.mIndoorHumidity)
            return false;

        if(other.mOutdoorTemperature != this.mOutdoorTemperature)
            return false;

        // Floats are compared with !=, under which 0.0f and -0.0f count as equal; hashCode maps
        // both to 0 so such equal objects still share a hash code.
        if(other.mOutdoorHostCurrents != this.mOutdoorHostCurrents)
            return false;

        if(other.mOutdoorHostAccumulationkWh != this.mOutdoorHostAccumulationkWh)
            return false;

        if(other.mHoursUsedAfterMaintaince != this.mHoursUsedAfterMaintaince)
            return false;

        if(other.mHoursUsedAfterCleanFilter != this.mHoursUsedAfterCleanFilter)
            return false;

        if(other.mLowestTargetTemperatureValue != this.mLowestTargetTemperatureValue)
            return false;

        if(other.mHighestTargetTemperatureValue != this.mHighestTargetTemperatureValue)
            return false;

        return other.mFastOperationState == this.mFastOperationState;
    }

    @Override
    public int hashCode() {
        // Boxes all twenty-six fields into one array and hashes it, so the result depends on every
        // field that equals compares, with null elements hashing as 0. Each float is replaced by
        // its raw bits, except that both zeros map to 0: 0.0f and -0.0f have different bits, yet
        // equals treats them as the same, and equal objects must hash alike. A reading of 1.5f,
        // for example, contributes Float.floatToIntBits(1.5f).
        return Arrays.hashCode(new Object[] {
                mPowerState, mOperationMode, mWindSpeedLevel, mVerticalWindSwingableState,
                mHorizontalWindDirection, mMoldPreventState, mEnergySavingState,
                mControllerProhibitedBitMask, mSAAVoiceState, mDisplayBrightnessLevel,
                mHumidifierLevel, mErrorCodeNumber, mTargetTemperature, mIndoorTemperature,
                mSleepModeLeftTimer, mBootLeftTimer, mShutdownLeftTimer, mIndoorHumidity,
                mOutdoorTemperature,
                mOutdoorHostCurrents == 0.0f ? 0 : Float.floatToIntBits(mOutdoorHostCurrents),
                mOutdoorHostAccumulationkWh == 0.0f ? 0 : Float.floatToIntBits(mOutdoorHostAccumulationkWh),
                mHoursUsedAfterMaintaince, mHoursUsedAfterCleanFilter,
                mLowestTargetTemperatureValue, mHighestTargetTemperatureValue, mFastOperationState
        });
    }

    /**
     * Counts how many of the twenty-six fields differ between this snapshot and obj, using the
     * same comparisons as equals, so a result of 0 means equals would return true. For example,
     * two snapshots that differ only in target temperature, 24 versus 26, and in indoor humidity
     * give 2.
     */
    public int diff(Object obj) {

        if(obj == null)
            return -1;

        // A snapshot compared with itself returns -1, the same as a null or foreign argument, not
        // the 0 that an equal but separate instance gives.
        if(obj == this)
            return -1;

        if(!(obj instanceof DKTaiSEIAACCurrentStateModel))
            return -1;

        DKTaiSEIAACCurrentStateModel other = (DKTaiSEIAACCurrentStateModel) obj;

        // Unlike equals, every comparison below runs regardless of earlier results, so count ends
        // between 0 and 26.
        int count = 0;
        if(other.mPowerState != mPowerState)
            count++;

        if(other.mOperationMode != mOperationMode)
            count++;

        if(other.mWindSpeedLevel != mWindSpeedLevel)
            count++;

        if(other.mVerticalWindSwingableState != mVerticalWindSwingableState)
            count++;

        if(other.mHorizontalWindDirection != mHorizontalWindDirection)
            count++;

        if(other.mMoldPreventState != mMoldPreventState)
            count++;

        if(other.mEnergySavingState != mEnergySavingState)
            count++;

        if(other.mControllerProhibitedBitMask != mControllerProhibitedBitMask)
            count++;

        if(other.mSAAVoiceState != mSAAVoiceState)
            count++;

        if(other.mDisplayBrightnessLevel!= mDisplayBrightnessLevel)
            count++;

        if(other.mHumidifierLevel != mHumidifierLevel)
            count++;

        if(other.mErrorCodeNumber != mErrorCodeNumber)
            count++;

        if(other.mTargetTemperature != mTargetTemperature)
            count++;

        if(other.mIndoorTemperature != mIndoorTemperature)
            count++;

        if(other.mSleepModeLeftTimer != mSleepModeLeftTimer)
            count++;

        if(other.mBootLeftTimer != mBootLeftTimer)
            count++;

        if(other.mShutdownLeftTimer != mShutdownLeftTimer)
            count++;

        if(other.mIndoorHumidity != mIndoorHumidity)
            count++;

        if(other.mOutdoorTemperature != mOutdoorTemperature)
            count++;

        // Float readings use exact !=, so any difference in the stored float, however small, adds
        // one, while 0.0f against -0.0f adds nothing.
        if(other.mOutdoorHostCurrents != mOutdoorHostCurrents)
            count++;

        if(other.mOutdoorHostAccumulationkWh != mOutdoorHostAccumulationkWh)
            count++;

        if(other.mHoursUsedAfterMaintaince != mHoursUsedAfterMaintaince)
            count++;

        if(other.mHoursUsedAfterCleanFilter != mHoursUsedAfterCleanFilter)
            count++;

        if(other.mLowestTargetTemperatureValue != mLowestTargetTemperatureValue)
            count++;

        if(other.mHighestTargetTemperatureValue != mHighestTargetTemperatureValue)
            count++;

        if(other.mFastOperationState != mFastOperationState) {
            count++;
        }

        // The count is the number of differing fields, not how far values differ: a target
        // temperature of 16 versus 30 adds 1, the same as 24 versus 25.
        return count;
    }

    /**
     * Collects field values through chainable setters or by parsing text in setData, then produces
     * snapshots with build. Nothing is required before build; any field never set keeps its
     * default.
     */
    public static class Builder {
        /**
         * State-type fields start at their unknown constants, so a field that neither a setter nor
         * setData touches reads as unknown rather than null.
         */
        private PowerState mPowerState = PowerState.UNKNOWN;
        private OperationMode mOperationMode = OperationMode.UNKNOWN;
        private WindSpeedLevel mWindSpeedLevel = WindSpeedLevel.UNKNOWN;
        private VerticalWindSwingableState mVerticalWindSwingableState = VerticalWindSwingableState.UNKNOWN;
        private HorizontalWindDirection mHorizontalWindDirection = HorizontalWindDirection.UNKNOWN;
        private MoldPreventState mMoldPreventState = MoldPreventState.MOLD_PREVENT_UNKNOWN;
        private EnergySavingState mEnergySavingState = EnergySavingState.ENERGY_SAVING_UNKNOWN;
        private ControllerProhibitedBitMask mControllerProhibitedBitMask = ControllerProhibitedBitMask.CONTROLLER_PROHIBITED_UNKNOWN;
        private SAAVoiceState mSAAVoiceState = SAAVoiceState.SAA_STATE_UNKNOWN;
        private DisplayBrightnessLevel mDisplayBrightnessLevel = DisplayBrightnessLevel.DISPLAY_BRIGHTNESS_UNKNOWN;
        private HumidifierLevel mHumidifierLevel = HumidifierLevel.HUMIDIFIER_UNKNOWN;
        /**
         * Numeric fields keep Java's default of 0 until set, so 0 in a snapshot can mean either a
         * reported zero or a value that was never received.
         */
        private int mErrorCodeNumber;
        private int mTargetTemperature;
        private int mIndoorTemperature;
        private int mSleepModeLeftTimer;
        private int mBootLeftTimer;
        private int mShutdownLeftTimer;
        private int mIndoorHumidity;
        private int mOutdoorTemperature;
        private float mOutdoorHostCurrents;
        private float mOutdoorHostAccumulationkWh;
        private int mHoursUsedAfterMaintaince;
        private int mHoursUsedAfterCleanFilter;
        private int mLowestTargetTemperatureValue;
        private int mHighestTargetTemperatureValue;
        private FastOperationState mFastOperationState = FastOperationState.FAST_OPERATION_STATE_UNKNOWN;

        public Builder() {

        }

        /**
         * Unlike the other setters this returns nothing, so it cannot sit in the middle of a call
         * chain; setData calls it as a plain statement.
         */
        public void setFastOperationState(FastOperationState state) {
            mFastOperationState = state;
        }

        /**
         * Parses text of the form key|value||key|value, where each key is an integer service ID
         * and each value is integer or decimal text, and applies every recognised pair through its
         * setter. Pairs are applied left to right, so when a key appears twice the later value
         * wins. Returns this for chaining, unchanged for null or empty text. For example,
         * 3|26||7|1.5 yields two pairs: key 3 with value 26 and valueF 26.0, then key 7 with value
         * 0 and valueF 1.5.
         */
        public Builder setData(String data) {

            if(data == null)
                return this;

            if(data.length() == 0)
                return this;

            // split takes a regular expression, so the bars are escaped; split also drops trailing
            // empty pieces, so text ending in || adds no extra item, while a leading || yields an
            // empty first item that the loop skips.
            String[] info = data.split("\\|\\|");
            // Text made only of separators, such as ||||, splits into an empty array, so nothing
            // is applied.
            if(info.length == 0)
                return this;

            for(String item : info) {
                if(item == null || item.length() == 0)
                    continue;

                // Within one item a single bar separates key from value; any parts past the
                // second, as in 3|26|9, are ignored.
                String[] keyAndValue = item.split("\\|");
                // An item without a value part, such as 3 or 3|, is skipped rather than failing,
                // because split drops the trailing empty piece and leaves one element.
                if(keyAndValue.length < 2)
                    continue;


                // The key is parsed outside any try, so a non-numeric key such as x|1 throws
                // NumberFormatException out of setData, and pairs earlier in the text have already
                // been applied to this Builder by then.
                int key = Integer.valueOf(keyAndValue[0]);
                int value = 0;
                float valueF = 0;

                // Integer text such as "26" sets both value and valueF to 26. Other text such as
                // "12.5" sets valueF to 12.5 and leaves value at 0. Text that is neither throws
                // NumberFormatException from Float.valueOf out of this method.
                try {
                    value = Integer.valueOf(keyAndValue[1]);
                    valueF = value;
                } catch (NumberFormatException e) {
                    valueF = Float.valueOf(keyAndValue[1]);
                }
                // The numeric key becomes a service ID and the switch routes either value or
                // valueF to one setter; an ID with no case here leaves the Builder unchanged.
                switch (DKTaiSEIAACServiceID.valueOf(key)) {
                    // State-type fields are looked up from the integer with each type's own
                    // valueOf(int); because value stays 0 for decimal text, 1.5 under one of these
                    // keys is looked up as 0.
                    case POWER_CONTROL: {
                        setPowerState(PowerState.valueOf(value));
                        break;
                    }
                    case MODE_CONTROL: {
                        setOperationMode(OperationMode.valueOf(value));
                        break;
                    }
                    case WIND_SPEED_CONTROL: {
                        setWindSpeedLevel(WindSpeedLevel.valueOf(value));
                        break;
                    }
                    // Integer readings take value directly, so a decimal such as 25.5 under this
                    // key stores 0, not 25 or 26.
                    case TEMPERATURE_SETTING: {
                        setTargetTemperature(value);
                        break;
                    }
                    case INDOOR_TEMPERATURE: {
                        setIndoorTemperature(value);
                        break;
                    }
                    case SLEEP_MODE_TIMER_SETTING: {
                        setSleepModeLeftTimer(value);
                        break;
                    }
                    case BOOT_TIMER_SETTING: {
                        setBootLeftTimer(value);
                        break;
                    }
                    case SHUTDOWN_TIMER_SETTING: {
                        setShutdownLeftTimer(value);
                        break;
                    }
                    case VERTICAL_WIND_SWINGABLE_CONTROL: {
                        setVerticalWindSwingableState(VerticalWindSwingableState.valueOf(value));
                        break;
                    }
                    case HORIZONTAL_WIND_DIRECTION_CONTROL: {
                        setHorizontalWindDirection(HorizontalWindDirection.valueOf(value));
                        break;
                    }
                    case INDOOR_HUMIDITY: {
                        setIndoorHumidity(value);
                        break;
                    }
                    case MOLD_PREVENT_SETTING: {
                        setMoldPreventState(MoldPreventState.valueOf(value));
                        break;
                    }
                    case ENERGY_SAVING_SETTING: {
                        setEnergySavingState(EnergySavingState.valueOf(value));
                        break;
                    }
                    case SAA_VOICE_CONTROL: {
                        setSAAVoiceState(SAAVoiceState.valueOf(value));
                        break;
                    }
                    case HOST_DISPLAY_BRIGHTNESS_SETTING: {
                        setDisplayBrightnessLevel(DisplayBrightnessLevel.valueOf(value));
                        break;
                    }
                    case HUMIDIFIER_SETTING: {
                        setHumidifierLevel(HumidifierLevel.valueOf(value));
                        break;
                    }
                    case OUTDOOR_TEMPERATURE: {
                        setOutdoorTemperature(value);
                        break;
                    }
                    // Decimal readings use valueF, which holds the reading whether the text was
                    // an integer or a decimal.
                    case OUTDOOR_HOST_CURRENTS: {
                        setOutdoorHostCurrents(valueF);
                        break;
                    }
                    case OUTDOOR_HOST_ACCUMULATION_KWH: {
                        setOutdoorHostAccumulationkWh(valueF);
                        break;
                    }
                    // Error code and usage-hour counts get no range check; any text that fits in
                    // an int is stored as given, while text beyond the int range, such as
                    // 3000000000, parses only as a float and so stores 0.
                    case ERROR_CODE: {
                        setErrorCodeNumber(value);
                        break;
                    }
                    case HOURS_USED_AFTER_MAINTAINCE: {
                        setHoursUsedAfterMaintaince(value);
                        break;
                    }
                    case HOURS_USED_AFTER_CLEAN_FILTER: {
                        setHoursUsedAfterCleanFilter(value);
                        break;
                    }
                    case AC_LOWEST_TEMPERATURE_SETTING: {
                        setLowestTargetTemperatureValue(value);
                        break;
                    }
                    case HEATER_HIGHEST_TEMPERATURE_SETTING: {
                        setHighestTargetTemperatureValue(value);
                        break;
                    }
                    case FAST_OPERATION_SETTING: {
                        setFastOperationState(FastOperationState.valueOf(value));
                        break;
                    }
                }
            }

            return this;
        }

        /**
         * Each setter stores its argument without validation, null included, and returns this so
         * calls chain, as in new Builder().setPowerState(state).setTargetTemperature(26).build().
         */
        public Builder setPowerState(PowerState state) {
            mPowerState = state;
            return this;
        }

        public Builder setOperationMode(OperationMode operationMode) {
            mOperationMode = operationMode;
            return this;
        }

        public Builder setWindSpeedLevel(WindSpeedLevel windSpeedLevel) {
            mWindSpeedLevel = windSpeedLevel;
            return this;
        }

        public Builder setVerticalWindSwingableState(VerticalWindSwingableState state) {
            mVerticalWindSwingableState = state;
            return this;
        }

        public Builder setHorizontalWindDirection(HorizontalWindDirection direction) {
            mHorizontalWindDirection = direction;
            return this;
        }

        public Builder setMoldPreventState(MoldPreventState state) {
            mMoldPreventState = state;
            return this;
        }

        public Builder setEnergySavingState(EnergySavingState state) {
            mEnergySavingState = state;
            return this;
        }

        /**
         * setData has no case that reaches this field, so snapshots built from text alone keep the
         * unknown default here; only this setter changes it.
         */
        public Builder setControllerProhibitedBitMask(ControllerProhibitedBitMask mask) {
            mControllerProhibitedBitMask = mask;
            return this;
        }

        public Builder setSAAVoiceState(SAAVoiceState state) {
            mSAAVoiceState = state;
            return this;
        }

        public Builder setDisplayBrightnessLevel(DisplayBrightnessLevel level) {
            mDisplayBrightnessLevel = level;
            return this;
        }

        public Builder setHumidifierLevel(HumidifierLevel level) {
            mHumidifierLevel = level;
            return this;
        }

        public Builder setErrorCodeNumber(int number) {
            mErrorCodeNumber = number;
            return this;
        }

        public Builder setTargetTemperature(int targetTemperature) {
            mTargetTemperature = targetTemperature;
            return this;
        }

        public Builder setIndoorTemperature(int indoorTemperature) {
            mIndoorTemperature = indoorTemperature;
            return this;
        }

        public Builder setSleepModeLeftTimer(int timer) {
            mSleepModeLeftTimer = timer;
            return this;
        }

        public Builder setBootLeftTimer(int timer) {
            mBootLeftTimer = timer;
            return this;
        }

        public Builder setShutdownLeftTimer(int timer) {
            mShutdownLeftTimer = timer;
            return this;
        }

        public Builder setIndoorHumidity(int humidity) {
            mIndoorHumidity = humidity;
            return this;
        }

        public Builder setOutdoorTemperature(int outdoorTemperature) {
            mOutdoorTemperature = outdoorTemperature;
            return this;
        }

        public Builder setOutdoorHostCurrents(float currents) {
            mOutdoorHostCurrents = currents;
            return this;
        }

        public Builder setOutdoorHostAccumulationkWh(float accumulationkWh) {
            mOutdoorHostAccumulationkWh = accumulationkWh;
            return this;
        }

        public Builder setHoursUsedAfterMaintaince(int hours) {
            mHoursUsedAfterMaintaince = hours;
            return this;
        }

        public Builder setHoursUsedAfterCleanFilter(int hours) {
            mHoursUsedAfterCleanFilter = hours;
            return this;
        }

        /**
         * Lowest and highest target temperature values are stored independently; nothing here
         * relates them to each other or to the target temperature.
         */
        public Builder setLowestTargetTemperatureValue(int value) {
            mLowestTargetTemperatureValue = value;
            return this;
        }

        public Builder setHighestTargetTemperatureValue(int value) {
            mHighestTargetTemperatureValue = value;
            return this;
        }

        /**
         * Each call creates a new snapshot from the current Builder fields; the Builder keeps its
         * values, so later setters affect only snapshots built after them.
         */
        public DKTaiSEIAACCurrentStateModel build() {
            // Arguments must follow the constructor's parameter order exactly; adjacent int
            // parameters are interchangeable to the compiler, so a swap here would compile and
            // only show up as values reading back in the wrong getters.
            return new DKTaiSEIAACCurrentStateModel(
                    mPowerState,
                    mOperationMode,
                    mWindSpeedLevel,
                    mVerticalWindSwingableState,
                    mHorizontalWindDirection,
                    mMoldPreventState,
                    mEnergySavingState,
                    mControllerProhibitedBitMask,
                    mSAAVoiceState,
                    mDisplayBrightnessLevel,
                    mHumidifierLevel,
                    mErrorCodeNumber,
                    mTargetTemperature,
                    mIndoorTemperature,

                    mSleepModeLeftTimer,
                    mBootLeftTimer,
                    mShutdownLeftTimer,
                    mIndoorHumidity,
                    mOutdoorTemperature,
                    mOutdoorHostCurrents,
                    mOutdoorHostAccumulationkWh,
                    mHoursUsedAfterMaintaince,
                    mHoursUsedAfterCleanFilter,
                    mLowestTargetTemperatureValue,
                    mHighestTargetTemperatureValue,
                    mFastOperationState);

        }
    }
}
