/*
 * Holds one air conditioner's capability list: for each service, whether it is supported, which
 * option values it accepts and, for numeric services, a minimum, a maximum or a maximum-minute
 * limit. The nested Builder collects these values either one setter at a time or by parsing a text
 * in which items are joined by "||" and fields inside an item by "|", with the first field an
 * integer service ID resolved through DKTaiSEIAACServiceID. Builder.build copies every Builder
 * field into a new model through one long positional constructor. After that the model only
 * exposes the values through getters and toString. Anything neither parsed nor set keeps the Java
 * default of false, 0 or 0.0f.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKTaiSEIAACServiceID;

/**
 * Read-only snapshot. The only code that writes these fields is the private constructor, so each
 * instance comes from Builder.build and its values do not change afterwards. Each getter overrides
 * a DKTaiSEIAACSupportList method and returns its field as built. Values are not cross-checked: a
 * minimum may exceed its maximum, and a service's overall flag may disagree with its option flags.
 */
public class DKTaiSEIAACSupportListModel implements DKTaiSEIAACSupportList {
    private static final String TAG = "DKTaiSEIAACSupportListModel";
    /**
     * Set from index 2 of the boot-timer item in setData, parsed with Integer.valueOf; stays 0 if
     * no such item was parsed.
     */
    private int mBootTimerMaxMinute;
    /**
     * True when index 1 of the boot-timer item is any non-zero integer, so "1" and "2" both give
     * true and only "0" gives false.
     */
    private boolean mIsBootTimerSupported;
    /**
     * Index 2 of the shutdown-timer item; getShutdownTimerMaxMinuteSupported returns it even
     * though the field name lacks the Supported suffix.
     */
    private int mShutdownTimerMaxMinute;
    /**
     * Indexes 2 and 3 of the indoor-humidity item, stored as given; setData does not order them,
     * so a minimum above the maximum is kept as is.
     */
    private int mIndoorHumidityMinimum;
    private int mIndoorHumidityMaximum;
    /**
     * Index 1 of the shutdown-timer item.
     */
    private boolean mIsShutdownTimerSupported;
    private boolean mIsIndoorHumiditySupported;
    /**
     * setData reads the power item in the order overall, on, off (indexes 1, 2, 3), while the
     * constructor takes on, off, overall; build lines the two up by position.
     */
    private boolean mIsPowerStateSupported;
    private boolean mIsPowerOnSupported;
    private boolean mIsPowerOffSupported;
    /**
     * Index 2 of the sleep-timer item; the item is read only up to that index, so any third value
     * is ignored.
     */
    private int mSleepModeTimerMaxMinuteSupported;
    /**
     * Index 1 of the sleep-timer item; when it is false the maximum above still holds whatever
     * index 2 carried, because setData reads both regardless of the flag.
     */
    private boolean mIsSleepModeTimerSupported;
    /**
     * Indexes 2 and 3 of the indoor-temperature item, stored as whole integers; a decimal such as
     * "25.5" makes Integer.valueOf throw NumberFormatException out of setData.
     */
    private int mIndoorTemperatureMinimumSupported;
    private int mIndoorTemperatureMaximumSupported;
    /**
     * Index 1 of the indoor-temperature item.
     */
    private boolean mIsIndoorTemperatureSupported;
    /**
     * The five mode flags come from indexes 2 to 6 of the mode item (air condition,
     * dehumidification, air supply, auto, heater) and mIsOperationModeSupported from index 1; each
     * is set on its own, so the overall flag can be false while single modes are true.
     */
    private boolean mIsOperationModeAirConditionSupported;
    private boolean mIsOperationModeDehumidificationSupported;
    private boolean mIsOperationModeAirSupplySupported;
    private boolean mIsOperationModeAutoSupported;
    private boolean mIsOperationModeHeaterSupported;
    private boolean mIsOperationModeSupported;
    /**
     * Index 2 of the SAA voice item is enable and index 3 disable; index 1 feeds
     * mIsSAAVoiceStateSupported.
     */
    private boolean mIsSAAVoiceStateEnableSupported;
    private boolean mIsSAAVoiceStateDisableSupported;
    private boolean mIsSAAVoiceStateSupported;
    /**
     * Indexes 2 and 3 of the outdoor-temperature item; Integer.valueOf accepts a leading minus
     * sign, so "-10" is stored as -10.
     */
    private int mOutdoorTemperatureMinimumSupported;
    private int mOutdoorTemperatureMaximumSupported;
    private boolean mIsOutdoorTemperatureSupported;
    /**
     * Range from indexes 2 and 3 of the temperature-setting item.
     */
    private int mTemperatureSettingMinimumSupported;
    private int mTemperatureSettingMaximumSupported;
    /**
     * Index 1 of the temperature-setting item; the range fields above are stored even when this is
     * false.
     */
    private boolean mIsTemperatureSettingSupported;
    /**
     * Indexes 2 to 6 of the wind-speed item map in the order auto, silent, breeze, weak, strong;
     * index 1 is the overall flag declared after them.
     */
    private boolean mIsWindSpeedLevelAutoSupported;
    private boolean mIsWindSpeedLevelSilentSupported;
    private boolean mIsWindSpeedLevelBreezeSupported;
    private boolean mIsWindSpeedLevelWeakSupported;
    private boolean mIsWindSpeedLevelStrongSupported;
    private boolean mIsWindSpeedLevelSupported;
    /**
     * Mold prevention reads on at index 2 and off at index 3, although the off field is declared
     * first.
     */
    private boolean mIsMoldPreventStateOffSupported;
    private boolean mIsMoldPreventStateOnSupported;
    private boolean mIsMoldPreventStateSupported;
    /**
     * Energy saving also reads on at index 2 and off at index 3.
     */
    private boolean mIsEnergySavingStateOffSupported;
    private boolean mIsEnergySavingStateOnSupported;
    private boolean mIsEnergySavingStateSupported;
    /**
     * Parsed with Float.valueOf from index 2 of the currents item, so "12.5" is kept as 12.5f; the
     * only other float field is the accumulated-kWh maximum.
     */
    private float mOutdoorHostCurrentsMaximumSupported;
    /**
     * Index 1 of the currents item, which carries a maximum but no minimum.
     */
    private boolean mIsOutdoorHostCurrentsSupported;
    /**
     * On at index 2, off at index 3 of the vertical-swing item.
     */
    private boolean mIsVerticalWindSwingableOnSupported;
    private boolean mIsVerticalWindSwingableOffSupported;
    private boolean mIsVerticalWindSwingableSupported;
    /**
     * Indexes 2 to 5 of the display-brightness item map to bright, dark, off and all-off in that
     * order.
     */
    private boolean mIsDisplayBrightnessLevelBrightSupported;
    private boolean mIsDisplayBrightnessLevelDarkSupported;
    private boolean mIsDisplayBrightnessLevelOffSupported;
    private boolean mIsDisplayBrightnessLevelAllOffSupported;
    private boolean mIsDisplayBrightnessLevelSupported;
    /**
     * This item is the longest setData reads: indexes 2 to 7 give auto, left-most, middle-left,
     * central, middle-right and right-most, so it needs at least eight fields.
     */
    private boolean mIsHorizontalWindDirectionAutoSupported;
    private boolean mIsHorizontalWindDirectionLeftMostSupported;
    private boolean mIsHorizontalWindDirectionMiddleLeftSupported;
    private boolean mIsHorizontalWindDirectionCentralSupported;
    private boolean mIsHorizontalWindDirectionMiddleRightSupported;
    private boolean mIsHorizontalWindDirectionRightMostSupported;
    private boolean mIsHorizontalWindDirectionSupported;
    /**
     * Only index 1 of its item is read; the item carries no range.
     */
    private boolean mIsHoursUsedAfterMaintainceSupported;
    /**
     * Float from index 2 of the accumulated-kWh item.
     */
    private float mOutdoorHostAccumulationkWhMaximumSupported;
    private boolean mIsOutdoorHostAccumulationkWhSupported;
    /**
     * Index 1 of the clean-filter hours item, which is also flag only.
     */
    private boolean mIsHoursUsedAfterCleanFilterSupported;
    /**
     * Minimum and maximum from indexes 2 and 3 of the lowest-temperature item.
     */
    private int mAirConLowestTemperatureSettingMinimumSupported;
    private int mAirConLowestTemperatureSettingMaximumSupported;
    private boolean mIsAirConLowestTemperatureSettingSupported;
    /**
     * Filled from the heater-highest-temperature item, whose flag is
     * mIsHeaterHighestTemperatureSettingSupported rather than a field named after this range.
     */
    private int mHighestTemperatureSettingMinimumSupported;
    private int mHighestTemperatureSettingMaximumSupported;
    private boolean mIsHeaterHighestTemperatureSettingSupported;
    /**
     * setData has no case for this field; it gets a value only through
     * Builder.setControllerProhibitedSupported and is false otherwise.
     */
    private boolean mIsControllerProhibitedSupported;
    /**
     * Humidifier item: index 1 is the overall flag, then disable, low and high at indexes 2 to 4.
     */
    private boolean mIsHumidifierLevelSupported;
    private boolean mIsHumidifierLevelDisableSupported;
    private boolean mIsHumidifierLevelLowSupported;
    private boolean mIsHumidifierLevelHighSupported;
    /**
     * The fast-operation item reads off at index 2 and on at index 3, the reverse of the mold,
     * energy and vertical-swing items.
     */
    private boolean mIsFastOperationStateOnSupported;
    private boolean mIsFastOperationStateOffSupported;
    private boolean mIsFastOperationStateSupported;

