package unnamed;

import com.velrobex.smarthomesdk.def.DKBleMessageType;

/** The stand-alone device could not be told a Wi-Fi network, or could not join it. */
public class EventError {

    private final DKBleMessageType errorType;

    public EventError(DKBleMessageType errorType) {
        this.errorType = errorType;
    }

    /** The device's refusal (e.g. WIFI_CONFIG_FAILED for a wrong password); UNKNOWN for a transfer error. */
    public DKBleMessageType getErrorType() {
        return errorType;
    }
}
