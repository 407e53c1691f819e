/*
 * Holds which dehumidifier service features a device reports and the setting ranges it accepts, as
 * boolean flags and integer min/max pairs read through the DKTaiSEIADehumidifierSupportList
 * interface. The values arrive as one delimited string. Builder.setData splits it into records on
 * "||" and into fields on "|". It maps each record's first field through
 * DKTaiSEIADehumidifierServiceID and turns the remaining fields into flags (nonzero means
 * supported) or range bounds using the package-private with* setters. build() then copies every
 * builder field into a new model, and only the model's constructor assigns its fields; anything no
 * record mentioned stays false or 0.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKTaiSEIADehumidifierServiceID;
import com.velrobex.smarthomesdk.utils.DKLog;

/**
 * The model has no setters, and each getter returns the value the constructor copied. A built
 * instance therefore keeps the builder's state from the moment build() ran, and later setData
 * calls on the same builder do not reach it.
 */
public class DKTaiSEIADehumidifierSupportListModel implements DKTaiSEIADehumidifierSupportList {
    /**
     * Log tag for the unknown-service warning in Builder.setData; the nested builder can read it
     * because it is a static of this outer class.
     */
    private static final String TAG = DKTaiSEIADehumidifierSupportListModel.class.getSimpleName();
    /**
     * Each "Supported" flag below is filled from one field of one service record, where cell[0] is
     * the service ID. Within a group, the flag without an Off/On or level suffix comes from
     * cell[1], and the sub-options follow in field order.
     */
    private boolean mIsAirPurifyLevelControlSupported;
    private boolean mIsDefrostSupported;
    private boolean mIsDefrostOffSupported;
    private boolean mIsDefrostOnSupported;
    private boolean mIsErrorCodeSupported;
    private boolean mIsIndoorHumiditySupported;
    private boolean mIsKeyLockControlSupported;
    private boolean mIsKeyLockControlOffSupported;
    private boolean mIsKeyLockControlOnSupported;
    private boolean mIsModeControlSupported;
    private boolean mIsAutoDehumidifySupported;
    private boolean mIsProgramedDehumidifySupported;
    private boolean mIsContinuousDehumidifySupported;
    private boolean mIsClothesDrySupported;
    private boolean mIsAirPurifySupported;
    private boolean mIsMoldPreventSupported;
    private boolean mIsAirSupplySupported;
    private boolean mIsHumanComfortSupported;
    private boolean mIsLowHumiditySupported;
    private boolean mIsEconomizeComfortableSupported;
    private boolean mIsMoldPreventControlSupported;
    private boolean mIsMoldPreventControlOffSupported;
    private boolean mIsMoldPreventControlOnSupported;
    private boolean mIsOperationTimeSettingSupported;
    private boolean mIsPowerControlSupported;
    private boolean mIsPowerControlOffSupported;
    private boolean mIsPowerControlOnSupported;
    private boolean mIsRelativeHumiditySettingSupported;
    private boolean mIsSAAVoiceControlSupported;
    private boolean mIsSAAVoiceControlEnableSupported;
    private boolean mIsSAAVoiceControlDisableSupported;
    private boolean mIsSideVentSupported;
    private boolean mIsSideVentOffSupported;
    private boolean mIsSideVentOnSupported;
    private boolean mIsSoundControlSupported;
    private boolean mIsSoundControlSilentSupported;
    private boolean mIsSoundControlButtonSupported;
    private boolean mIsSoundControlButtonAndWaterFullSupported;
    private boolean mIsWaterFullWarningSupported;
    private boolean mIsWaterFullWarningOffSupported;
    private boolean mIsWaterFullWarningOnSupported;
    private boolean mIsWindSpeedLevelControlSupported;
    private boolean mIsWindSpeedLevelControlSilentSupported;
    private boolean mIsWindSpeedLevelControlBreezeSupported;
    private boolean mIsWindSpeedLevelControlWeakSupported;
    private boolean mIsWindSpeedLevelControlStrongSupported;
    private boolean mIsWindSwingableControlSupported;
    private boolean mIsWindSwingableControlOffSupported;
    private boolean mIsWindSwingableControlOnSupported;
    /**
     * Range bounds stay 0 unless an INDOOR_HUMIDITY, OPERATION_TIME_SETTING or
     * RELATIVE_HUMIDITY_SETTING record supplied them. setData stores min and max exactly as
     * parsed, without comparing them to each other or to the matching support flag.
     */
    private int mIndoorHumidityMax;
    private int mIndoorHumidityMin;
    private int mOperationTimeSettingMax;
    private int mOperationTimeSettingMin;
    private int mRelativeHumiditySettingMax;
    private int mRelativeHumiditySettingMin;