    /**
     * Takes every value by position. Many neighbouring parameters are booleans, so a swapped pair
     * still compiles and silently moves a value to the wrong field. Builder.build is the caller in
     * this class and passes arguments in exactly this order. The constructor is private, so other
     * code has to go through the Builder.
     */
    private DKTaiSEIAACSupportListModel(int bootTimerMaxMinute, boolean isBootTimerSupported,
                                        int shutdownTimerMaxMinute, boolean isShutdownTimerSupported,
                                        int indoorHumidityMinimum, int indoorHumidityMaximum,
                                        boolean isIndoorHumiditySupported, boolean isPowerOnSupported,
                                        boolean isPowerOffSupported, boolean isPowerStateSupported,
                                        int sleepModeTimerMaxMinuteSupported, boolean isSleepModeTimerSupported,
                                        int indoorTemperatureMinimumSupported, int indoorTemperatureMaximumSupported,
                                        boolean isIndoorTemperatureSupported,
                                        boolean isOperationModeAirConditionSupported,
                                        boolean isOperationModeDehumidificationSupported,
                                        boolean isOperationModeAirSupplySupported,
                                        boolean isOperationModeAutoSupported,
                                        boolean isOperationModeHeaterSupported,
                                        boolean isOperationModeSupported,
                                        boolean isSAAVoiceStateEnableSupported,
                                        boolean isSAAVoiceStateDisableSupported,
                                        boolean isSAAVoiceStateSupported,
                                        int outdoorTemperatureMinimumSupported,
                                        int outdoorTemperatureMaximumSupported,
                                        boolean isOutdoorTemperatureSupported,
                                        int temperatureSettingMinimumSupported,
                                        int temperatureSettingMaximumSupported,
                                        boolean isTemperatureSettingSupported,
                                        boolean isWindSpeedLevelAutoSupported,
                                        boolean isWindSpeedLevelSilentSupported,
                                        boolean isWindSpeedLevelBreezeSupported,
                                        boolean isWindSpeedLevelWeakSupported,
                                        boolean isWindSpeedLevelStrongSupported,
                                        boolean isWindSpeedLevelSupported,
                                        boolean isMoldPreventStateOffSupported,
                                        boolean isMoldPreventStateOnSupported,
                                        boolean isMoldPreventStateSupported,
                                        boolean isEnergySavingStateOffSupported,
                                        boolean isEnergySavingStateOnSupported,
                                        boolean isEnergySavingStateSupported,
                                        float outdoorHostCurrentsMaximumSupported,
                                        boolean isOutdoorHostCurrentsSupported,
                                        boolean isVerticalWindSwingableOnSupported,
                                        boolean isVerticalWindSwingableOffSupported,
                                        boolean isVerticalWindSwingableSupported,
                                        boolean isDisplayBrightnessLevelBrightSupported,
                                        boolean isDisplayBrightnessLevelDarkSupported,
                                        boolean isDisplayBrightnessLevelOffSupported,
                                        boolean isDisplayBrightnessLevelAllOffSupported,
                                        boolean isDisplayBrightnessLevelSupported,
                                        boolean isHorizontalWindDirectionAutoSupported,
                                        boolean isHorizontalWindDirectionLeftMostSupported,
                                        boolean isHorizontalWindDirectionMiddleLeftSupported,
                                        boolean isHorizontalWindDirectionCentralSupported,
                                        boolean isHorizontalWindDirectionMiddleRightSupported,
                                        boolean isHorizontalWindDirectionRightMostSupported,
                                        boolean isHorizontalWindDirectionSupported,
                                        boolean isHoursUsedAfterMaintainceSupported,
                                        float outdoorHostAccumulationkWhMaximumSupported,
                                        boolean isOutdoorHostAccumulationkWhSupported,
                                        boolean isHoursUsedAfterCleanFilterSupported,
                                        int airConLowestTemperatureSettingMinimumSupported,
                                        int airConLowestTemperatureSettingMaximumSupported,
                                        boolean isAirConLowestTemperatureSettingSupported,
                                        int highestTemperatureSettingMinimumSupported,
                                        int highestTemperatureSettingMaximumSupported,
                                        boolean isHeaterHighestTemperatureSettingSupported,
                                        boolean isControllerProhibitedSupported,
                                        boolean isHumidifierLevelSupported,
                                        boolean isHumidifierLevelDisableSupported,
                                        boolean isHumidifierLevelLowSupported,
                                        boolean isHumidifierLevelHighSupported,
                                        boolean isFastOperationStateSupported,
                                        boolean isFastOperationStateOffSupported,
                                        boolean isFastOperationStateOnSupported) {
        // Plain one-to-one copies; primitives are copied by value, so later Builder changes never
        // reach this instance.
        mBootTimerMaxMinute = bootTimerMaxMinute;
        mIsBootTimerSupported = isBootTimerSupported;
        mShutdownTimerMaxMinute = shutdownTimerMaxMinute;
        mIsShutdownTimerSupported = isShutdownTimerSupported;
        mIndoorHumidityMinimum = indoorHumidityMinimum;
        mIndoorHumidityMaximum = indoorHumidityMaximum;
        mIsIndoorHumiditySupported = isIndoorHumiditySupported;
        mIsPowerOnSupported = isPowerOnSupported;
        mIsPowerOffSupported = isPowerOffSupported;
        mIsPowerStateSupported = isPowerStateSupported;
        mSleepModeTimerMaxMinuteSupported = sleepModeTimerMaxMinuteSupported;
        mIsSleepModeTimerSupported = isSleepModeTimerSupported;
        mIndoorTemperatureMinimumSupported = indoorTemperatureMinimumSupported;
        mIndoorTemperatureMaximumSupported = indoorTemperatureMaximumSupported;
        mIsIndoorTemperatureSupported = isIndoorTemperatureSupported;
        mIsOperationModeAirConditionSupported = isOperationModeAirConditionSupported;
        mIsOperationModeDehumidificationSupported = isOperationModeDehumidificationSupported;
        mIsOperationModeAirSupplySupported = isOperationModeAirSupplySupported;
        mIsOperationModeAutoSupported = isOperationModeAutoSupported;
        mIsOperationModeHeaterSupported = isOperationModeHeaterSupported;
        mIsOperationModeSupported = isOperationModeSupported;
        mIsSAAVoiceStateEnableSupported = isSAAVoiceStateEnableSupported;
        mIsSAAVoiceStateDisableSupported = isSAAVoiceStateDisableSupported;
        mIsSAAVoiceStateSupported = isSAAVoiceStateSupported;
        mOutdoorTemperatureMinimumSupported = outdoorTemperatureMinimumSupported;
        mOutdoorTemperatureMaximumSupported = outdoorTemperatureMaximumSupported;
        mIsOutdoorTemperatureSupported = isOutdoorTemperatureSupported;
        mTemperatureSettingMinimumSupported = temperatureSettingMinimumSupported;
        mTemperatureSettingMaximumSupported = temperatureSettingMaximumSupported;
        mIsTemperatureSettingSupported = isTemperatureSettingSupported;
        mIsWindSpeedLevelAutoSupported = isWindSpeedLevelAutoSupported;
        mIsWindSpeedLevelSilentSupported = isWindSpeedLevelSilentSupported;
        mIsWindSpeedLevelBreezeSupported = isWindSpeedLevelBreezeSupported;
        mIsWindSpeedLevelWeakSupported = isWindSpeedLevelWeakSupported;
        mIsWindSpeedLevelStrongSupported = isWindSpeedLevelStrongSupported;
        mIsWindSpeedLevelSupported = isWindSpeedLevelSupported;
        mIsMoldPreventStateOffSupported = isMoldPreventStateOffSupported;
        mIsMoldPreventStateOnSupported = isMoldPreventStateOnSupported;
        mIsMoldPreventStateSupported = isMoldPreventStateSupported;
        mIsEnergySavingStateOffSupported = isEnergySavingStateOffSupported;
        mIsEnergySavingStateOnSupported = isEnergySavingStateOnSupported;
        mIsEnergySavingStateSupported = isEnergySavingStateSupported;
        mOutdoorHostCurrentsMaximumSupported = outdoorHostCurrentsMaximumSupported;
        mIsOutdoorHostCurrentsSupported = isOutdoorHostCurrentsSupported;
        mIsVerticalWindSwingableOnSupported = isVerticalWindSwingableOnSupported;
        mIsVerticalWindSwingableOffSupported = isVerticalWindSwingableOffSupported;
        mIsVerticalWindSwingableSupported = isVerticalWindSwingableSupported;
        mIsDisplayBrightnessLevelBrightSupported = isDisplayBrightnessLevelBrightSupported;
        mIsDisplayBrightnessLevelDarkSupported = isDisplayBrightnessLevelDarkSupported;
        mIsDisplayBrightnessLevelOffSupported = isDisplayBrightnessLevelOffSupported;
        mIsDisplayBrightnessLevelAllOffSupported = isDisplayBrightnessLevelAllOffSupported;
        mIsDisplayBrightnessLevelSupported = isDisplayBrightnessLevelSupported;
        mIsHorizontalWindDirectionAutoSupported = isHorizontalWindDirectionAutoSupported;
        mIsHorizontalWindDirectionLeftMostSupported = isHorizontalWindDirectionLeftMostSupported;
        mIsHorizontalWindDirectionMiddleLeftSupported = isHorizontalWindDirectionMiddleLeftSupported;
        mIsHorizontalWindDirectionCentralSupported = isHorizontalWindDirectionCentralSupported;
        mIsHorizontalWindDirectionMiddleRightSupported = isHorizontalWindDirectionMiddleRightSupported;
        mIsHorizontalWindDirectionRightMostSupported = isHorizontalWindDirectionRightMostSupported;
        mIsHorizontalWindDirectionSupported = isHorizontalWindDirectionSupported;
        mIsHoursUsedAfterMaintainceSupported = isHoursUsedAfterMaintainceSupported;
        mOutdoorHostAccumulationkWhMaximumSupported = outdoorHostAccumulationkWhMaximumSupported;
        mIsOutdoorHostAccumulationkWhSupported = isOutdoorHostAccumulationkWhSupported;
        mIsHoursUsedAfterCleanFilterSupported = isHoursUsedAfterCleanFilterSupported;
        mAirConLowestTemperatureSettingMinimumSupported = airConLowestTemperatureSettingMinimumSupported;
        mAirConLowestTemperatureSettingMaximumSupported = airConLowestTemperatureSettingMaximumSupported;
        mIsAirConLowestTemperatureSettingSupported = isAirConLowestTemperatureSettingSupported;
        mHighestTemperatureSettingMinimumSupported = highestTemperatureSettingMinimumSupported;
        mHighestTemperatureSettingMaximumSupported = highestTemperatureSettingMaximumSupported;
        mIsHeaterHighestTemperatureSettingSupported = isHeaterHighestTemperatureSettingSupported;
        mIsControllerProhibitedSupported = isControllerProhibitedSupported;
        mIsHumidifierLevelSupported = isHumidifierLevelSupported;
        mIsHumidifierLevelDisableSupported = isHumidifierLevelDisableSupported;
        mIsHumidifierLevelLowSupported = isHumidifierLevelLowSupported;
        mIsHumidifierLevelHighSupported = isHumidifierLevelHighSupported;
        // These assignments run on, off, overall while the parameters arrive overall, off, on;
        // each assignment names its own parameter, so the differing order has no effect.
        mIsFastOperationStateOnSupported = isFastOperationStateOnSupported;
        mIsFastOperationStateOffSupported = isFastOperationStateOffSupported;
        mIsFastOperationStateSupported = isFastOperationStateSupported;
    }

