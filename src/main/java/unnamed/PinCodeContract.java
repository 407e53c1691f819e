/*
 * Pairs a view that shows success, error and progress with a presenter that sets a peripheral's
 * pin code for the disarm, admin or silent alert mode.
 */
package unnamed;

public interface PinCodeContract {
    interface PinCodeView {
        void setPresenter(PinCodePresenter presenter);

        void showSuccess();

        void showError();

        void showProgress();
        void hideProgress();
    }

    interface PinCodePresenter {
        /** Stops listening for job results. */
        void detach();

        void disarmWithPinCode(int peripheralId, String pinCode);

        void adminWithPinCode(int peripheralId, String pinCode);

        void silentAlertWithPinCode(int peripheralId, String pinCode);
    }
}