    /**
     * Copies every builder field one to one. All fields are primitives, so the new model shares no
     * state with the builder. The constructor is private, which leaves Builder.build() as the way
     * to obtain an instance from outside this class.
     */
    private DKTaiSEIADehumidifierSupportListModel(Builder pBuilder) {
        mIsAirPurifyLevelControlSupported = pBuilder.mIsAirPurifyLevelControlSupported;
        mIsDefrostSupported = pBuilder.mIsDefrostSupported;
        mIsDefrostOffSupported = pBuilder.mIsDefrostOffSupported;
        mIsDefrostOnSupported = pBuilder.mIsDefrostOnSupported;
        mIsErrorCodeSupported = pBuilder.mIsErrorCodeSupported;
        mIsIndoorHumiditySupported = pBuilder.mIsIndoorHumiditySupported;
        mIsKeyLockControlSupported = pBuilder.mIsKeyLockControlSupported;
        mIsKeyLockControlOffSupported = pBuilder.mIsKeyLockControlOffSupported;
        mIsKeyLockControlOnSupported = pBuilder.mIsKeyLockControlOnSupported;
        mIsModeControlSupported = pBuilder.mIsModeControlSupported;
        mIsAutoDehumidifySupported = pBuilder.mIsAutoDehumidifySupported;
        mIsProgramedDehumidifySupported = pBuilder.mIsProgramedDehumidifySupported;
        mIsContinuousDehumidifySupported = pBuilder.mIsContinuousDehumidifySupported;
        mIsClothesDrySupported = pBuilder.mIsClothesDrySupported;
        mIsAirPurifySupported = pBuilder.mIsAirPurifySupported;
        mIsMoldPreventSupported = pBuilder.mIsMoldPreventSupported;
        mIsAirSupplySupported = pBuilder.mIsAirSupplySupported;
        mIsHumanComfortSupported = pBuilder.mIsHumanComfortSupported;
        mIsLowHumiditySupported = pBuilder.mIsLowHumiditySupported;
        mIsEconomizeComfortableSupported = pBuilder.mIsEconomizeComfortableSupported;
        mIsMoldPreventControlSupported = pBuilder.mIsMoldPreventControlSupported;
        mIsMoldPreventControlOffSupported = pBuilder.mIsMoldPreventControlOffSupported;
        mIsMoldPreventControlOnSupported = pBuilder.mIsMoldPreventControlOnSupported;
        mIsOperationTimeSettingSupported = pBuilder.mIsOperationTimeSettingSupported;
        mIsPowerControlSupported = pBuilder.mIsPowerControlSupported;
        mIsPowerControlOffSupported = pBuilder.mIsPowerControlOffSupported;
        mIsPowerControlOnSupported = pBuilder.mIsPowerControlOnSupported;
        mIsRelativeHumiditySettingSupported = pBuilder.mIsRelativeHumiditySettingSupported;
        mIsSAAVoiceControlSupported = pBuilder.mIsSAAVoiceControlSupported;
        mIsSAAVoiceControlEnableSupported = pBuilder.mIsSAAVoiceControlEnableSupported;
        mIsSAAVoiceControlDisableSupported = pBuilder.mIsSAAVoiceControlDisableSupported;
        mIsSideVentSupported = pBuilder.mIsSideVentSupported;
        mIsSideVentOffSupported = pBuilder.mIsSideVentOffSupported;
        mIsSideVentOnSupported = pBuilder.mIsSideVentOnSupported;
        mIsSoundControlSupported = pBuilder.mIsSoundControlSupported;
        mIsSoundControlSilentSupported = pBuilder.mIsSoundControlSilentSupported;
        mIsSoundControlButtonSupported = pBuilder.mIsSoundControlButtonSupported;
        mIsSoundControlButtonAndWaterFullSupported = pBuilder.mIsSoundControlButtonAndWaterFullSupported;
        mIsWaterFullWarningSupported = pBuilder.mIsWaterFullWarningSupported;
        mIsWaterFullWarningOffSupported = pBuilder.mIsWaterFullWarningOffSupported;
        mIsWaterFullWarningOnSupported = pBuilder.mIsWaterFullWarningOnSupported;
        mIsWindSpeedLevelControlSupported = pBuilder.mIsWindSpeedLevelControlSupported;
        mIsWindSpeedLevelControlSilentSupported = pBuilder.mIsWindSpeedLevelControlSilentSupported;
        mIsWindSpeedLevelControlBreezeSupported = pBuilder.mIsWindSpeedLevelControlBreezeSupported;
        mIsWindSpeedLevelControlWeakSupported = pBuilder.mIsWindSpeedLevelControlWeakSupported;
        mIsWindSpeedLevelControlStrongSupported = pBuilder.mIsWindSpeedLevelControlStrongSupported;
        mIsWindSwingableControlSupported = pBuilder.mIsWindSwingableControlSupported;
        mIsWindSwingableControlOffSupported = pBuilder.mIsWindSwingableControlOffSupported;
        mIsWindSwingableControlOnSupported = pBuilder.mIsWindSwingableControlOnSupported;
        mIndoorHumidityMax = pBuilder.mIndoorHumidityMax;
        mIndoorHumidityMin = pBuilder.mIndoorHumidityMin;
        mOperationTimeSettingMax = pBuilder.mOperationTimeSettingMax;
        mOperationTimeSettingMin = pBuilder.mOperationTimeSettingMin;
        mRelativeHumiditySettingMax = pBuilder.mRelativeHumiditySettingMax;
        mRelativeHumiditySettingMin = pBuilder.mRelativeHumiditySettingMin;

    }

    /**
     * Comes from cell[1] of an AIR_PURIFY_LEVEL_CONTROL record, the only field that record
     * supplies; false when no such record was parsed.
     */
    @Override
    public boolean isAirPurifyLevelControlSupported() {
        return mIsAirPurifyLevelControlSupported;
    }

    /**
     * cell[1] of a DEFROST record; the next two getters return cell[2] (off) and cell[3] (on) of
     * the same record.
     */
    @Override
    public boolean isDefrostSupported() {
        return mIsDefrostSupported;
    }

    @Override
    public boolean isDefrostOffSupported() {
        return mIsDefrostOffSupported;
    }

    @Override
    public boolean isDefrostOnSupported() {
        return mIsDefrostOnSupported;
    }

    /**
     * cell[1] of an ERROR_CODE record, the only field read for that service.
     */
    @Override
    public boolean isErrorCodeSupported() {
        return mIsErrorCodeSupported;
    }

    /**
     * cell[1] of an INDOOR_HUMIDITY record; the same record supplies the minimum from cell[2] and
     * the maximum from cell[3].
     */
    @Override
    public boolean isIndoorHumiditySupported() {
        return mIsIndoorHumiditySupported;
    }

    /**
     * cell[3] of the INDOOR_HUMIDITY record as parsed, possibly negative; 0 when no such record
     * was seen.
     */
    @Override
    public int getIndoorHumidityMax() {
        return mIndoorHumidityMax;
    }

    /**
     * cell[2] of the INDOOR_HUMIDITY record; paired with getIndoorHumidityMax but never checked
     * against it.
     */
    @Override
    public int getIndoorHumidityMin() {
        return mIndoorHumidityMin;
    }

