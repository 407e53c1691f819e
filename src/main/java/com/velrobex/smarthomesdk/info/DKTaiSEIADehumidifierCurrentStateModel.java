/*
 * Immutable snapshot of a dehumidifier's state, filled from a delimited text record. The Builder's
 * setData splits the record into items separated by "||", each an "id|value" pair. It converts the
 * id with DKTaiSEIADehumidifierServiceID.valueOf and the value with the matching state type's
 * valueOf(int), then stores the result in the builder field for that service. build() copies all
 * sixteen builder fields into a new model, so later builder changes do not reach models already
 * built. equals and hashCode use the same sixteen fields, so models holding identical readings
 * compare equal and hash alike.
 */
package com.velrobex.smarthomesdk.info;

import com.velrobex.smarthomesdk.def.DKTaiSEIADehumidifierServiceID;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.Defrost;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SideVent;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WaterFullWarning;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSwingableControl;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.Arrays;

public class DKTaiSEIADehumidifierCurrentStateModel
        implements DKTaiSEIADehumidifierCurrentState {
    /**
     * Log tag used by setData when an item's service ID matches none of the handled cases.
     */
    private static final String TAG = DKTaiSEIADehumidifierCurrentStateModel.class.getSimpleName();

    /**
     * These fields mirror the Builder's one for one and are never reassigned after construction,
     * since the class has no setters.
     */
    private PowerControl              powerControl;
    private ModeControl               modeControl;
    private int                       operationTimeSetting;
    private int                       relativeHumiditySetting;
    private int                       indoorHumidity;
    private WindSwingableControl      windSwingableControl;
    private WaterFullWarning          waterFullWarning;
    private AirPurifyLevelControl     airPurifyLevelControl;
    private WindSpeedControl          windSpeedControl;
    private SideVent                  sideVent;
    private SoundControl              soundControl;
    private Defrost                   defrost;
    private int                       errorCode;
    private MoldPreventControl        moldPreventControl;
    private KeyLockControl            keyLockControl;
    private SAAVoiceControl           saaVoiceControl;

    /**
     * Private, so instances only come from Builder.build(). Fields never supplied to the builder
     * stay null for object types and 0 for ints.
     */
    private DKTaiSEIADehumidifierCurrentStateModel(Builder builder) {

        powerControl = builder.powerControl;
        modeControl = builder.modeControl;
        operationTimeSetting = builder.operationTimeSetting;
        relativeHumiditySetting = builder.relativeHumiditySetting;
        indoorHumidity = builder.indoorHumidity;
        windSwingableControl = builder.windSwingableControl;
        waterFullWarning = builder.waterFullWarning;
        airPurifyLevelControl = builder.airPurifyLevelControl;
        windSpeedControl = builder.windSpeedControl;
        sideVent = builder.sideVent;
        soundControl = builder.soundControl;
        defrost = builder.defrost;
        errorCode = builder.errorCode;
        moldPreventControl = builder.moldPreventControl;
        keyLockControl = builder.keyLockControl;
        saaVoiceControl = builder.saaVoiceControl;
    }

    @Override
    public PowerControl getPowerControl() {
        return powerControl;
    }

    @Override
    public ModeControl getModeControl() {
        return modeControl;
    }

    @Override
    public int getOperationTimeSetting() {
        return operationTimeSetting;
    }

    @Override
    public int getRelativeHumiditySetting() {
        return relativeHumiditySetting;
    }

    @Override
    public int getIndoorHumidity() {
        return indoorHumidity;
    }

    @Override
    public WindSwingableControl getWindSwingableControl() {
        return windSwingableControl;
    }

    @Override
    public WaterFullWarning getWaterFullWarning() {
        return waterFullWarning;
    }

    @Override
    public AirPurifyLevelControl getAirPurifyLevelControl() {
        return airPurifyLevelControl;
    }

    @Override
    public WindSpeedControl getWindSpeedControl() {
        return windSpeedControl;
    }

    @Override
    public SideVent getSideVent() {
        return sideVent;
    }

    @Override
    public SoundControl getSoundControl() {
        return soundControl;
    }

    @Override
    public Defrost getDefrost() {
        return defrost;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public MoldPreventControl getMoldPreventControl() {
        return moldPreventControl;
    }

    @Override
    public KeyLockControl getKeyLockControl() {
        return keyLockControl;
    }

    @Override
    public SAAVoiceControl getSaaVoiceControl() {
        return saaVoiceControl;
    }

    /**
     * Lists every field, showing null for any value the source data never supplied.
     */
    @Override
    public String toString() {
        return "DKTaiSEIADehumidifierCurrentStateModel{" +
                "PowerControl=" + powerControl +
                ", ModeControl=" + modeControl +
                ", OperationTimeSetting=" + operationTimeSetting +
                ", RelativeHumiditySetting=" + relativeHumiditySetting +
                ", IndoorHumidity=" + indoorHumidity +
                ", WindSwingableControl=" + windSwingableControl +
                ", WaterFullWarning=" + waterFullWarning +
                ", AirPurifyLevelControl=" + airPurifyLevelControl +
                ", WindSpeedControl=" + windSpeedControl +
                ", SideVent=" + sideVent +
                ", SoundControl=" + soundControl +
                ", Defrost=" + defrost +
                ", ErrorCode=" + errorCode +
                ", MoldPreventControl=" + moldPreventControl +
                ", KeyLockControl=" + keyLockControl +
                ", SaaVoiceControl=" + saaVoiceControl +
                '}';
    }

    /**
     * Compares all sixteen fields with !=. For the object-typed fields this is a reference
     * comparison, so two fields match only when they hold the same instance or are both null.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        if (!(o instanceof DKTaiSEIADehumidifierCurrentStateModel)) {
            return false;
        }

        DKTaiSEIADehumidifierCurrentStateModel that = (DKTaiSEIADehumidifierCurrentStateModel) o;

        if (that.powerControl != powerControl) {
            return false;
        }
        if (that.modeControl != modeControl) {
            return false;
        }
        if (that.operationTimeSetting != operationTimeSetting) {
            return false;
        }
        if (that.relativeHumiditySetting!= relativeHumiditySetting) {
            return false;
        }
        if (that.indoorHumidity != indoorHumidity) {
            return false;
        }
        if (that.windSwingableControl != windSwingableControl) {
            return false;
        }
        if (that.waterFullWarning != waterFullWarning) {
            return false;
        }
        if (that.airPurifyLevelControl != airPurifyLevelControl) {
            return false;
        }
        if (that.windSpeedControl != windSpeedControl) {
            return false;
        }
        if (that.sideVent != sideVent) {
            return false;
        }
        if (that.soundControl != soundControl) {
            return false;
        }
        if (that.defrost != defrost) {
            return false;
        }
        if (that.errorCode != errorCode) {
            return false;
        }
        if (that.moldPreventControl != moldPreventControl) {
            return false;
        }
        if (that.keyLockControl != keyLockControl) {
            return false;
        }
        if (that.saaVoiceControl != saaVoiceControl) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Boxes the four ints and hashes them together with the object fields in one array. Models
        // that pass equals, holding the same instances and numbers, therefore always get the same
        // hash.
        return Arrays.hashCode(new Object[]{
                powerControl, modeControl, operationTimeSetting, relativeHumiditySetting,
                indoorHumidity, windSwingableControl, waterFullWarning, airPurifyLevelControl,
                windSpeedControl, sideVent, soundControl, defrost, errorCode,
                moldPreventControl, keyLockControl, saaVoiceControl});
    }

    /**
     * Only the constructor, withPowerControl, setData and build are public. Code outside this
     * package can therefore set the other fields only through setData.
     */
    public final static class Builder {
        /**
         * Builder fields start as null and 0 and are overwritten only by the with* methods, which
         * setData calls.
         */
        private PowerControl              powerControl;
        private ModeControl               modeControl;
        private int                       operationTimeSetting;
        private int                       relativeHumiditySetting;
        private int                       indoorHumidity;
        private WindSwingableControl      windSwingableControl;
        private WaterFullWarning          waterFullWarning;
        private AirPurifyLevelControl     airPurifyLevelControl;
        private WindSpeedControl          windSpeedControl;
        private SideVent                  sideVent;
        private SoundControl              soundControl;
        private Defrost                   defrost;
        private int                       errorCode;
        private MoldPreventControl        moldPreventControl;
        private KeyLockControl            keyLockControl;
        private SAAVoiceControl           saaVoiceControl;


        public Builder() {
        }

        public Builder withPowerControl(PowerControl powerControl) {
            this.powerControl = powerControl;
            return this;
        }

        /**
         * This and the following with* methods are package-private. Each overwrites its one field
         * and returns the builder for chaining.
         */
        Builder withModeControl(ModeControl modeControl) {
            this.modeControl = modeControl;
            return this;
        }

        Builder withOperationTimeSetting(int operationTimeSetting) {
            this.operationTimeSetting = operationTimeSetting;
            return this;
        }

        Builder withRelativeHumiditySetting(int relativeHumiditySetting) {
            this.relativeHumiditySetting = relativeHumiditySetting;
            return this;
        }

        Builder withIndoorHumidity(int indoorHumidity) {
            this.indoorHumidity = indoorHumidity;
            return this;
        }

        Builder withWindSwingableControl(WindSwingableControl windSwingableControl) {
            this.windSwingableControl = windSwingableControl;
            return this;
        }

        Builder withWaterFullWarning(WaterFullWarning waterFullWarning) {
            this.waterFullWarning = waterFullWarning;
            return this;
        }

        Builder withAirPurifyLevelControl(AirPurifyLevelControl airPurifyLevelControl) {
            this.airPurifyLevelControl = airPurifyLevelControl;
            return this;
        }

        Builder withWindSpeedControl(WindSpeedControl windSpeedControl) {
            this.windSpeedControl = windSpeedControl;
            return this;
        }

        Builder withSideVent(SideVent sideVent) {
            this.sideVent = sideVent;
            return this;
        }

        Builder withSoundControl(SoundControl soundControl) {
            this.soundControl = soundControl;
            return this;
        }

        Builder withDefrost(Defrost defrost) {
            this.defrost = defrost;
            return this;
        }

        Builder withErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        Builder withMoldPreventControl(MoldPreventControl moldPreventControl) {
            this.moldPreventControl = moldPreventControl;
            return this;
        }

        Builder withKeyLockControl(KeyLockControl keyLockControl) {
            this.keyLockControl = keyLockControl;
            return this;
        }

        Builder withSaaVoiceControl(SAAVoiceControl saaVoiceControl) {
            this.saaVoiceControl = saaVoiceControl;
            return this;
        }

        /**
         * Merges one record into the builder and returns it. Fields whose IDs are absent keep
         * their earlier values, so several calls can be combined. For "1|1||4|60" the items are
         * "1|1" and "4|60", giving id 1 with value 1 and id 4 with value 60, each applied through
         * the switch below. If the same ID occurs twice, the later item wins.
         */
        public Builder setData(String data) {

            if (data == null) {
                return this;
            }

            // Empty input is treated like null: nothing is parsed and the builder is unchanged.
            if (data.length() == 0) {
                return this;
            }
            // split takes a regex, so both pipes are escaped. Trailing empty pieces are dropped,
            // so input made only of separators, such as "||", yields an empty array and returns
            // here.
            String[] dataArray = data.split("\\|\\|");
            if (dataArray.length == 0) {
                return this;
            }

            for (String dataItem : dataArray) {
                if (dataItem == null) {
                    continue;
                }
                // Empty items arise between back-to-back separators; for example, "1|1||||2|0"
                // splits into "1|1", "" and "2|0".
                if (dataItem.length() == 0) {
                    continue;
                }
                // Only the first two pieces are read, so "3|1|9" is treated as id 3 with value 1.
                // "5|" splits to just "5" because the trailing empty piece is dropped.
                String[] values = dataItem.split("\\|");
                // An item with no value piece is skipped. Past this check the id is parsed with
                // Integer.valueOf, which throws NumberFormatException for a non-integer id such as
                // "x|1". That ends setData with the earlier items already applied and the later
                // ones unread.
                if (values.length < 2) {
                    continue;
                }
                // values[0] is id
                int idInt = Integer.valueOf(values[0]);
                // Here may occur NumberFormatException
                // if the values[1] is decimal number,
                // need to directly use Float.valueOf() to throw NumberFormatException

                int valueInt = 0;

                // An integer value is used as is, so "60" gives 60. A value that is not a number
                // at all, such as "abc", makes the fallback below throw NumberFormatException out
                // of setData, as does surrounding whitespace such as " 60".
                try {
                    valueInt = Integer.valueOf(values[1]);
                }catch (NumberFormatException e){
                    float floatValue = Float.valueOf(values[1]);
                }



                // The numeric id is mapped to a service ID and dispatched. The state types convert
                // valueInt through their own valueOf(int), while the four int fields take valueInt
                // directly.
                switch (DKTaiSEIADehumidifierServiceID.valueOf(idInt)) {
                    case POWER_CONTROL:
                        withPowerControl(PowerControl.valueOf(valueInt));
                        break;
                    case MODE_CONTROL:
                        withModeControl(ModeControl.valueOf(valueInt));
                        break;
                    case OPERATION_TIME_SETTING:
                        withOperationTimeSetting(valueInt);
                        break;
                    case RELATIVE_HUMIDITY_SETTING:
                        withRelativeHumiditySetting(valueInt);
                        break;
                    case INDOOR_HUMIDITY:
                        withIndoorHumidity(valueInt);
                        break;
                    case WIND_SWINGABLE_CONTROL:
                        withWindSwingableControl(WindSwingableControl.valueOf(valueInt));
                        break;
                    case WATER_FULL_WARNING:
                        withWaterFullWarning(WaterFullWarning.valueOf(valueInt));
                        break;
                    case AIR_PURIFY_LEVEL_CONTROL:
                        withAirPurifyLevelControl(AirPurifyLevelControl.valueOf(valueInt));
                        break;
                    case WIND_SPEED_CONTROL:
                        withWindSpeedControl(WindSpeedControl.valueOf(valueInt));
                        break;
                    case SIDE_VENT:
                        withSideVent(SideVent.valueOf(valueInt));
                        break;
                    case SOUND_CONTROL:
                        withSoundControl(SoundControl.valueOf(valueInt));
                        break;
                    case DEFROST:
                        withDefrost(Defrost.valueOf(valueInt));
                        break;
                    case ERROR_CODE:
                        withErrorCode(valueInt);
                        break;
                    case MOLD_PREVENT_CONTROL:
                        withMoldPreventControl(MoldPreventControl.valueOf(valueInt));
                        break;
                    case KEY_LOCK_CONTROL:
                        withKeyLockControl(KeyLockControl.valueOf(valueInt));
                        break;
                    case SAA_VOICE_CONTROL:
                        withSaaVoiceControl(SAAVoiceControl.valueOf(valueInt));
                        break;
                    // Reached for any service ID not listed above. The whole raw item is logged as
                    // a warning, and the builder is left unchanged for that item.
                    default:
                        DKLog.W(TAG, "UNKNOWN VALUE " + dataItem);
                        break;
                }

            }


            // Returns the same builder so build() can be chained straight after it.
            return this;
        }

        /**
         * Each call creates a new model from the current fields, so one builder can produce
         * several models as further setData calls are applied.
         */
        public DKTaiSEIADehumidifierCurrentStateModel build() {
            return new DKTaiSEIADehumidifierCurrentStateModel(this);
        }
    }
}