    /**
     * Returns the parsed boot-timer maximum. A value of 0 can mean that no boot-timer item was
     * parsed or that the item carried 0; isBootTimerSupported tells the two apart only if the item
     * set it true.
     */
    @Override
    public int getBootTimerMaxMinuteSupported() {
        return mBootTimerMaxMinute;
    }

    @Override
    public boolean isBootTimerSupported() {
        return mIsBootTimerSupported;
    }

    @Override
    public int getShutdownTimerMaxMinuteSupported() {

        return mShutdownTimerMaxMinute;
    }

    @Override
    public boolean isShutdownTimerSupported() {

        return mIsShutdownTimerSupported;
    }

    /**
     * Returns the humidity lower bound exactly as parsed; for an indoor-humidity item whose fields
     * after the ID are 1, 30, 80, this and the next getter give 30 and 80.
     */
    @Override
    public int getIndoorHumidityMinimumSupported() {

        return mIndoorHumidityMinimum;
    }

    @Override
    public int getIndoorHumidityMaximumSupported() {

        return mIndoorHumidityMaximum;
    }

    @Override
    public boolean isIndoorHumiditySupported() {

        return mIsIndoorHumiditySupported;
    }

    /**
     * Index 2 of the power item; independent of isPowerStateSupported, which comes from index 1.
     */
    @Override
    public boolean isPowerOnSupported() {

        return mIsPowerOnSupported;
    }

    @Override
    public boolean isPowerOffSupported() {

        return mIsPowerOffSupported;
    }

    /**
     * Overall power support from index 1; setData stores it first, but it is the last power
     * parameter of the constructor.
     */
    @Override
    public boolean isPowerStateSupported() {

        return mIsPowerStateSupported;
    }

    @Override
    public int getSleepModeTimerMaxMinuteSupported() {

        return mSleepModeTimerMaxMinuteSupported;
    }

    @Override
    public boolean isSleepModeTimerSupported() {

        return mIsSleepModeTimerSupported;
    }

    /**
     * Integer bound from index 2; fractional readings cannot be held here because setData parses
     * with Integer.valueOf.
     */
    @Override
    public int getIndoorTemperatureMinimumSupported() {

        return mIndoorTemperatureMinimumSupported;
    }

    @Override
    public int getIndoorTemperatureMaximumSupported() {

        return mIndoorTemperatureMaximumSupported;
    }

    @Override
    public boolean isIndoorTemperatureSupported() {

        return mIsIndoorTemperatureSupported;
    }

    @Override
    public boolean isOperationModeAirConditionSupported() {

        return mIsOperationModeAirConditionSupported;
    }

    @Override
    public boolean isOperationModeDehumidificationSupported() {

        return mIsOperationModeDehumidificationSupported;
    }

    @Override
    public boolean isOperationModeAirSupplySupported() {

        return mIsOperationModeAirSupplySupported;
    }

    @Override
    public boolean isOperationModeAutoSupported() {

        return mIsOperationModeAutoSupported;
    }

    @Override
    public boolean isOperationModeHeaterSupported() {

        return mIsOperationModeHeaterSupported;
    }

    /**
     * Index 1 of the mode item. For fields 0, 1, 1, 0, 0, 0 after the ID this returns false while
     * the air-condition and dehumidification getters return true, since nothing combines the
     * flags.
     */
    @Override
    public boolean isOperationModeSupported() {

        return mIsOperationModeSupported;
    }

    /**
     * Index 2 of the SAA voice item; isSAAVoiceStateDisableSupported is index 3.
     */
    @Override
    public boolean isSAAVoiceStateEnableSupported() {

        return mIsSAAVoiceStateEnableSupported;
    }

    @Override
    public boolean isSAAVoiceStateDisableSupported() {

        return mIsSAAVoiceStateDisableSupported;
    }

    @Override
    public boolean isSAAVoiceStateSupported() {

        return mIsSAAVoiceStateSupported;
    }

    /**
     * Negative bounds are kept: fields 1, -5, 43 after the ID give -5 here and 43 from the maximum
     * getter.
     */
    @Override
    public int getOutdoorTemperatureMinimumSupported() {

        return mOutdoorTemperatureMinimumSupported;
    }

    @Override
    public int getOutdoorTemperatureMaximumSupported() {

        return mOutdoorTemperatureMaximumSupported;
    }

    @Override
    public boolean isOutdoorTemperatureSupported() {

        return mIsOutdoorTemperatureSupported;
    }

    /**
     * Lower end of the settable temperature, from index 2; it stays 0 if the item was absent,
     * which looks the same as a parsed 0 unless isTemperatureSettingSupported is checked.
     */
    @Override
    public int getTemperatureSettingMinimumSupported() {

        return mTemperatureSettingMinimumSupported;
    }

    @Override
    public int getTemperatureSettingMaximumSupported() {

        return mTemperatureSettingMaximumSupported;
    }

    @Override
    public boolean isTemperatureSettingSupported() {

        return mIsTemperatureSettingSupported;
    }

    @Override
    public boolean isWindSpeedLevelAutoSupported() {

        return mIsWindSpeedLevelAutoSupported;
    }

    @Override
    public boolean isWindSpeedLevelSilentSupported() {

        return mIsWindSpeedLevelSilentSupported;
    }

    @Override
    public boolean isWindSpeedLevelBreezeSupported() {

        return mIsWindSpeedLevelBreezeSupported;
    }

    @Override
    public boolean isWindSpeedLevelWeakSupported() {

        return mIsWindSpeedLevelWeakSupported;
    }

    @Override
    public boolean isWindSpeedLevelStrongSupported() {

        return mIsWindSpeedLevelStrongSupported;
    }

    /**
     * Overall wind-speed flag from index 1; the five level getters above come from indexes 2 to 6.
     */
    @Override
    public boolean isWindSpeedLevelSupported() {

        return mIsWindSpeedLevelSupported;
    }

    /**
     * Index 3 of the mold item, even though this getter is listed before the on getter.
     */
    @Override
    public boolean isMoldPreventStateOffSupported() {

        return mIsMoldPreventStateOffSupported;
    }

    @Override
    public boolean isMoldPreventStateOnSupported() {

        return mIsMoldPreventStateOnSupported;
    }

    @Override
    public boolean isMoldPreventStateSupported() {

        return mIsMoldPreventStateSupported;
    }

    @Override
    public boolean isEnergySavingStateOffSupported() {

        return mIsEnergySavingStateOffSupported;
    }

    @Override
    public boolean isEnergySavingStateOnSupported() {

        return mIsEnergySavingStateOnSupported;
    }

    @Override
    public boolean isEnergySavingStateSupported() {

        return mIsEnergySavingStateSupported;
    }

    /**
     * Float.valueOf also accepts forms such as "1e2" or "NaN", and whatever it produced is
     * returned here unchanged.
     */
    @Override
    public float getOutdoorHostCurrentsMaximumSupported() {

        return mOutdoorHostCurrentsMaximumSupported;
    }

    @Override
    public boolean isOutdoorHostCurrentsSupported() {

        return mIsOutdoorHostCurrentsSupported;
    }

    @Override
    public boolean isVerticalWindSwingableOnSupported() {

        return mIsVerticalWindSwingableOnSupported;
    }

    @Override
    public boolean isVerticalWindSwingableOffSupported() {

        return mIsVerticalWindSwingableOffSupported;
    }

    @Override
    public boolean isVerticalWindSwingableSupported() {

        return mIsVerticalWindSwingableSupported;
    }

    @Override
    public boolean isDisplayBrightnessLevelBrightSupported() {

        return mIsDisplayBrightnessLevelBrightSupported;
    }

    @Override
    public boolean isDisplayBrightnessLevelDarkSupported() {

        return mIsDisplayBrightnessLevelDarkSupported;
    }

    @Override
    public boolean isDisplayBrightnessLevelOffSupported() {

        return mIsDisplayBrightnessLevelOffSupported;
    }

    @Override
    public boolean isDisplayBrightnessLevelAllOffSupported() {

        return mIsDisplayBrightnessLevelAllOffSupported;
    }

    /**
     * Index 1 of the display item; the four level flags follow at indexes 2 to 5.
     */
    @Override
    public boolean isDisplayBrightnessLevelSupported() {

        return mIsDisplayBrightnessLevelSupported;
    }

    /**
     * Index 2 of the horizontal item, the first of its six position flags.
     */
    @Override
    public boolean isHorizontalWindDirectionAutoSupported() {

        return mIsHorizontalWindDirectionAutoSupported;
    }