    /**
     * cell[1] of a KEY_LOCK_CONTROL record; off and on support follow from cell[2] and cell[3].
     */
    @Override
    public boolean isKeyLockControlSupported() {
        return mIsKeyLockControlSupported;
    }

    @Override
    public boolean isKeyLockControlOffSupported() {
        return mIsKeyLockControlOffSupported;
    }

    @Override
    public boolean isKeyLockControlOnSupported() {
        return mIsKeyLockControlOnSupported;
    }

    /**
     * cell[1] of a MODE_CONTROL record. The ten mode getters after it read cell[2] through
     * cell[11] of that same record, in the order they are declared here.
     */
    @Override
    public boolean isModeControlSupported() {
        return mIsModeControlSupported;
    }

    /**
     * MODE_CONTROL cell[2].
     */
    @Override
    public boolean isAutoDehumidifySupported() {
        return mIsAutoDehumidifySupported;
    }

    /**
     * MODE_CONTROL cell[3].
     */
    @Override
    public boolean isProgramedDehumidifySupported() {
        return mIsProgramedDehumidifySupported;
    }

    /**
     * MODE_CONTROL cell[4].
     */
    @Override
    public boolean isContinuousDehumidifySupported() {
        return mIsContinuousDehumidifySupported;
    }

    /**
     * MODE_CONTROL cell[5].
     */
    @Override
    public boolean isClothesDrySupported() {
        return mIsClothesDrySupported;
    }

    /**
     * A mode flag from MODE_CONTROL cell[6]. It is separate from isAirPurifyLevelControlSupported,
     * which comes from its own record type.
     */
    @Override
    public boolean isAirPurifySupported() {
        return mIsAirPurifySupported;
    }

    /**
     * A mode flag from MODE_CONTROL cell[7]. It is independent of the MOLD_PREVENT_CONTROL flags
     * further down.
     */
    @Override
    public boolean isMoldPreventSupported() {
        return mIsMoldPreventSupported;
    }

    /**
     * MODE_CONTROL cell[8].
     */
    @Override
    public boolean isAirSupplySupported() {
        return mIsAirSupplySupported;
    }

    /**
     * MODE_CONTROL cell[9].
     */
    @Override
    public boolean isHumanComfortSupported() {
        return mIsHumanComfortSupported;
    }

    /**
     * MODE_CONTROL cell[10].
     */
    @Override
    public boolean isLowHumiditySupported() {
        return mIsLowHumiditySupported;
    }

    /**
     * MODE_CONTROL cell[11], the last field that case reads, so a MODE_CONTROL record must carry
     * twelve fields including the ID.
     */
    @Override
    public boolean isEconomizeComfortableSupported() {
        return mIsEconomizeComfortableSupported;
    }

    /**
     * cell[1] of a MOLD_PREVENT_CONTROL record; off and on support come from cell[2] and cell[3].
     */
    @Override
    public boolean isMoldPreventControlSupported() {
        return mIsMoldPreventControlSupported;
    }

    @Override
    public boolean isMoldPreventControlOffSupported() {
        return mIsMoldPreventControlOffSupported;
    }

    @Override
    public boolean isMoldPreventControlOnSupported() {
        return mIsMoldPreventControlOnSupported;
    }

    /**
     * cell[1] of an OPERATION_TIME_SETTING record; the bounds below come from the same record.
     */
    @Override
    public boolean isOperationTimeSettingSupported() {
        return mIsOperationTimeSettingSupported;
    }

    /**
     * cell[3] of the OPERATION_TIME_SETTING record; 0 if none was parsed.
     */
    @Override
    public int getOperationTimeSettingMax() {
        return mOperationTimeSettingMax;
    }

    /**
     * cell[2] of the OPERATION_TIME_SETTING record; the minimum is stored first in the record,
     * before the maximum.
     */
    @Override
    public int getOperationTimeSettingMin() {
        return mOperationTimeSettingMin;
    }

    /**
     * cell[1] of a POWER_CONTROL record; cell[2] feeds off support and cell[3] feeds on support.
     */
    @Override
    public boolean isPowerControlSupported() {
        return mIsPowerControlSupported;
    }

    @Override
    public boolean isPowerControlOffSupported() {
        return mIsPowerControlOffSupported;
    }

    @Override
    public boolean isPowerControlOnSupported() {
        return mIsPowerControlOnSupported;
    }

    /**
     * cell[1] of a RELATIVE_HUMIDITY_SETTING record; cell[2] gives the minimum and cell[3] the
     * maximum.
     */
    @Override
    public boolean isRelativeHumiditySettingSupported() {
        return mIsRelativeHumiditySettingSupported;
    }

    /**
     * cell[3] of the RELATIVE_HUMIDITY_SETTING record, stored unchecked.
     */
    @Override
    public int getRelativeHumiditySettingMax() {
        return mRelativeHumiditySettingMax;
    }

    /**
     * cell[2] of the RELATIVE_HUMIDITY_SETTING record.
     */
    @Override
    public int getRelativeHumiditySettingMin() {
        return mRelativeHumiditySettingMin;
    }

    /**
     * cell[1] of a SAA_VOICE_CONTROL record. Here cell[2] feeds enable and cell[3] feeds disable,
     * so the "on" option comes first, unlike the off-then-on order of the other two-state groups.
     */
    @Override
    public boolean isSAAVoiceControlSupported() {
        return mIsSAAVoiceControlSupported;
    }

    @Override
    public boolean isSAAVoiceControlEnableSupported() {
        return mIsSAAVoiceControlEnableSupported;
    }

    @Override
    public boolean isSAAVoiceControlDisableSupported() {
        return mIsSAAVoiceControlDisableSupported;
    }

    /**
     * cell[1] of a SIDE_VENT record; off from cell[2], on from cell[3].
     */
    @Override
    public boolean isSideVentSupported() {
        return mIsSideVentSupported;
    }

    @Override
    public boolean isSideVentOffSupported() {
        return mIsSideVentOffSupported;
    }

    @Override
    public boolean isSideVentOnSupported() {
        return mIsSideVentOnSupported;
    }

