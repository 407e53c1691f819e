package unnamed;

import android.content.Context;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;

/**
 * The SDK the app runs on: its central controller, set up once per process (later set-ups, as
 * MainActivity's, find it ready).
 */
public class SdkModule {

    void initialize(Context context) {
        try {
            DKCentralController.initDKCentralController(context);
        } catch (InvalidParameterException e) {
            ErrorLogger.log(e);
        }
    }
}