    @Override
    public boolean isHorizontalWindDirectionLeftMostSupported() {

        return mIsHorizontalWindDirectionLeftMostSupported;
    }

    @Override
    public boolean isHorizontalWindDirectionMiddleLeftSupported() {

        return mIsHorizontalWindDirectionMiddleLeftSupported;
    }

    @Override
    public boolean isHorizontalWindDirectionCentralSupported() {

        return mIsHorizontalWindDirectionCentralSupported;
    }

    @Override
    public boolean isHorizontalWindDirectionMiddleRightSupported() {

        return mIsHorizontalWindDirectionMiddleRightSupported;
    }

    @Override
    public boolean isHorizontalWindDirectionRightMostSupported() {

        return mIsHorizontalWindDirectionRightMostSupported;
    }

    /**
     * Index 1 of an item that must hold eight fields. A shorter item throws while it is being
     * read, after its earlier indexes have already been stored on the Builder.
     */
    @Override
    public boolean isHorizontalWindDirectionSupported() {

        return mIsHorizontalWindDirectionSupported;
    }

    /**
     * Flag-only service: no limit getter goes with it.
     */
    @Override
    public boolean isHoursUsedAfterMaintainceSupported() {

        return mIsHoursUsedAfterMaintainceSupported;
    }

    /**
     * Same float parsing as the currents maximum, from index 2 of its own item.
     */
    @Override
    public float getOutdoorHostAccumulationkWhMaximumSupported() {

        return mOutdoorHostAccumulationkWhMaximumSupported;
    }

    @Override
    public boolean isOutdoorHostAccumulationkWhSupported() {

        return mIsOutdoorHostAccumulationkWhSupported;
    }

    @Override
    public boolean isHoursUsedAfterCleanFilterSupported() {

        return mIsHoursUsedAfterCleanFilterSupported;
    }

    /**
     * From index 2 of the lowest-temperature item; both bounds of this setting are stored as
     * integers.
     */
    @Override
    public int getAirConLowestTemperatureSettingMinimumSupported() {

        return mAirConLowestTemperatureSettingMinimumSupported;
    }

    @Override
    public int getAirConLowestTemperatureSettingMaximumSupported() {

        return mAirConLowestTemperatureSettingMaximumSupported;
    }

    @Override
    public boolean isAirConLowestTemperatureSettingSupported() {

        return mIsAirConLowestTemperatureSettingSupported;
    }

    /**
     * Lower bound paired with isHeaterHighestTemperatureSettingSupported, from index 2 of the
     * heater item.
     */
    @Override
    public int getHighestTemperatureSettingMinimumSupported() {

        return mHighestTemperatureSettingMinimumSupported;
    }

    @Override
    public int getHighestTemperatureSettingMaximumSupported() {

        return mHighestTemperatureSettingMaximumSupported;
    }

    @Override
    public boolean isHeaterHighestTemperatureSettingSupported() {

        return mIsHeaterHighestTemperatureSettingSupported;
    }

    /**
     * Index 1 of the humidifier item; the disable, low and high getters below read indexes 2 to 4.
     */
    @Override
    public boolean isHumidifierLevelSupported() {

        return mIsHumidifierLevelSupported;
    }

    @Override
    public boolean isHumidifierLevelDisableSupported() {

        return mIsHumidifierLevelDisableSupported;
    }

    @Override
    public boolean isHumidifierLevelLowSupported() {

        return mIsHumidifierLevelLowSupported;
    }

    @Override
    public boolean isHumidifierLevelHighSupported() {

        return mIsHumidifierLevelHighSupported;

    }

    /**
     * Returns false for any model built only from setData, since no parsing case writes this
     * field.
     */
    @Override
    public boolean isControllerProhibitedSupported() {

        return mIsControllerProhibitedSupported;
    }

    /**
     * Index 3 of the fast-operation item, not index 2.
     */
    @Override
    public boolean isFastOperationStateOnSupported() {
        return mIsFastOperationStateOnSupported;
    }

    @Override
    public boolean isFastOperationStateOffSupported() {
        return mIsFastOperationStateOffSupported;
    }

    /**
     * Overall flag from index 1 of the fast-operation item; the off and on getters above read
     * indexes 2 and 3.
     */
    @Override
    public boolean isFastOperationStateSupported() {
        return mIsFastOperationStateSupported;
    }


    /**
     * Builds a one-line dump of every instance field in declaration order, each labelled with its
     * field name; TAG is static and not included. Floats print through Float's string form, so
     * 12.5f shows as 12.5 and an unset float as 0.0.
     */
    @Override
    public String toString() {
        return "DKTaiSEIAACSupportListModel{" +
                "mBootTimerMaxMinute=" + mBootTimerMaxMinute +
                ", mIsBootTimerSupported=" + mIsBootTimerSupported +
                ", mShutdownTimerMaxMinute=" + mShutdownTimerMaxMinute +
                ", mIsShutdownTimerSupported=" + mIsShutdownTimerSupported +
                ", mIndoorHumidityMinimum=" + mIndoorHumidityMinimum +
                ", mIndoorHumidityMaximum=" + mIndoorHumidityMaximum +
                ", mIsIndoorHumiditySupported=" + mIsIndoorHumiditySupported +
                ", mIsPowerOnSupported=" + mIsPowerOnSupported +
                ", mIsPowerOffSupported=" + mIsPowerOffSupported +
                ", mIsPowerStateSupported=" + mIsPowerStateSupported +
                ", mSleepModeTimerMaxMinuteSupported=" + mSleepModeTimerMaxMinuteSupported +
                ", mIsSleepModeTimerSupported=" + mIsSleepModeTimerSupported +
                ", mIndoorTemperatureMinimumSupported=" + mIndoorTemperatureMinimumSupported +
                ", mIndoorTemperatureMaximumSupported=" + mIndoorTemperatureMaximumSupported +
                ", mIsIndoorTemperatureSupported=" + mIsIndoorTemperatureSupported +
                ", mIsOperationModeAirConditionSupported=" + mIsOperationModeAirConditionSupported +
                ", mIsOperationModeDehumidificationSupported=" + mIsOperationModeDehumidificationSupported +
                ", mIsOperationModeAirSupplySupported=" + mIsOperationModeAirSupplySupported +
                ", mIsOperationModeAutoSupported=" + mIsOperationModeAutoSupported +
                ", mIsOperationModeHeaterSupported=" + mIsOperationModeHeaterSupported +
                ", mIsOperationModeSupported=" + mIsOperationModeSupported +
                ", mIsSAAVoiceStateEnableSupported=" + mIsSAAVoiceStateEnableSupported +
                ", mIsSAAVoiceStateDisableSupported=" + mIsSAAVoiceStateDisableSupported +
                ", mIsSAAVoiceStateSupported=" + mIsSAAVoiceStateSupported +
                ", mOutdoorTemperatureMinimumSupported=" + mOutdoorTemperatureMinimumSupported +
                ", mOutdoorTemperatureMaximumSupported=" + mOutdoorTemperatureMaximumSupported +
                ", mIsOutdoorTemperatureSupported=" + mIsOutdoorTemperatureSupported +
                ", mTemperatureSettingMinimumSupported=" + mTemperatureSettingMinimumSupported +
                ", mTemperatureSettingMaximumSupported=" + mTemperatureSettingMaximumSupported +
                ", mIsTemperatureSettingSupported=" + mIsTemperatureSettingSupported +
                ", mIsWindSpeedLevelAutoSupported=" + mIsWindSpeedLevelAutoSupported +
                ", mIsWindSpeedLevelSilentSupported=" + mIsWindSpeedLevelSilentSupported +
                ", mIsWindSpeedLevelBreezeSupported=" + mIsWindSpeedLevelBreezeSupported +
                ", mIsWindSpeedLevelWeakSupported=" + mIsWindSpeedLevelWeakSupported +
                ", mIsWindSpeedLevelStrongSupported=" + mIsWindSpeedLevelStrongSupported +
                ", mIsWindSpeedLevelSupported=" + mIsWindSpeedLevelSupported +
                ", mIsMoldPreventStateOffSupported=" + mIsMoldPreventStateOffSupported +
                ", mIsMoldPreventStateOnSupported=" + mIsMoldPreventStateOnSupported +
                ", mIsMoldPreventStateSupported=" + mIsMoldPreventStateSupported +
                ", mIsEnergySavingStateOffSupported=" + mIsEnergySavingStateOffSupported +
                ", mIsEnergySavingStateOnSupported=" + mIsEnergySavingStateOnSupported +
                ", mIsEnergySavingStateSupported=" + mIsEnergySavingStateSupported +
                ", mOutdoorHostCurrentsMaximumSupported=" + mOutdoorHostCurrentsMaximumSupported +
                ", mIsOutdoorHostCurrentsSupported=" + mIsOutdoorHostCurrentsSupported +
                ", mIsVerticalWindSwingableOnSupported=" + mIsVerticalWindSwingableOnSupported +
                ", mIsVerticalWindSwingableOffSupported=" + mIsVerticalWindSwingableOffSupported +
                ", mIsVerticalWindSwingableSupported=" + mIsVerticalWindSwingableSupported +
                ", mIsDisplayBrightnessLevelBrightSupported=" + mIsDisplayBrightnessLevelBrightSupported +
                ", mIsDisplayBrightnessLevelDarkSupported=" + mIsDisplayBrightnessLevelDarkSupported +
                ", mIsDisplayBrightnessLevelOffSupported=" + mIsDisplayBrightnessLevelOffSupported +
                ", mIsDisplayBrightnessLevelAllOffSupported=" + mIsDisplayBrightnessLevelAllOffSupported +
                ", mIsDisplayBrightnessLevelSupported=" + mIsDisplayBrightnessLevelSupported +
                ", mIsHorizontalWindDirectionAutoSupported=" + mIsHorizontalWindDirectionAutoSupported +
                ", mIsHorizontalWindDirectionLeftMostSupported=" + mIsHorizontalWindDirectionLeftMostSupported +
                ", mIsHorizontalWindDirectionMiddleLeftSupported=" + mIsHorizontalWindDirectionMiddleLeftSupported +
                ", mIsHorizontalWindDirectionCentralSupported=" + mIsHorizontalWindDirectionCentralSupported +
                ", mIsHorizontalWindDirectionMiddleRightSupported=" + mIsHorizontalWindDirectionMiddleRightSupported +
                ", mIsHorizontalWindDirectionRightMostSupported=" + mIsHorizontalWindDirectionRightMostSupported +
                ", mIsHorizontalWindDirectionSupported=" + mIsHorizontalWindDirectionSupported +
                ", mIsHoursUsedAfterMaintainceSupported=" + mIsHoursUsedAfterMaintainceSupported +
                ", mOutdoorHostAccumulationkWhMaximumSupported=" + mOutdoorHostAccumulationkWhMaximumSupported +
                ", mIsOutdoorHostAccumulationkWhSupported=" + mIsOutdoorHostAccumulationkWhSupported +
                ", mIsHoursUsedAfterCleanFilterSupported=" + mIsHoursUsedAfterCleanFilterSupported +
                ", mAirConLowestTemperatureSettingMinimumSupported=" + mAirConLowestTemperatureSettingMinimumSupported +
                ", mAirConLowestTemperatureSettingMaximumSupported=" + mAirConLowestTemperatureSettingMaximumSupported +
                ", mIsAirConLowestTemperatureSettingSupported=" + mIsAirConLowestTemperatureSettingSupported +
                ", mHighestTemperatureSettingMinimumSupported=" + mHighestTemperatureSettingMinimumSupported +
                ", mHighestTemperatureSettingMaximumSupported=" + mHighestTemperatureSettingMaximumSupported +
                ", mIsHeaterHighestTemperatureSettingSupported=" + mIsHeaterHighestTemperatureSettingSupported +
                ", mIsControllerProhibitedSupported=" + mIsControllerProhibitedSupported +
                ", mIsHumidifierLevelSupported=" + mIsHumidifierLevelSupported +
                ", mIsHumidifierLevelDisableSupported=" + mIsHumidifierLevelDisableSupported +
                ", mIsHumidifierLevelLowSupported=" + mIsHumidifierLevelLowSupported +
                ", mIsHumidifierLevelHighSupported=" + mIsHumidifierLevelHighSupported +
                ", mIsFastOperationStateOnSupported=" + mIsFastOperationStateOnSupported +
                ", mIsFastOperationStateOffSupported=" + mIsFastOperationStateOffSupported +
                ", mIsFastOperationStateSupported=" + mIsFastOperationStateSupported +
                '}';
    }