    /**
     * cell[1] of a SOUND_CONTROL record; silent, button, and button-and-water-full come from
     * cell[2], cell[3] and cell[4].
     */
    @Override
    public boolean isSoundControlSupported() {
        return mIsSoundControlSupported;
    }

    @Override
    public boolean isSoundControlSilentSupported() {
        return mIsSoundControlSilentSupported;
    }

    @Override
    public boolean isSoundControlButtonSupported() {
        return mIsSoundControlButtonSupported;
    }

    @Override
    public boolean isSoundControlButtonAndWaterFullSupported() {
        return mIsSoundControlButtonAndWaterFullSupported;
    }

    /**
     * cell[1] of a WATER_FULL_WARNING record; off from cell[2], on from cell[3].
     */
    @Override
    public boolean isWaterFullWarningSupported() {
        return mIsWaterFullWarningSupported;
    }

    @Override
    public boolean isWaterFullWarningOffSupported() {
        return mIsWaterFullWarningOffSupported;
    }

    @Override
    public boolean isWaterFullWarningOnSupported() {
        return mIsWaterFullWarningOnSupported;
    }

    /**
     * cell[1] of a record mapped to WIND_SPEED_CONTROL; silent, breeze, weak and strong come from
     * cell[2] through cell[5] in that order.
     */
    @Override
    public boolean isWindSpeedLevelControlSupported() {
        return mIsWindSpeedLevelControlSupported;
    }

    @Override
    public boolean isWindSpeedLevelControlSilentSupported() {
        return mIsWindSpeedLevelControlSilentSupported;
    }

    @Override
    public boolean isWindSpeedLevelControlBreezeSupported() {
        return mIsWindSpeedLevelControlBreezeSupported;
    }

    @Override
    public boolean isWindSpeedLevelControlWeakSupported() {
        return mIsWindSpeedLevelControlWeakSupported;
    }

    @Override
    public boolean isWindSpeedLevelControlStrongSupported() {
        return mIsWindSpeedLevelControlStrongSupported;
    }

    /**
     * cell[1] of a WIND_SWINGABLE_CONTROL record; off from cell[2], on from cell[3].
     */
    @Override
    public boolean isWindSwingableControlSupported() {
        return mIsWindSwingableControlSupported;
    }

    @Override
    public boolean isWindSwingableControlOffSupported() {
        return mIsWindSwingableControlOffSupported;
    }

    @Override
    public boolean isWindSwingableControlOnSupported() {
        return mIsWindSwingableControlOnSupported;
    }

    /**
     * Lists every field under its field name, the flags first and then the six range bounds.
     * Printing it shows directly which flags a given setData input switched on.
     */
    @Override
    public String toString() {
        return "DKTaiSEIADehumidifierSupportListModel{" +
                "mIsAirPurifyLevelControlSupported=" + mIsAirPurifyLevelControlSupported +
                ", mIsDefrostSupported=" + mIsDefrostSupported +
                ", mIsDefrostOffSupported=" + mIsDefrostOffSupported +
                ", mIsDefrostOnSupported=" + mIsDefrostOnSupported +
                ", mIsErrorCodeSupported=" + mIsErrorCodeSupported +
                ", mIsIndoorHumiditySupported=" + mIsIndoorHumiditySupported +
                ", mIsKeyLockControlSupported=" + mIsKeyLockControlSupported +
                ", mIsKeyLockControlOffSupported=" + mIsKeyLockControlOffSupported +
                ", mIsKeyLockControlOnSupported=" + mIsKeyLockControlOnSupported +
                ", mIsModeControlSupported=" + mIsModeControlSupported +
                ", mIsAutoDehumidifySupported=" + mIsAutoDehumidifySupported +
                ", mIsProgramedDehumidifySupported=" + mIsProgramedDehumidifySupported +
                ", mIsContinuousDehumidifySupported=" + mIsContinuousDehumidifySupported +
                ", mIsClothesDrySupported=" + mIsClothesDrySupported +
                ", mIsAirPurifySupported=" + mIsAirPurifySupported +
                ", mIsMoldPreventSupported=" + mIsMoldPreventSupported +
                ", mIsAirSupplySupported=" + mIsAirSupplySupported +
                ", mIsHumanComfortSupported=" + mIsHumanComfortSupported +
                ", mIsLowHumiditySupported=" + mIsLowHumiditySupported +
                ", mIsEconomizeComfortableSupported=" + mIsEconomizeComfortableSupported +
                ", mIsMoldPreventControlSupported=" + mIsMoldPreventControlSupported +
                ", mIsMoldPreventControlOffSupported=" + mIsMoldPreventControlOffSupported +
                ", mIsMoldPreventControlOnSupported=" + mIsMoldPreventControlOnSupported +
                ", mIsOperationTimeSettingSupported=" + mIsOperationTimeSettingSupported +
                ", mIsPowerControlSupported=" + mIsPowerControlSupported +
                ", mIsPowerControlOffSupported=" + mIsPowerControlOffSupported +
                ", mIsPowerControlOnSupported=" + mIsPowerControlOnSupported +
                ", mIsRelativeHumiditySettingSupported=" + mIsRelativeHumiditySettingSupported +
                ", mIsSAAVoiceControlSupported=" + mIsSAAVoiceControlSupported +
                ", mIsSAAVoiceControlEnableSupported=" + mIsSAAVoiceControlEnableSupported +
                ", mIsSAAVoiceControlDisableSupported=" + mIsSAAVoiceControlDisableSupported +
                ", mIsSideVentSupported=" + mIsSideVentSupported +
                ", mIsSideVentOffSupported=" + mIsSideVentOffSupported +
                ", mIsSideVentOnSupported=" + mIsSideVentOnSupported +
                ", mIsSoundControlSupported=" + mIsSoundControlSupported +
                ", mIsSoundControlSilentSupported=" + mIsSoundControlSilentSupported +
                ", mIsSoundControlButtonSupported=" + mIsSoundControlButtonSupported +
                ", mIsSoundControlButtonAndWaterFullSupported=" + mIsSoundControlButtonAndWaterFullSupported +
                ", mIsWaterFullWarningSupported=" + mIsWaterFullWarningSupported +
                ", mIsWaterFullWarningOffSupported=" + mIsWaterFullWarningOffSupported +
                ", mIsWaterFullWarningOnSupported=" + mIsWaterFullWarningOnSupported +
                ", mIsWindSpeedLevelControlSupported=" + mIsWindSpeedLevelControlSupported +
                ", mIsWindSpeedLevelControlSilentSupported=" + mIsWindSpeedLevelControlSilentSupported +
                ", mIsWindSpeedLevelControlBreezeSupported=" + mIsWindSpeedLevelControlBreezeSupported +
                ", mIsWindSpeedLevelControlWeakSupported=" + mIsWindSpeedLevelControlWeakSupported +
                ", mIsWindSpeedLevelControlStrongSupported=" + mIsWindSpeedLevelControlStrongSupported +
                ", mIsWindSwingableControlSupported=" + mIsWindSwingableControlSupported +
                ", mIsWindSwingableControlOffSupported=" + mIsWindSwingableControlOffSupported +
                ", mIsWindSwingableControlOnSupported=" + mIsWindSwingableControlOnSupported +
                ", mIndoorHumidityMax=" + mIndoorHumidityMax +
                ", mIndoorHumidityMin=" + mIndoorHumidityMin +
                ", mOperationTimeSettingMax=" + mOperationTimeSettingMax +
                ", mOperationTimeSettingMin=" + mOperationTimeSettingMin +
                ", mRelativeHumiditySettingMax=" + mRelativeHumiditySettingMax +
                ", mRelativeHumiditySettingMin=" + mRelativeHumiditySettingMin +
                '}';
    }

