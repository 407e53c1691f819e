/*
 * Gives an air conditioner's card and setting screens one read-mostly view of that unit: which
 * features it supports, its current state, and the icons and texts that state maps to. Callers
 * only read, except for four boolean card flags, which each have a get/set pair.
 */
package unnamed;

import android.text.SpannableString;

/**
 * What a TaiSEIA air conditioner card and its setting screens read from one air conditioner
 * (AirConditionerPanel): supported features, current state, the icons and texts they map to, and
 * the card's control flags.
 */
public interface AirConditionerModel {
    String getName();

    boolean isLowBattery();

    boolean supportsOperationMode();
    boolean isAirConditionMode();
    boolean isAirSupplyMode();
    boolean isOperationFlag();
    /**
     * The wind speed, sleep timer and timer flags have get/set pairs like this one. No other
     * member of the interface writes anything.
     */
    void setOperationFlag(boolean operationFlag);
    int getModeIcon();
    int getAirSupplyIcon();
    int getDehumidificationIcon();
    int getAutoModeIcon();
    int getHeaterIcon();
    int getModeBackground();
    /**
     * The return type is SpannableString, so styling spans go with the text to whichever view
     * shows it. The same holds for getWindSpeedText.
     */
    SpannableString getTemperatureText();
    int getModeStyle();
    SpannableString getWindSpeedText();
    int getTemperatureIconRes();
    boolean isTemperatureVisible();
    boolean supportsSleepTimer();
    int getSleepTimerLeft();
    int getIndoorTemperature();
    boolean supportsOutdoorAccumulation();
    boolean supportsFilterCleanReminder();
    /**
     * The return type is Integer rather than int, so an implementation may return null. Callers
     * must check for null before unboxing, or the unboxing throws NullPointerException.
     */
    Integer getErrorCode();
    boolean supportsSaaVoice();
    boolean supportsSaaVoiceDisable();
    boolean supportsSaaVoiceEnable();
    boolean isSaaVoiceEnabled();
    boolean supportsMoldPreventOff();
    boolean supportsMoldPreventOn();
    boolean supportsMoldPrevent();
    boolean isMoldPreventOn();
    boolean supportsEnergySavingOff();
    boolean supportsEnergySavingOn();
    boolean supportsEnergySaving();
    boolean isEnergySavingOn();
    boolean isAnyControlPending();
    boolean isPendingExcludingOperation();
    int getPendingIcon();
    int getPendingDetailIcon();
    boolean isPowerOn();
    int getPowerIcon();
    boolean supportsWindSpeed();
    boolean isWindSpeedFlag();
    void setWindSpeedFlag(boolean windSpeedFlag);
    boolean isSleepTimerFlag();
    void setSleepTimerFlag(boolean sleepTimerFlag);
    boolean isTimerFlag();
    void setTimerFlag(boolean timerFlag);
    int getOperationButtonIcon();
    int getWindSpeedButtonIcon();
    int getSleepTimerButtonIcon();
    int getSwingButtonIcon();
    int getStrongWindIcon();
    int getBreezeWindIcon();
    int getWeakWindIcon();
    int getSilentWindIcon();
    int getAutoWindIcon();
    int getWindSpeedIcon();
    int getVerticalSwingOnIcon();
    int getVerticalSwingOffIcon();
    int getVerticalSwingIcon();
    boolean supportsDisplayBrightness();
    boolean isBrightnessBright();
    boolean isBrightnessDark();
    boolean isBrightnessOff();
    boolean isBrightnessAllOff();
    int getHorizontalAutoIcon();
    int getHorizontalLeftMostIcon();
    int getHorizontalMiddleLeftIcon();
    int getHorizontalCentralIcon();
    int getHorizontalMiddleRightIcon();
    int getHorizontalRightMostIcon();
    int getHorizontalDirectionIcon();
    boolean supportsHumidifier();
    boolean isHumidifierDisabled();
    boolean isHumidifierLow();
    boolean isHumidifierHigh();
    boolean supportsFastOperationOff();
    boolean supportsFastOperationOn();
    boolean supportsFastOperation();
    boolean isFastOperationOn();

    boolean isControllable();

    boolean isFastOperationLocked();
}