    /**
     * Mutable collector. Every field starts at false, 0 or 0.0f and keeps its value across setData
     * and setter calls until overwritten. Calls can be mixed and repeated: a later setData item or
     * setter for the same value wins. build can be called more than once, and each call makes a
     * new, independent model from the current values.
     */
    public static class Builder {
        /**
         * Fields mirror the model's fields one for one. The declaration order differs in places,
         * for example the outdoor and temperature-setting maximum come before the minimum, which
         * has no effect because build passes them by name.
         */
        private int mBootTimerMaxMinute;
        private boolean mIsBootTimerSupported;
        private int mShutdownTimerMaxMinute;
        private int mIndoorHumidityMinimum;
        private int mIndoorHumidityMaximum;
        private boolean mIsShutdownTimerSupported;
        private boolean mIsIndoorHumiditySupported;
        private boolean mIsPowerOnSupported;
        private boolean mIsPowerOffSupported;
        private boolean mIsPowerStateSupported;
        private int mSleepModeTimerMaxMinuteSupported;
        private boolean mIsSleepModeTimerSupported;
        private int mIndoorTemperatureMinimumSupported;
        private int mIndoorTemperatureMaximumSupported;
        private boolean mIsIndoorTemperatureSupported;
        private boolean mIsOperationModeAirConditionSupported;
        private boolean mIsOperationModeDehumidificationSupported;
        private boolean mIsOperationModeAirSupplySupported;
        private boolean mIsOperationModeAutoSupported;
        private boolean mIsOperationModeHeaterSupported;
        private boolean mIsOperationModeSupported;
        private boolean mIsSAAVoiceStateEnableSupported;
        private boolean mIsSAAVoiceStateDisableSupported;
        private boolean mIsSAAVoiceStateSupported;
        private int mOutdoorTemperatureMaximumSupported;
        private int mOutdoorTemperatureMinimumSupported;
        private boolean mIsOutdoorTemperatureSupported;
        private int mTemperatureSettingMaximumSupported;
        private int mTemperatureSettingMinimumSupported;
        private boolean mIsTemperatureSettingSupported;
        private boolean mIsWindSpeedLevelAutoSupported;
        private boolean mIsWindSpeedLevelSilentSupported;
        private boolean mIsWindSpeedLevelBreezeSupported;
        private boolean mIsWindSpeedLevelWeakSupported;
        private boolean mIsWindSpeedLevelStrongSupported;
        private boolean mIsWindSpeedLevelSupported;
        private boolean mIsMoldPreventStateOffSupported;
        private boolean mIsMoldPreventStateOnSupported;
        private boolean mIsMoldPreventStateSupported;
        private boolean mIsEnergySavingStateOffSupported;
        private boolean mIsEnergySavingStateOnSupported;
        private boolean mIsEnergySavingStateSupported;
        private float mOutdoorHostCurrentsMaximumSupported;
        private boolean mIsOutdoorHostCurrentsSupported;
        private boolean mIsVerticalWindSwingableOnSupported;
        private boolean mIsVerticalWindSwingableOffSupported;
        private boolean mIsVerticalWindSwingableSupported;
        private boolean mIsDisplayBrightnessLevelBrightSupported;
        private boolean mIsDisplayBrightnessLevelDarkSupported;
        private boolean mIsDisplayBrightnessLevelOffSupported;
        private boolean mIsDisplayBrightnessLevelAllOffSupported;
        private boolean mIsDisplayBrightnessLevelSupported;
        private boolean mIsHorizontalWindDirectionAutoSupported;
        private boolean mIsHorizontalWindDirectionLeftMostSupported;
        private boolean mIsHorizontalWindDirectionMiddleLeftSupported;
        private boolean mIsHorizontalWindDirectionCentralSupported;
        private boolean mIsHorizontalWindDirectionMiddleRightSupported;
        private boolean mIsHorizontalWindDirectionRightMostSupported;
        private boolean mIsHorizontalWindDirectionSupported;
        private boolean mIsHoursUsedAfterMaintainceSupported;
        private float mOutdoorHostAccumulationkWhMaximumSupported;
        private boolean mIsOutdoorHostAccumulationkWhSupported;
        private boolean mIsHoursUsedAfterCleanFilterSupported;
        private int mAirConLowestTemperatureSettingMinimumSupported;
        private int mAirConLowestTemperatureSettingMaximumSupported;
        private boolean mIsAirConLowestTemperatureSettingSupported;
        private int mHighestTemperatureSettingMinimumSupported;
        private int mHighestTemperatureSettingMaximumSupported;
        private boolean mIsHeaterHighestTemperatureSettingSupported;
        private boolean mIsControllerProhibitedSupported;
        private boolean mIsHumidifierLevelSupported;
        private boolean mIsHumidifierLevelDisableSupported;
        private boolean mIsHumidifierLevelLowSupported;
        private boolean mIsHumidifierLevelHighSupported;
        private boolean mIsFastOperationStateOnSupported;
        private boolean mIsFastOperationStateOffSupported;
        private boolean mIsFastOperationStateSupported;