    /**
     * Collects parsed values until build() copies them. Fields start at false and 0. Each record
     * that setData parses overwrites only its own service's fields, so a later record for the same
     * service replaces an earlier one, and fields no record touches keep their previous values
     * across repeated setData calls. The builder has an implicit public constructor, while its
     * with* setters are package-private, so code outside the package fills it only through
     * setData.
     */
    public static final class Builder {
        private boolean mIsAirPurifyLevelControlSupported;
        private boolean mIsDefrostSupported;
        private boolean mIsDefrostOffSupported;
        private boolean mIsDefrostOnSupported;
        private boolean mIsErrorCodeSupported;
        private boolean mIsIndoorHumiditySupported;
        private boolean mIsKeyLockControlSupported;
        private boolean mIsKeyLockControlOffSupported;
        private boolean mIsKeyLockControlOnSupported;
        private boolean mIsModeControlSupported;
        private boolean mIsAutoDehumidifySupported;
        private boolean mIsProgramedDehumidifySupported;
        private boolean mIsContinuousDehumidifySupported;
        private boolean mIsClothesDrySupported;
        private boolean mIsAirPurifySupported;
        private boolean mIsMoldPreventSupported;
        private boolean mIsAirSupplySupported;
        private boolean mIsHumanComfortSupported;
        private boolean mIsLowHumiditySupported;
        public boolean mIsEconomizeComfortableSupported;
        private boolean mIsMoldPreventControlSupported;
        private boolean mIsMoldPreventControlOffSupported;
        private boolean mIsMoldPreventControlOnSupported;
        private boolean mIsOperationTimeSettingSupported;
        private boolean mIsPowerControlSupported;
        private boolean mIsPowerControlOffSupported;
        private boolean mIsPowerControlOnSupported;
        private boolean mIsRelativeHumiditySettingSupported;
        private boolean mIsSAAVoiceControlSupported;
        private boolean mIsSAAVoiceControlEnableSupported;
        private boolean mIsSAAVoiceControlDisableSupported;
        private boolean mIsSideVentSupported;
        private boolean mIsSideVentOffSupported;
        private boolean mIsSideVentOnSupported;
        private boolean mIsSoundControlSupported;
        private boolean mIsSoundControlSilentSupported;
        private boolean mIsSoundControlButtonSupported;
        private boolean mIsSoundControlButtonAndWaterFullSupported;
        private boolean mIsWaterFullWarningSupported;
        private boolean mIsWaterFullWarningOffSupported;
        private boolean mIsWaterFullWarningOnSupported;
        private boolean mIsWindSpeedLevelControlSupported;
        private boolean mIsWindSpeedLevelControlSilentSupported;
        private boolean mIsWindSpeedLevelControlBreezeSupported;
        private boolean mIsWindSpeedLevelControlWeakSupported;
        private boolean mIsWindSpeedLevelControlStrongSupported;
        private boolean mIsWindSwingableControlSupported;
        private boolean mIsWindSwingableControlOffSupported;
        private boolean mIsWindSwingableControlOnSupported;
        /**
         * Range fields hold whatever Integer.valueOf parsed, including negative values; setData
         * sets min and max from adjacent fields of one record.
         */
        private int mIndoorHumidityMax;
        private int mIndoorHumidityMin;
        private int mOperationTimeSettingMax;
        private int mOperationTimeSettingMin;
        private int mRelativeHumiditySettingMax;
        private int mRelativeHumiditySettingMin;

        /**
         * Each with* setter overwrites one field without validation and returns this, so calls can
         * be chained; setData is the caller that drives them.
         */
        Builder withAirPurifyLevelControlSupported(boolean pIsSupported) {
            mIsAirPurifyLevelControlSupported = pIsSupported;
            return this;
        }

        Builder withDefrostSupported(boolean pIsSupported) {
            mIsDefrostSupported = pIsSupported;
            return this;
        }

        Builder withDefrostOffSupported(boolean pIsSupported) {
            mIsDefrostOffSupported = pIsSupported;
            return this;
        }

        Builder withDefrostOnSupported(boolean pIsSupported) {
            mIsDefrostOnSupported = pIsSupported;
            return this;
        }

        Builder withErrorCodeSupported(boolean pIsSupported) {
            mIsErrorCodeSupported = pIsSupported;
            return this;
        }

