/*
 * Declares the dehumidifier job contract: each setter takes a peripheral id plus either an int or
 * a control value from the DKTaiSEIADehumidifierState enums, returns an int and reports failure
 * with JobFailedException.
 */
package unnamed;

import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.AirPurifyLevelControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.KeyLockControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.ModeControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.MoldPreventControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.PowerControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SAAVoiceControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.SoundControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSpeedControl;
import com.velrobex.smarthomesdk.info.DKTaiSEIADehumidifierState.WindSwingableControl;

public interface DehumidifierJobs {
    /**
     * The only setter here taking a raw int instead of a typed control value, so no enum
     * constrains what is passed.
     */
    int setDehumidifierValue(int peripheralId, int value) throws JobFailedException;
    int setAirPurify(int peripheralId, AirPurifyLevelControl value) throws JobFailedException;
    int setKeyLock(int peripheralId, KeyLockControl value) throws JobFailedException;
    int setDehumidMode(int peripheralId, ModeControl value) throws JobFailedException;
    int setDehumidMoldPrevent(int peripheralId, MoldPreventControl value) throws JobFailedException;
    /**
     * Power, mode, wind speed and swing each take their own control enum, so a caller changes them
     * through separate jobs.
     */
    int setDehumidPower(int peripheralId, PowerControl value) throws JobFailedException;
    int setDehumidSaaVoice(int peripheralId, SAAVoiceControl value) throws JobFailedException;
    int setSound(int peripheralId, SoundControl value) throws JobFailedException;
    int setDehumidWindSpeed(int peripheralId, WindSpeedControl value) throws JobFailedException;
    int setDehumidWindSwing(int peripheralId, WindSwingableControl value) throws JobFailedException;
}