        /**
         * Parses a support-list string and applies each recognised item to this Builder, returning
         * this for chaining. Null or empty input leaves everything untouched. Items are processed
         * left to right, so if the same service ID appears twice the later item's values overwrite
         * the earlier ones. Parsing is not transactional: a malformed item throws
         * NumberFormatException or ArrayIndexOutOfBoundsException after earlier items, and
         * possibly part of the current one, have already been written.
         */
        public Builder setData(String supportListData) {
            // Returns before the split below, which would throw on null; an empty string would
            // only produce one empty item.
            if (null == supportListData || supportListData.length() == 0) {
                return this;
            }
            //allowed split by "||" and should escape with "|" back slash
            String[] data = supportListData.split("\\|" + "\\" + "|");
            // split returns an empty array only when every piece is empty, for example for input
            // "||" or "||||", and that case returns early.
            if (data.length == 0) {
                return this;
            }
            for (String dataItem : data) {
                // A leading or repeated separator yields an empty piece: "||5|1" gives "" and then
                // "5|1", and the empty one is skipped here.
                if (null == dataItem || dataItem.length() == 0) {
                    continue;
                }
                // items are "serviceID|value|value..."
                String[] dataItemValue = dataItem.split("\\|");
                // Requires the ID plus at least one value, which is all that index 1 needs. Cases
                // that read index 2 or higher rely on the item carrying those fields; otherwise
                // the read throws ArrayIndexOutOfBoundsException.
                if (dataItemValue.length < 2) {
                    continue;
                }
                // The ID must be a plain decimal integer. Anything else throws
                // NumberFormatException and ends parsing, including the empty first field of "|1",
                // the second item that "5|||1" produces.
                int serviceID = Integer.valueOf(dataItemValue[0]);
                // Maps the parsed number to a service constant through
                // DKTaiSEIAACServiceID.valueOf; the switch below dispatches on that constant.
                DKTaiSEIAACServiceID dkTaiSEIAACServiceID = DKTaiSEIAACServiceID.valueOf(serviceID);
                // Each case turns index 1 into the service's overall flag and the following
                // indexes into option flags or numeric limits. A flag is true for any non-zero
                // integer, so "1" or "3" give true and "0" gives false. Limits are stored even
                // when the flag is false, and fields past the last index a case reads are ignored.
                switch (dkTaiSEIAACServiceID) {
                    case POWER_CONTROL:
                        // For fields 1, 1, 0 after the ID this stores overall true, on true and
                        // off false.
                        setPowerStateSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setPowerOnSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setPowerOffSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        break;
                    case MODE_CONTROL:
                        // Needs seven fields: values 1, 1, 0, 1, 0, 0 after the ID turn on the
                        // overall flag plus the air-condition and air-supply modes only.
                        setOperationModeSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setOperationModeAirConditionSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setOperationModeDehumidificationSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        setOperationModeAirSupplySupported(Integer.valueOf(dataItemValue[4]) != 0);
                        setOperationModeAutoSupported(Integer.valueOf(dataItemValue[5]) != 0);
                        setOperationModeHeaterSupported(Integer.valueOf(dataItemValue[6]) != 0);
                        break;
                    case WIND_SPEED_CONTROL:
                        // Seven fields as well, with index 2 auto through index 6 strong.
                        setWindSpeedLevelSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setWindSpeedLevelAutoSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setWindSpeedLevelSilentSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        setWindSpeedLevelBreezeSupported(Integer.valueOf(dataItemValue[4]) != 0);
                        setWindSpeedLevelWeakSupported(Integer.valueOf(dataItemValue[5]) != 0);
                        setWindSpeedLevelStrongSupported(Integer.valueOf(dataItemValue[6]) != 0);
                        break;
                    case TEMPERATURE_SETTING:
                        // Minimum and maximum skip the != 0 conversion, so they keep their numeric
                        // value; fields 1, 16, 30 give support true and a 16 to 30 range.
                        setTemperatureSettingSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setTemperatureSettingMinimumSupported(Integer.valueOf(dataItemValue[2]));
                        setTemperatureSettingMaximumSupported(Integer.valueOf(dataItemValue[3]));
                        break;
                    case INDOOR_TEMPERATURE:
                        // Same three-value layout as the temperature setting.
                        setIndoorTemperatureSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setIndoorTemperatureMinimumSupported(Integer.valueOf(dataItemValue[2]));
                        setIndoorTemperatureMaximumSupported(Integer.valueOf(dataItemValue[3]));
                        break;
                    case SLEEP_MODE_TIMER_SETTING:
                        // Reads only two values after the ID: the flag and the maximum.
                        setSleepModeTimerSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setSleepModeTimerMaxMinuteSupported(Integer.valueOf(dataItemValue[2]));
                        break;
                    case BOOT_TIMER_SETTING:
                        // Same two-value layout as the sleep timer. An item with only "1" after
                        // the ID passes the length check, sets the flag, and then fails reading
                        // index 2.
                        setBootTimerSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setBootTimerMaxMinute(Integer.valueOf(dataItemValue[2]));
                        break;
                    case SHUTDOWN_TIMER_SETTING:
                        // Same layout as the boot timer.
                        setShutdownTimerSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setShutdownTimerMaxMinute(Integer.valueOf(dataItemValue[2]));
                        break;
                    case VERTICAL_WIND_SWINGABLE_CONTROL:
                        // Index 2 is on and index 3 is off.
                        setVerticalWindSwingableSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setVerticalWindSwingableOnSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setVerticalWindSwingableOffSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        break;
                    case HORIZONTAL_WIND_DIRECTION_CONTROL:
                        // Reads up to index 7, the highest index any case uses, so this item needs
                        // eight fields; for 1, 1, 0, 0, 1, 0, 0 after the ID only the overall,
                        // auto and central flags become true.
                        setHorizontalWindDirectionSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setHorizontalWindDirectionAutoSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setHorizontalWindDirectionLeftMostSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        setHorizontalWindDirectionMiddleLeftSupported(Integer.valueOf(dataItemValue[4]) != 0);
                        setHorizontalWindDirectionCentralSupported(Integer.valueOf(dataItemValue[5]) != 0);
                        setHorizontalWindDirectionMiddleRightSupported(Integer.valueOf(dataItemValue[6]) != 0);
                        setHorizontalWindDirectionRightMostSupported(Integer.valueOf(dataItemValue[7]) != 0);
                        break;
                    case INDOOR_HUMIDITY:
                        // Flag first, then the minimum and maximum humidity as integers.
                        setIndoorHumiditySupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setIndoorHumidityMinimum(Integer.valueOf(dataItemValue[2]));
                        setIndoorHumidityMaximum(Integer.valueOf(dataItemValue[3]));
                        break;
                    case MOLD_PREVENT_SETTING:
                        // On is read before off, matching the energy-saving and vertical-swing
                        // cases.
                        setMoldPreventStateSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setMoldPreventStateOnSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setMoldPreventStateOffSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        break;
                    case ENERGY_SAVING_SETTING:
                        setEnergySavingStateSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setEnergySavingStateOnSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setEnergySavingStateOffSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        break;
                    case SAA_VOICE_CONTROL:
                        // Enable at index 2, disable at index 3.
                        setSAAVoiceStateSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setSAAVoiceStateEnableSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setSAAVoiceStateDisableSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        break;
                    case HOST_DISPLAY_BRIGHTNESS_SETTING:
                        // Needs six fields: bright, dark, off and all-off at indexes 2 to 5.
                        setDisplayBrightnessLevelSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setDisplayBrightnessLevelBrightSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setDisplayBrightnessLevelDarkSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        setDisplayBrightnessLevelOffSupported(Integer.valueOf(dataItemValue[4]) != 0);
                        setDisplayBrightnessLevelAllOffSupported(Integer.valueOf(dataItemValue[5]) != 0);
                        break;
                    case HUMIDIFIER_SETTING:
                        // Needs five fields: disable, low and high at indexes 2 to 4.
                        setHumidifierLevelSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setHumidifierLevelDisableSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setHumidifierLevelLowSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        setHumidifierLevelHighSupported(Integer.valueOf(dataItemValue[4]) != 0);
                        break;
                    case OUTDOOR_TEMPERATURE:
                        // Minimum and maximum may be negative, since Integer.valueOf accepts a
                        // leading minus sign.
                        setOutdoorTemperatureSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setOutdoorTemperatureMinimumSupported(Integer.valueOf(dataItemValue[2]));
                        setOutdoorTemperatureMaximumSupported(Integer.valueOf(dataItemValue[3]));
                        break;
                    case OUTDOOR_HOST_CURRENTS:
                        setOutdoorHostCurrentsSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        // Float.valueOf parses the maximum, so a decimal such as "15.5" is
                        // accepted here, unlike the integer ranges.
                        setOutdoorHostCurrentsMaximumSupported(Float.valueOf(dataItemValue[2]));
                        break;
                    case OUTDOOR_HOST_ACCUMULATION_KWH:
                        setOutdoorHostAccumulationkWhSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        // Same float parsing as the currents maximum.
                        setOutdoorHostAccumulationkWhMaximumSupported(Float.valueOf(dataItemValue[2]));
                        break;
                    case HOURS_USED_AFTER_MAINTAINCE:
                        // Only the flag is read; any further fields in the item are ignored.
                        setHoursUsedAfterMaintainceSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        break;
                    case HOURS_USED_AFTER_CLEAN_FILTER:
                        // Also flag only.
                        setHoursUsedAfterCleanFilterSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        break;
                    case AC_LOWEST_TEMPERATURE_SETTING:
                        setAirConLowestTemperatureSettingSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        // Flag, minimum and maximum, the same layout as the temperature setting.
                        setAirConLowestTemperatureSettingMinimumSupported(Integer.valueOf(dataItemValue[2]));
                        setAirConLowestTemperatureSettingMaximumSupported(Integer.valueOf(dataItemValue[3]));
                        break;
                    case HEATER_HIGHEST_TEMPERATURE_SETTING:
                        setHeaterHighestTemperatureSettingSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        // Fills the highestTemperatureSetting range fields, which carry no Heater
                        // prefix though they belong to this item.
                        setHighestTemperatureSettingMinimumSupported(Integer.valueOf(dataItemValue[2]));
                        setHighestTemperatureSettingMaximumSupported(Integer.valueOf(dataItemValue[3]));
                        break;
                    case FAST_OPERATION_SETTING:
                        // Off comes before on here (index 2 off, index 3 on), the reverse of the
                        // mold, energy and vertical-swing cases; fields 1, 0, 1 mean overall and
                        // on are supported but off is not.
                        setFastOperationStateSupported(Integer.valueOf(dataItemValue[1]) != 0);
                        setFastOperationStateOffSupported(Integer.valueOf(dataItemValue[2]) != 0);
                        setFastOperationStateOnSupported(Integer.valueOf(dataItemValue[3]) != 0);
                        break;
                    // Any other constant leaves the Builder unchanged, so services this class does
                    // not model are skipped silently.
                    default:
                        break;
                }
            }
            // Returns the same Builder so that build or further setters can follow in one chain.
            return this;
        }

        /**
         * Each setter stores its argument unchanged, with no range or consistency check, and all
         * except the fast-operation ones return this for chaining; a later call for the same value
         * overwrites an earlier one, including a value set by setData.
         */
        public Builder setBootTimerMaxMinute(int bootTimerMaxMinute) {
            mBootTimerMaxMinute = bootTimerMaxMinute;
            return this;
        }

        public Builder setBootTimerSupported(boolean bootTimerSupported) {
            mIsBootTimerSupported = bootTimerSupported;
            return this;
        }

        public Builder setShutdownTimerSupported(boolean shutdownTimerSupported) {
            mIsShutdownTimerSupported = shutdownTimerSupported;
            return this;
        }

        public Builder setShutdownTimerMaxMinute(int shutdownTimerMaxMinute) {
            mShutdownTimerMaxMinute = shutdownTimerMaxMinute;
            return this;
        }