        Builder withIndoorHumiditySupported(boolean pIsSupported) {
            mIsIndoorHumiditySupported = pIsSupported;
            return this;
        }

        Builder withKeyLockControlSupported(boolean pIsSupported) {
            mIsKeyLockControlSupported = pIsSupported;
            return this;
        }

        Builder withKeyLockControlOffSupported(boolean pIsSupported) {
            mIsKeyLockControlOffSupported = pIsSupported;
            return this;
        }

        Builder withKeyLockControlOnSupported(boolean pIsSupported) {
            mIsKeyLockControlOnSupported = pIsSupported;
            return this;
        }

        Builder withModeControlSupported(boolean pIsSupported) {
            mIsModeControlSupported = pIsSupported;
            return this;
        }

        Builder withAutoDehumidifySupported(boolean pIsSupported) {
            mIsAutoDehumidifySupported = pIsSupported;
            return this;
        }

        Builder withProgramedDehumidifySupported(boolean pIsSupported) {
            mIsProgramedDehumidifySupported = pIsSupported;
            return this;
        }

        Builder withContinuousDehumidifySupported(boolean pIsSupported) {
            mIsContinuousDehumidifySupported = pIsSupported;
            return this;
        }

        Builder withClothesDrySupported(boolean pIsSupported) {
            mIsClothesDrySupported = pIsSupported;
            return this;
        }

        Builder withAirPurifySupported(boolean pIsSupported) {
            mIsAirPurifySupported = pIsSupported;
            return this;
        }

        Builder withMoldPreventSupported(boolean pIsSupported) {
            mIsMoldPreventSupported = pIsSupported;
            return this;
        }

        Builder withAirSupplySupported(boolean pIsSupported) {
            mIsAirSupplySupported = pIsSupported;
            return this;
        }

        Builder withHumanComfortSupported(boolean pIsSupported) {
            mIsHumanComfortSupported = pIsSupported;
            return this;
        }

        Builder withLowHumiditySupported(boolean pIsSupported) {
            mIsLowHumiditySupported = pIsSupported;
            return this;
        }

        Builder withEconomizeComfortableSupported(boolean pIsSupported) {
            mIsEconomizeComfortableSupported = pIsSupported;
            return this;
        }

        Builder withMoldPreventControlSupported(boolean pIsSupported) {
            mIsMoldPreventControlSupported = pIsSupported;
            return this;
        }

        Builder withMoldPreventControlOffSupported(boolean pIsSupported) {
            mIsMoldPreventControlOffSupported = pIsSupported;
            return this;
        }

        Builder withMoldPreventControlOnSupported(boolean pIsSupported) {
            mIsMoldPreventControlOnSupported = pIsSupported;
            return this;
        }

        Builder withOperationTimeSettingSupported(boolean pIsSupported) {
            mIsOperationTimeSettingSupported = pIsSupported;
            return this;
        }

        Builder withPowerControlSupported(boolean pIsSupported) {
            mIsPowerControlSupported = pIsSupported;
            return this;
        }

        Builder withPowerControlOffSupported(boolean pIsSupported) {
            mIsPowerControlOffSupported = pIsSupported;
            return this;
        }

        Builder withPowerControlOnSupported(boolean pIsSupported) {
            mIsPowerControlOnSupported = pIsSupported;
            return this;
        }

        Builder withRelativeHumiditySettingSupported(boolean pIsSupported) {
            mIsRelativeHumiditySettingSupported = pIsSupported;
            return this;
        }

        Builder withSAAVoiceControlSupported(boolean pIsSupported) {
            mIsSAAVoiceControlSupported = pIsSupported;
            return this;
        }

        Builder withSAAVoiceControlEnableSupported(boolean pIsSupported) {
            mIsSAAVoiceControlEnableSupported = pIsSupported;
            return this;
        }

        Builder withSAAVoiceControlDisableSupported(boolean pIsSupported) {
            mIsSAAVoiceControlDisableSupported = pIsSupported;
            return this;
        }

        Builder withSideVentSupported(boolean pIsSupported) {
            mIsSideVentSupported = pIsSupported;
            return this;
        }

        Builder withSideVentOffSupported(boolean pIsSupported) {
            mIsSideVentOffSupported = pIsSupported;
            return this;
        }

        Builder withSideVentOnSupported(boolean pIsSupported) {
            mIsSideVentOnSupported = pIsSupported;
            return this;
        }

        Builder withSoundControlSupported(boolean pIsSupported) {
            mIsSoundControlSupported = pIsSupported;
            return this;
        }

        Builder withSoundControlSilentSupported(boolean pIsSupported) {
            mIsSoundControlSilentSupported = pIsSupported;
            return this;
        }

        Builder withSoundControlButtonSupported(boolean pIsSupported) {
            mIsSoundControlButtonSupported = pIsSupported;
            return this;
        }

        Builder withSoundControlButtonAndWaterFullSupported(boolean pIsSupported) {
            mIsSoundControlButtonAndWaterFullSupported = pIsSupported;
            return this;
        }

        Builder withWaterFullWarningSupported(boolean pIsSupported) {
            mIsWaterFullWarningSupported = pIsSupported;
            return this;
        }

        Builder withWaterFullWarningOffSupported(boolean pIsSupported) {
            mIsWaterFullWarningOffSupported = pIsSupported;
            return this;
        }

        Builder withWaterFullWarningOnSupported(boolean pIsSupported) {
            mIsWaterFullWarningOnSupported = pIsSupported;
            return this;
        }

        Builder withWindSpeedLevelControlSupported(boolean pIsSupported) {
            mIsWindSpeedLevelControlSupported = pIsSupported;
            return this;
        }

        Builder withWindSpeedLevelControlSilentSupported(boolean pIsSupported) {
            mIsWindSpeedLevelControlSilentSupported = pIsSupported;
            return this;
        }

        Builder withWindSpeedLevelControlBreezeSupported(boolean pIsSupported) {
            mIsWindSpeedLevelControlBreezeSupported = pIsSupported;
            return this;
        }

