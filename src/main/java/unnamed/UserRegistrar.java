/*
 * Registers a new user account through the SDK's central controller and reports the outcome only
 * as EventBus posts. Every outcome posts two events in order. A failure posts a CodeMessage, then
 * a ResultEvent with success false. A success posts RegisterSucceededEvent, then a ResultEvent
 * with success true, so a ResultEvent always comes last.
 */
package unnamed;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;

public enum UserRegistrar {

    INSTANCE;

    public void register(String firstName, String lastName, String email, String password) {
        // The four fields go into the builder unchecked here.
        DKUserInfo userInfo = new DKUserInfo.Builder()
                .setFirstName(firstName)
                .setLastName(lastName)
                .setEmail(email)
                .setPassword(password)
                .build();

        try {
            DKCentralController.getInstance().createNewUserAccount(userInfo, new DKCreateNewUserListener() {
                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    EventBus.INSTANCE.post(new CodeMessage(errorCode, errorMessage));
                    EventBus.INSTANCE.post(new ResultEvent().setSuccess(false));
                }

                @Override
                public void onSuccess(DKUserInfo userInfo) {
                    EventBus.INSTANCE.post(new RegisterSucceededEvent());
                    EventBus.INSTANCE.post(new ResultEvent().setSuccess(true));
                }
            });

        } catch (NotInitializedException | InvalidParameterException e) {
            // Setup exceptions are logged and reported like a failed callback.
            Logger.log(e.getMessage());
            // An invalid parameter maps to TRANSFER_INVALID_PARAMETER and an uninitialized
            // controller to TRANSFER_UNKNOWN_FAILED.
            EventBus.INSTANCE.post(new CodeMessage(e instanceof InvalidParameterException
                    ? DKResultCode.TRANSFER_INVALID_PARAMETER.getValue()
                    : DKResultCode.TRANSFER_UNKNOWN_FAILED.getValue(), e.getMessage()));
            EventBus.INSTANCE.post(new ResultEvent().setSuccess(false));
        }
    }

}