        public Builder setIndoorHumidityMinimum(int indoorHumidityMinimum) {
            mIndoorHumidityMinimum = indoorHumidityMinimum;
            return this;
        }

        public Builder setIndoorHumidityMaximum(int indoorHumidityMaximum) {
            mIndoorHumidityMaximum = indoorHumidityMaximum;
            return this;
        }

        public Builder setIndoorHumiditySupported(boolean indoorHumiditySupported) {
            mIsIndoorHumiditySupported = indoorHumiditySupported;
            return this;
        }

        public Builder setPowerOnSupported(boolean powerOnSupported) {
            mIsPowerOnSupported = powerOnSupported;
            return this;
        }

        public Builder setPowerOffSupported(boolean powerOffSupported) {
            mIsPowerOffSupported = powerOffSupported;
            return this;
        }

        public Builder setPowerStateSupported(boolean powerStateSupported) {
            mIsPowerStateSupported = powerStateSupported;
            return this;
        }

        /**
         * Used by setData for the sleep timer; the value is stored as given, with no upper limit
         * applied.
         */
        public Builder setSleepModeTimerMaxMinuteSupported(int sleepModeTimerMaxMinuteSupported) {
            mSleepModeTimerMaxMinuteSupported = sleepModeTimerMaxMinuteSupported;
            return this;
        }

        public Builder setSleepModeTimerSupported(boolean sleepModeTimerSupported) {
            mIsSleepModeTimerSupported = sleepModeTimerSupported;
            return this;
        }

        public Builder setIndoorTemperatureMinimumSupported(int indoorTemperatureMinimumSupported) {
            mIndoorTemperatureMinimumSupported = indoorTemperatureMinimumSupported;
            return this;
        }

        public Builder setIndoorTemperatureMaximumSupported(int indoorTemperatureMaximumSupported) {
            mIndoorTemperatureMaximumSupported = indoorTemperatureMaximumSupported;
            return this;
        }

        public Builder setIndoorTemperatureSupported(boolean indoorTemperatureSupported) {
            mIsIndoorTemperatureSupported = indoorTemperatureSupported;
            return this;
        }

        public Builder setOperationModeAirConditionSupported(boolean operationModeAirConditionSupported) {
            mIsOperationModeAirConditionSupported = operationModeAirConditionSupported;
            return this;
        }

        public Builder setOperationModeDehumidificationSupported(boolean operationModeDehumidificationSupported) {
            mIsOperationModeDehumidificationSupported = operationModeDehumidificationSupported;
            return this;
        }

        public Builder setOperationModeAirSupplySupported(boolean operationModeAirSupplySupported) {
            mIsOperationModeAirSupplySupported = operationModeAirSupplySupported;
            return this;
        }

        public Builder setOperationModeAutoSupported(boolean operationModeAutoSupported) {
            mIsOperationModeAutoSupported = operationModeAutoSupported;
            return this;
        }

        public Builder setOperationModeHeaterSupported(boolean operationModeHeaterSupported) {
            mIsOperationModeHeaterSupported = operationModeHeaterSupported;
            return this;
        }

        public Builder setOperationModeSupported(boolean operationModeSupported) {
            mIsOperationModeSupported = operationModeSupported;
            return this;
        }

        public Builder setSAAVoiceStateEnableSupported(boolean SAAVoiceStateEnableSupported) {
            mIsSAAVoiceStateEnableSupported = SAAVoiceStateEnableSupported;
            return this;
        }

        public Builder setSAAVoiceStateDisableSupported(boolean SAAVoiceStateDisableSupported) {
            mIsSAAVoiceStateDisableSupported = SAAVoiceStateDisableSupported;
            return this;
        }

        public Builder setSAAVoiceStateSupported(boolean SAAVoiceStateSupported) {
            mIsSAAVoiceStateSupported = SAAVoiceStateSupported;
            return this;
        }

        public Builder setOutdoorTemperatureMinimumSupported(int outdoorTemperatureMinimumSupported) {
            mOutdoorTemperatureMinimumSupported = outdoorTemperatureMinimumSupported;
            return this;
        }

        public Builder setOutdoorTemperatureMaximumSupported(int outdoorTemperatureMaximumSupported) {
            mOutdoorTemperatureMaximumSupported = outdoorTemperatureMaximumSupported;
            return this;
        }

        public Builder setOutdoorTemperatureSupported(boolean outdoorTemperatureSupported) {
            mIsOutdoorTemperatureSupported = outdoorTemperatureSupported;
            return this;
        }

        public Builder setTemperatureSettingMinimumSupported(int temperatureSettingMinimumSupported) {
            mTemperatureSettingMinimumSupported = temperatureSettingMinimumSupported;
            return this;
        }

        public Builder setTemperatureSettingMaximumSupported(int temperatureSettingMaximumSupported) {
            mTemperatureSettingMaximumSupported = temperatureSettingMaximumSupported;
            return this;
        }

        public Builder setTemperatureSettingSupported(boolean temperatureSettingSupported) {
            mIsTemperatureSettingSupported = temperatureSettingSupported;
            return this;
        }

        public Builder setWindSpeedLevelAutoSupported(boolean windSpeedLevelAutoSupported) {
            mIsWindSpeedLevelAutoSupported = windSpeedLevelAutoSupported;
            return this;
        }

        public Builder setWindSpeedLevelSilentSupported(boolean windSpeedLevelSilentSupported) {
            mIsWindSpeedLevelSilentSupported = windSpeedLevelSilentSupported;
            return this;
        }

        public Builder setWindSpeedLevelBreezeSupported(boolean windSpeedLevelBreezeSupported) {
            mIsWindSpeedLevelBreezeSupported = windSpeedLevelBreezeSupported;
            return this;
        }

        public Builder setWindSpeedLevelWeakSupported(boolean windSpeedLevelWeakSupported) {
            mIsWindSpeedLevelWeakSupported = windSpeedLevelWeakSupported;
            return this;
        }

        public Builder setWindSpeedLevelStrongSupported(boolean windSpeedLevelStrongSupported) {
            mIsWindSpeedLevelStrongSupported = windSpeedLevelStrongSupported;
            return this;
        }

        public Builder setWindSpeedLevelSupported(boolean windSpeedLevelSupported) {
            mIsWindSpeedLevelSupported = windSpeedLevelSupported;
            return this;
        }

        public Builder setMoldPreventStateOffSupported(boolean moldPreventStateOffSupported) {
            mIsMoldPreventStateOffSupported = moldPreventStateOffSupported;
            return this;
        }

        public Builder setMoldPreventStateOnSupported(boolean moldPreventStateOnSupported) {
            mIsMoldPreventStateOnSupported = moldPreventStateOnSupported;
            return this;
        }

        public Builder setMoldPreventStateSupported(boolean moldPreventStateSupported) {
            mIsMoldPreventStateSupported = moldPreventStateSupported;
            return this;
        }

        public Builder setEnergySavingStateOffSupported(boolean energySavingStateOffSupported) {
            mIsEnergySavingStateOffSupported = energySavingStateOffSupported;
            return this;
        }

        public Builder setEnergySavingStateOnSupported(boolean energySavingStateOnSupported) {
            mIsEnergySavingStateOnSupported = energySavingStateOnSupported;
            return this;
        }

        public Builder setEnergySavingStateSupported(boolean energySavingStateSupported) {
            mIsEnergySavingStateSupported = energySavingStateSupported;
            return this;
        }

        /**
         * Accepts any float, including negative values or NaN, and build passes it on unchanged.
         */
        public Builder setOutdoorHostCurrentsMaximumSupported(float outdoorHostCurrentsMaximumSupported) {
            mOutdoorHostCurrentsMaximumSupported = outdoorHostCurrentsMaximumSupported;
            return this;
        }

        public Builder setOutdoorHostCurrentsSupported(boolean outdoorHostCurrentsSupported) {
            mIsOutdoorHostCurrentsSupported = outdoorHostCurrentsSupported;
            return this;
        }

        public Builder setVerticalWindSwingableOnSupported(boolean verticalWindSwingableOnSupported) {
            mIsVerticalWindSwingableOnSupported = verticalWindSwingableOnSupported;
            return this;
        }

        public Builder setVerticalWindSwingableOffSupported(boolean verticalWindSwingableOffSupported) {
            mIsVerticalWindSwingableOffSupported = verticalWindSwingableOffSupported;
            return this;
        }

        public Builder setVerticalWindSwingableSupported(boolean verticalWindSwingableSupported) {
            mIsVerticalWindSwingableSupported = verticalWindSwingableSupported;
            return this;
        }

        public Builder setDisplayBrightnessLevelBrightSupported(boolean displayBrightnessLevelBrightSupported) {
            mIsDisplayBrightnessLevelBrightSupported = displayBrightnessLevelBrightSupported;
            return this;
        }

        public Builder setDisplayBrightnessLevelDarkSupported(boolean displayBrightnessLevelDarkSupported) {
            mIsDisplayBrightnessLevelDarkSupported = displayBrightnessLevelDarkSupported;
            return this;
        }

        public Builder setDisplayBrightnessLevelOffSupported(boolean displayBrightnessLevelOffSupported) {
            mIsDisplayBrightnessLevelOffSupported = displayBrightnessLevelOffSupported;
            return this;
        }

        public Builder setDisplayBrightnessLevelAllOffSupported(boolean displayBrightnessLevelAllOffSupported) {
            mIsDisplayBrightnessLevelAllOffSupported = displayBrightnessLevelAllOffSupported;
            return this;
        }

        public Builder setDisplayBrightnessLevelSupported(boolean displayBrightnessLevelSupported) {
            mIsDisplayBrightnessLevelSupported = displayBrightnessLevelSupported;
            return this;
        }