        Builder withWindSpeedLevelControlWeakSupported(boolean pIsSupported) {
            mIsWindSpeedLevelControlWeakSupported = pIsSupported;
            return this;
        }

        Builder withWindSpeedLevelControlStrongSupported(boolean pIsSupported) {
            mIsWindSpeedLevelControlStrongSupported = pIsSupported;
            return this;
        }

        Builder withWindSwingableControlSupported(boolean pIsSupported) {
            mIsWindSwingableControlSupported = pIsSupported;
            return this;
        }

        Builder withWindSwingableControlOffSupported(boolean pIsSupported) {
            mIsWindSwingableControlOffSupported = pIsSupported;
            return this;
        }

        Builder withWindSwingableControlOnSupported(boolean pIsSupported) {
            mIsWindSwingableControlOnSupported = pIsSupported;
            return this;
        }

        /**
         * setData passes the Integer returned by Integer.valueOf, which is auto-unboxed to int
         * here.
         */
        Builder withIndoorHumidityMax(int pIndoorHumidityMax) {
            mIndoorHumidityMax = pIndoorHumidityMax;
            return this;
        }

        Builder withIndoorHumidityMin(int pIndoorHumidityMin) {
            mIndoorHumidityMin = pIndoorHumidityMin;
            return this;
        }

        Builder withOperationTimeSettingMax(int pOperationTimeSettingMax) {
            mOperationTimeSettingMax = pOperationTimeSettingMax;
            return this;
        }

        Builder withOperationTimeSettingMin(int pOperationTimeSettingMin) {
            mOperationTimeSettingMin = pOperationTimeSettingMin;
            return this;
        }

        Builder withRelativeHumiditySettingMax(int pRelativeHumiditySettingMax) {
            mRelativeHumiditySettingMax = pRelativeHumiditySettingMax;
            return this;
        }

        Builder withRelativeHumiditySettingMin(int pRelativeHumiditySettingMin) {
            mRelativeHumiditySettingMin = pRelativeHumiditySettingMin;
            return this;
        }

