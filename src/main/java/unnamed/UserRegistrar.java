package unnamed;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;
import com.velrobex.smarthomesdk.interfaces.DKCreateNewUserListener;

public enum UserRegistrar {

    INSTANCE;

    /**
     * Returns before the account exists. The outcome arrives later through the listener.
     */
    public void register(String firstName, String lastName, String email, String password) {
        DKUserInfo userInfo = new DKUserInfo.Builder()
                .setFirstName(firstName)
                .setLastName(lastName)
                .setEmail(email)
                .setPassword(password)
                .build();

        try {
            // Both callbacks send a MessageCenter message first, then post a ResultEvent carrying
            // success or failure.
            DKCentralController.getInstance().createNewUserAccount(userInfo, new DKCreateNewUserListener() {
                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    MessageCenter.INSTANCE.send(new CodeMessage(errorCode, errorMessage));
                    EventDispatcher.getInstance().post(new ResultEvent().setSuccess(false));
                }

                @Override
                public void onSuccess(DKUserInfo userInfo) {
                    MessageCenter.INSTANCE.send(new RegisterSucceededEvent());
                    EventDispatcher.getInstance().post(new ResultEvent().setSuccess(true));
                }
            });

        } catch (NotInitializedException | InvalidParameterException e) {
            // Setup exceptions are only logged. No ResultEvent is posted for them.
            Logger.log(e.getMessage());
        }
    }

}