        public Builder setHorizontalWindDirectionAutoSupported(boolean horizontalWindDirectionAutoSupported) {
            mIsHorizontalWindDirectionAutoSupported = horizontalWindDirectionAutoSupported;
            return this;
        }

        public Builder setHorizontalWindDirectionLeftMostSupported(boolean horizontalWindDirectionLeftMostSupported) {
            mIsHorizontalWindDirectionLeftMostSupported = horizontalWindDirectionLeftMostSupported;
            return this;
        }

        public Builder setHorizontalWindDirectionMiddleLeftSupported(boolean horizontalWindDirectionMiddleLeftSupported) {
            mIsHorizontalWindDirectionMiddleLeftSupported = horizontalWindDirectionMiddleLeftSupported;
            return this;
        }

        public Builder setHorizontalWindDirectionCentralSupported(boolean horizontalWindDirectionCentralSupported) {
            mIsHorizontalWindDirectionCentralSupported = horizontalWindDirectionCentralSupported;
            return this;
        }

        public Builder setHorizontalWindDirectionMiddleRightSupported(boolean horizontalWindDirectionMiddleRightSupported) {
            mIsHorizontalWindDirectionMiddleRightSupported = horizontalWindDirectionMiddleRightSupported;
            return this;
        }

        public Builder setHorizontalWindDirectionRightMostSupported(boolean horizontalWindDirectionRightMostSupported) {
            mIsHorizontalWindDirectionRightMostSupported = horizontalWindDirectionRightMostSupported;
            return this;
        }

        public Builder setHorizontalWindDirectionSupported(boolean horizontalWindDirectionSupported) {
            mIsHorizontalWindDirectionSupported = horizontalWindDirectionSupported;
            return this;
        }

        public Builder setHoursUsedAfterMaintainceSupported(boolean hoursUsedAfterMaintainceSupported) {
            mIsHoursUsedAfterMaintainceSupported = hoursUsedAfterMaintainceSupported;
            return this;
        }

        public Builder setOutdoorHostAccumulationkWhMaximumSupported(float outdoorHostAccumulationkWhMaximumSupported) {
            mOutdoorHostAccumulationkWhMaximumSupported = outdoorHostAccumulationkWhMaximumSupported;
            return this;
        }

        public Builder setOutdoorHostAccumulationkWhSupported(boolean outdoorHostAccumulationkWhSupported) {
            mIsOutdoorHostAccumulationkWhSupported = outdoorHostAccumulationkWhSupported;
            return this;
        }

        public Builder setHoursUsedAfterCleanFilterSupported(boolean hoursUsedAfterCleanFilterSupported) {
            mIsHoursUsedAfterCleanFilterSupported = hoursUsedAfterCleanFilterSupported;
            return this;
        }

        public Builder setAirConLowestTemperatureSettingMinimumSupported(int airConLowestTemperatureSettingMinimumSupported) {
            mAirConLowestTemperatureSettingMinimumSupported = airConLowestTemperatureSettingMinimumSupported;
            return this;
        }

        public Builder setAirConLowestTemperatureSettingMaximumSupported(int airConLowestTemperatureSettingMaximumSupported) {
            mAirConLowestTemperatureSettingMaximumSupported = airConLowestTemperatureSettingMaximumSupported;
            return this;
        }

        public Builder setAirConLowestTemperatureSettingSupported(boolean airConLowestTemperatureSettingSupported) {
            mIsAirConLowestTemperatureSettingSupported = airConLowestTemperatureSettingSupported;
            return this;
        }

        public Builder setHighestTemperatureSettingMinimumSupported(int highestTemperatureSettingMinimumSupported) {
            mHighestTemperatureSettingMinimumSupported = highestTemperatureSettingMinimumSupported;
            return this;
        }

        public Builder setHighestTemperatureSettingMaximumSupported(int highestTemperatureSettingMaximumSupported) {
            mHighestTemperatureSettingMaximumSupported = highestTemperatureSettingMaximumSupported;
            return this;
        }

        public Builder setHeaterHighestTemperatureSettingSupported(boolean heaterHighestTemperatureSettingSupported) {
            mIsHeaterHighestTemperatureSettingSupported = heaterHighestTemperatureSettingSupported;
            return this;
        }

        /**
         * The only way this flag becomes true, since setData never calls it.
         */
        public Builder setControllerProhibitedSupported(boolean ControllerProhibitedSupported) {
            mIsControllerProhibitedSupported = ControllerProhibitedSupported;
            return this;
        }

        public Builder setHumidifierLevelSupported(boolean HumidifierLevelSupported) {
            mIsHumidifierLevelSupported = HumidifierLevelSupported;
            return this;
        }

        public Builder setHumidifierLevelDisableSupported(boolean HumidifierLevelDisableSupported) {
            mIsHumidifierLevelDisableSupported = HumidifierLevelDisableSupported;
            return this;
        }

        public Builder setHumidifierLevelLowSupported(boolean HumidifierLevelLowSupported) {
            mIsHumidifierLevelLowSupported = HumidifierLevelLowSupported;
            return this;
        }


        public Builder setHumidifierLevelHighSupported(boolean HumidifierLevelHighSupported) {
            mIsHumidifierLevelHighSupported = HumidifierLevelHighSupported;
            return this;
        }

        /**
         * Returns void, unlike the setters above, so a setter chain must end before it; setData
         * calls it as a plain statement.
         */
        public void setFastOperationStateOnSupported(boolean fastOperationStateOnSupported) {
            mIsFastOperationStateOnSupported = fastOperationStateOnSupported;
        }

        public void setFastOperationStateOffSupported(boolean fastOperationStateOffSupported) {
            mIsFastOperationStateOffSupported = fastOperationStateOffSupported;
        }

        public void setFastOperationStateSupported(boolean fastOperationStateSupported) {
            mIsFastOperationStateSupported = fastOperationStateSupported;
        }

        /**
         * Copies the current Builder values into a new model. The Builder stays usable and
         * unchanged, so calling build again, or after more setters, gives a separate instance.
         */
        public DKTaiSEIAACSupportListModel build() {
            // Arguments must match the constructor order exactly: the power group goes on, off,
            // overall and the fast-operation group overall, off, on, following the constructor
            // parameters rather than the field order.
            return new DKTaiSEIAACSupportListModel(
                    mBootTimerMaxMinute, mIsBootTimerSupported,
                    mShutdownTimerMaxMinute, mIsShutdownTimerSupported,
                    mIndoorHumidityMinimum, mIndoorHumidityMaximum, mIsIndoorHumiditySupported,
                    mIsPowerOnSupported, mIsPowerOffSupported, mIsPowerStateSupported,
                    mSleepModeTimerMaxMinuteSupported, mIsSleepModeTimerSupported,
                    mIndoorTemperatureMinimumSupported, mIndoorTemperatureMaximumSupported,
                    mIsIndoorTemperatureSupported,
                    mIsOperationModeAirConditionSupported, mIsOperationModeDehumidificationSupported,
                    mIsOperationModeAirSupplySupported, mIsOperationModeAutoSupported,
                    mIsOperationModeHeaterSupported, mIsOperationModeSupported,
                    mIsSAAVoiceStateEnableSupported, mIsSAAVoiceStateDisableSupported,
                    mIsSAAVoiceStateSupported,
                    mOutdoorTemperatureMinimumSupported, mOutdoorTemperatureMaximumSupported,
                    mIsOutdoorTemperatureSupported, mTemperatureSettingMinimumSupported,
                    mTemperatureSettingMaximumSupported, mIsTemperatureSettingSupported,
                    mIsWindSpeedLevelAutoSupported, mIsWindSpeedLevelSilentSupported,
                    mIsWindSpeedLevelBreezeSupported, mIsWindSpeedLevelWeakSupported,
                    mIsWindSpeedLevelStrongSupported, mIsWindSpeedLevelSupported,
                    mIsMoldPreventStateOffSupported, mIsMoldPreventStateOnSupported, mIsMoldPreventStateSupported,
                    mIsEnergySavingStateOffSupported, mIsEnergySavingStateOnSupported, mIsEnergySavingStateSupported,
                    mOutdoorHostCurrentsMaximumSupported, mIsOutdoorHostCurrentsSupported,
                    mIsVerticalWindSwingableOnSupported, mIsVerticalWindSwingableOffSupported, mIsVerticalWindSwingableSupported,
                    mIsDisplayBrightnessLevelBrightSupported, mIsDisplayBrightnessLevelDarkSupported,
                    mIsDisplayBrightnessLevelOffSupported, mIsDisplayBrightnessLevelAllOffSupported,
                    mIsDisplayBrightnessLevelSupported,
                    mIsHorizontalWindDirectionAutoSupported, mIsHorizontalWindDirectionLeftMostSupported,
                    mIsHorizontalWindDirectionMiddleLeftSupported, mIsHorizontalWindDirectionCentralSupported,
                    mIsHorizontalWindDirectionMiddleRightSupported, mIsHorizontalWindDirectionRightMostSupported,
                    mIsHorizontalWindDirectionSupported,
                    mIsHoursUsedAfterMaintainceSupported, mOutdoorHostAccumulationkWhMaximumSupported,
                    mIsOutdoorHostAccumulationkWhSupported,
                    mIsHoursUsedAfterCleanFilterSupported,
                    mAirConLowestTemperatureSettingMinimumSupported, mAirConLowestTemperatureSettingMaximumSupported,
                    mIsAirConLowestTemperatureSettingSupported,
                    mHighestTemperatureSettingMinimumSupported, mHighestTemperatureSettingMaximumSupported,
                    mIsHeaterHighestTemperatureSettingSupported,
                    mIsControllerProhibitedSupported,
                    mIsHumidifierLevelSupported, mIsHumidifierLevelDisableSupported,
                    mIsHumidifierLevelLowSupported, mIsHumidifierLevelHighSupported,
                    mIsFastOperationStateSupported, mIsFastOperationStateOffSupported, mIsFastOperationStateOnSupported);
        }
    }
}