        /**
         * Parses the support string and returns this. Records are separated by "||" and fields by
         * "|". For example, "p|1|0|1||q|1" gives the records "p|1|0|1" and "q|1". The first of
         * these becomes the cells p, 1, 0, 1, where p must be a numeric service ID. Records are
         * applied in order, so an exception partway through leaves the earlier records already
         * written to the builder.
         */
        public Builder setData(String pData) {
            // For null or empty input, the method skips parsing and falls through to return the
            // builder unchanged.
            if (pData != null && pData.length() != 0) {
                // The pipes are escaped because "|" is regex alternation in String.split.
                // String.split also drops trailing empty strings, so "p||q||" yields just p and q.
                String[] data = pData.split("\\|\\|");
                // Input made only of separators, such as "||||", splits to a zero-length array,
                // since every piece is an empty trailing string.
                if (data.length == 0) {
                    return this;
                }
                for (String item : data) {
                    // A leading "||", or four pipes in a row in the middle, produces an empty
                    // piece that is skipped here instead of being parsed.
                    if (item == null || item.length() == 0) {
                        continue;
                    }
                    // At this point the "||" separators have already been removed, so a single "|"
                    // splits the record into fields. Trailing empty fields are dropped: "x|1|0|"
                    // gives three cells, not four.
                    String[] cell = item.split("\\|");
                    // Records with no field after the ID are ignored. This check guarantees only
                    // cell[1], however. Each case below reads a fixed number of cells, and a
                    // record shorter than its case expects throws ArrayIndexOutOfBoundsException
                    // out of setData.
                    if (cell.length < 2) {
                        continue;
                    }
                    // Integer.valueOf accepts an optional sign and decimal digits. Letters, spaces
                    // or an empty ID field throw NumberFormatException, which setData does not
                    // catch.
                    int serviceID = Integer.valueOf(cell[0]).intValue();
                    // Converts the numeric ID to an enum constant; how an ID with no matching
                    // constant is handled depends on that enum's valueOf.
                    DKTaiSEIADehumidifierServiceID sdk_serviceID = DKTaiSEIADehumidifierServiceID.valueOf(serviceID);
                    boolean enable = false;
                    // Every flag in the cases below is a nonzero test. "1", "2" and "-1" all count
                    // as supported, and only a value that parses to 0, such as "0" or "00", counts
                    // as unsupported.
                    switch (sdk_serviceID) {
                        // Reads cell[1] to cell[3], so a DEFROST record needs four cells including
                        // the ID.
                        case DEFROST:
                            withDefrostSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withDefrostOffSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            enable = Integer.valueOf(cell[3]).intValue() != 0;
                            withDefrostOnSupported(enable);
                            break;
                        // Reads only cell[1], so the minimum two-cell record is enough.
                        case ERROR_CODE:
                            enable = Integer.valueOf(cell[1]).intValue() != 0;
                            withErrorCodeSupported(enable);
                            break;
                        // Reads cell[1] to cell[3], with the minimum taken before the maximum. For
                        // example, cells ID, 1, 30, 90 set the flag to true, the minimum to 30 and
                        // the maximum to 90.
                        case INDOOR_HUMIDITY:
                            enable = Integer.valueOf(cell[1]).intValue() != 0;
                            withIndoorHumiditySupported(enable);
                            withIndoorHumidityMin(Integer.valueOf(cell[2]));
                            withIndoorHumidityMax(Integer.valueOf(cell[3]));
                            break;
                        // Reads cell[1] to cell[3], covering overall, off and on support.
                        case KEY_LOCK_CONTROL:
                            withKeyLockControlSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withKeyLockControlOffSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            enable = Integer.valueOf(cell[3]).intValue() != 0;
                            withKeyLockControlOnSupported(enable);
                            break;
                        // Reads cell[1] to cell[11], so a MODE_CONTROL record needs twelve cells.
                        // With eleven cells, every mode flag through cell[10] is set before
                        // cell[11] throws.
                        case MODE_CONTROL:
                            withModeControlSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withAutoDehumidifySupported(Integer.valueOf(cell[2]).intValue() != 0);
                            withProgramedDehumidifySupported(Integer.valueOf(cell[3]).intValue() != 0);
                            withContinuousDehumidifySupported(Integer.valueOf(cell[4]).intValue() != 0);
                            withClothesDrySupported(Integer.valueOf(cell[5]).intValue() != 0);
                            withAirPurifySupported(Integer.valueOf(cell[6]).intValue() != 0);
                            withMoldPreventSupported(Integer.valueOf(cell[7]).intValue() != 0);
                            withAirSupplySupported(Integer.valueOf(cell[8]).intValue() != 0);
                            withHumanComfortSupported(Integer.valueOf(cell[9]).intValue() != 0);
                            withLowHumiditySupported(Integer.valueOf(cell[10]).intValue() != 0);
                            enable = Integer.valueOf(cell[11]).intValue() != 0;
                            withEconomizeComfortableSupported(enable);
                            break;
                        // Reads cell[1] to cell[3], in the same overall/off/on layout as the other
                        // two-state groups.
                        case MOLD_PREVENT_CONTROL:
                            withMoldPreventControlSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withMoldPreventControlOffSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            enable = Integer.valueOf(cell[3]).intValue() != 0;
                            withMoldPreventControlOnSupported(enable);
                            break;
                        // Reads cell[1] to cell[3], minimum then maximum. A record such as ID, 0,
                        // 1, 24 still stores the bounds while marking the setting unsupported.
                        case OPERATION_TIME_SETTING:
                            enable = Integer.valueOf(cell[1]).intValue() != 0;
                            withOperationTimeSettingSupported(enable);
                            withOperationTimeSettingMin(Integer.valueOf(cell[2]));
                            withOperationTimeSettingMax(Integer.valueOf(cell[3]));
                            break;
                        // Reads cell[1] to cell[3]: overall, off, on.
                        case POWER_CONTROL:
                            withPowerControlSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withPowerControlOffSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            enable = Integer.valueOf(cell[3]).intValue() != 0;
                            withPowerControlOnSupported(enable);
                            break;
                        // Reads cell[1] to cell[3], with the same min-then-max layout as
                        // INDOOR_HUMIDITY.
                        case RELATIVE_HUMIDITY_SETTING:
                            enable = Integer.valueOf(cell[1]).intValue() != 0;
                            withRelativeHumiditySettingSupported(enable);
                            withRelativeHumiditySettingMin(Integer.valueOf(cell[2]));
                            withRelativeHumiditySettingMax(Integer.valueOf(cell[3]));
                            break;
                        // Reads cell[1] to cell[3]. Here cell[2] is enable and cell[3] is disable,
                        // the reverse of the off/on order used elsewhere.
                        case SAA_VOICE_CONTROL:
                            withSAAVoiceControlSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withSAAVoiceControlEnableSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            enable = Integer.valueOf(cell[3]).intValue() != 0;
                            withSAAVoiceControlDisableSupported(enable);
                            break;
                        // Reads cell[1] to cell[3]: overall, off, on.
                        case SIDE_VENT:
                            withSideVentSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withSideVentOffSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            enable = Integer.valueOf(cell[3]).intValue() != 0;
                            withSideVentOnSupported(enable);
                            break;
                        // Reads cell[1] to cell[4], so a SOUND_CONTROL record needs five cells.
                        case SOUND_CONTROL:
                            withSoundControlSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withSoundControlSilentSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            withSoundControlButtonSupported(Integer.valueOf(cell[3]).intValue() != 0);
                            enable = Integer.valueOf(cell[4]).intValue() != 0;
                            withSoundControlButtonAndWaterFullSupported(enable);
                            break;
                        // Reads cell[1] to cell[3]: overall, off, on.
                        case WATER_FULL_WARNING:
                            withWaterFullWarningSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withWaterFullWarningOffSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            enable = Integer.valueOf(cell[3]).intValue() != 0;
                            withWaterFullWarningOnSupported(enable);
                            break;
                        // Reads cell[1] to cell[5], so this record needs six cells. It fills the
                        // flags named WindSpeedLevelControl.
                        case WIND_SPEED_CONTROL:
                            withWindSpeedLevelControlSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withWindSpeedLevelControlSilentSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            withWindSpeedLevelControlBreezeSupported(Integer.valueOf(cell[3]).intValue() != 0);
                            withWindSpeedLevelControlWeakSupported(Integer.valueOf(cell[4]).intValue() != 0);
                            enable = Integer.valueOf(cell[5]).intValue() != 0;
                            withWindSpeedLevelControlStrongSupported(enable);
                            break;
                        // Reads cell[1] to cell[3]: overall, off, on.
                        case WIND_SWINGABLE_CONTROL:
                            withWindSwingableControlSupported(Integer.valueOf(cell[1]).intValue() != 0);
                            withWindSwingableControlOffSupported(Integer.valueOf(cell[2]).intValue() != 0);
                            enable = Integer.valueOf(cell[3]).intValue() != 0;
                            withWindSwingableControlOnSupported(enable);
                            break;
                        // Reads only cell[1]; any extra cells in the record are ignored, as they
                        // are for every case.
                        case AIR_PURIFY_LEVEL_CONTROL:
                            enable = Integer.valueOf(cell[1]).intValue() != 0;
                            withAirPurifyLevelControlSupported(enable);
                            break;
                        // A service ID whose enum constant has no case here logs the whole record
                        // as a warning. The record sets nothing, and parsing continues with the
                        // next one.
                        default:
                            DKLog.W(TAG, "UNKNOWN VALUE" + item);
                            break;
                    }
                }
            }
            // Reached both after parsing and for null or empty input, so setData(...).build()
            // works whenever no exception was thrown.
            return this;
        }

        /**
         * Each call creates a new model from the builder's current fields. Calling it again after
         * more setData calls gives a separate instance, and the earlier one does not change.
         */
        public DKTaiSEIADehumidifierSupportList build() {
            return new DKTaiSEIADehumidifierSupportListModel(this);
        }
    }
}
