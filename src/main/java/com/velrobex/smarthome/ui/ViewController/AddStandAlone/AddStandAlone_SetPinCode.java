/*
 * Runs a two-step PIN setup. The first four digits typed are kept, and are rejected if they are
 * "0000"; the next four must match them. On a match, the peripheral whose MAC came in the
 * arguments is looked up. If it is found, the presenter is asked to disarm with that peripheral id
 * and PIN, and an action is dispatched on the activity; otherwise the emergency-phone screen
 * opens. The text watcher, showConfirmStep and resetPinEntry share isFirstStep and firstPinCode,
 * which decide how each completed entry is read. The presenter reaches this fragment only through
 * setPresenter.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.NumberCodeView.PwdInputView;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import me.grantland.widget.AutofitTextView;

import unnamed.ActionDispatcher;
import unnamed.AlarmSettingsJob;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PinCodeContract;
import unnamed.PinCodeSubmitPresenter;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;

public class AddStandAlone_SetPinCode extends LoadTrackingFragmentCompat implements PinCodeContract.PinCodeView {
    private static final String TAG = AddStandAlone_SetPinCode.class.getName();

    private Activity activity;
    private Unbinder unbinder;

    @BindView(R.id.pinCodeInputView)
    PwdInputView mPinCodeInputView;

    @BindView(R.id.entryPinCodeView)
    AutofitTextView mEntryPinCodeView;

    @BindView(R.id.pinCodeSettingDesc)
    AutofitTextView mPinCodeSettingDesc;

    @BindView(R.id.tvWrongPinCode)
    TextView tvWrongPinCode;

    /**
     * An entry is acted on only when exactly this many characters are present; shorter text is
     * ignored, apart from hiding the error message.
     */
    private final int pinCodeLength = 4;

    private String gatewayMac;

    private PinCodeContract.PinCodePresenter presenter;

    public AddStandAlone_SetPinCode(){}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when the fragment has no arguments; a missing key gives "".
            gatewayMac = args.getString(ExtraKeys.Key.GATEWAY_MAC.name(), "");
        }

        // The new presenter is not stored here; the presenter field used at the confirmation step
        // is filled only when setPresenter is called.
        new PinCodeSubmitPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_stand_alone__set_pin_code, container, false);
        unbinder = ButterKnife.bind(this, view);


        mPinCodeInputView.setShadowPasswords(false);
        mPinCodeInputView.setPwdInputViewType(PwdInputView.PwdInputViewType.UNDERLINE);
        mPinCodeInputView.setRadiusBg(-1);
        mPinCodeInputView.setBgColor(getResources().getColor(R.color.f0f0f0));
        mPinCodeInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String enterCode = s.toString();
                // Example: with "12" typed nothing happens; the fourth digit makes "1234" and this
                // branch runs for that text.
                if (enterCode.length() == pinCodeLength) {
                    if (isFirstStep) {
                        firstPinCode = enterCode;
                        if(firstPinCode.equals("0000")) {
                            tvWrongPinCode.setText(String.format(getString(R.string.ERRORS_STEPS_SIM), getString(R.string.ERRORS_STEP_NONZERO)));
                            tvWrongPinCode.setVisibility(View.VISIBLE);
                            // Clearing the field restarts the first step; if the watcher sees the
                            // empty text, length 0 matches neither branch, so nothing else runs.
                            mPinCodeInputView.setText("");
                            return;
                        }
                        showConfirmStep();
                    } else {
                        // Compared against the code kept from the first step; a mismatch shows the
                        // error, forgets that code and returns to the first step.
                        if (enterCode.equals(firstPinCode)) {
                           DKPeripheralInfo peripheralInfo =  DKDeviceManager.getInstance().getPeripheralByMacAddress(gatewayMac);
                           if(peripheralInfo != null) {
                               // Requires setPresenter to have run before the confirmation entry
                               // is completed.
                               presenter.disarmWithPinCode(peripheralInfo.getPeripheralId(), firstPinCode);
                               ActionDispatcher.INSTANCE.dispatch(activity);
                           }else {
                               // With no peripheral known for that MAC, the disarm call is skipped
                               // and the flow continues to the emergency-phone screen.
                               openEmergencyPhoneScreen();
                           }
                        } else {
                            tvWrongPinCode.setText(R.string.ERRORS_PIN_CODE_NOT_MATCH);
                            tvWrongPinCode.setVisibility(View.VISIBLE);
                            resetPinEntry();
                        }
                    }

                } else if (enterCode.length() == 1) {
                    //hide invalid message when user starts editing the new value as the number of characters less than defined PIN code length
                    tvWrongPinCode.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws IllegalStateException when it is unbound twice; that case is
        // swallowed here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }catch (IllegalStateException e) {
            //do nothing
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter, if one was set, before the fragment is torn down.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    /**
     * True while the next full entry is the new PIN and false while it is the confirmation;
     * firstPinCode holds the first entry in the meantime.
     */
    private boolean isFirstStep = true;
    private String firstPinCode = "";

    /**
     * Moves to the confirmation step. The flag flips before the field is cleared, and the
     * description is made INVISIBLE so the layout keeps its space.
     */
    private void showConfirmStep() {
        isFirstStep = false;
        mPinCodeInputView.setText("");
        mEntryPinCodeView.setText(R.string.DISARM_SETTING_ENTRUSTED_CONFIRM_PIN);
        mPinCodeSettingDesc.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns to the first step and forgets the stored code, so the next four digits are taken as
     * a new PIN.
     */
    private void resetPinEntry() {
        isFirstStep = true;
        mPinCodeInputView.setText("");
        mEntryPinCodeView.setText(R.string.DISARM_SETTING_ENTRUSTED_SET_PIN);
        mPinCodeSettingDesc.setVisibility(View.VISIBLE);
        firstPinCode = "";
    }

    private void openEmergencyPhoneScreen() {
        // The same arguments, including the gateway MAC, are passed on to the emergency-phone
        // screen.
        Bundle args = getArguments();
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_ADD_EMERGENCY_PHONE, args, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void setPresenter(PinCodeContract.PinCodePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the shared loading dialog.
     */
    @Override
    public void showSuccess() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    /**
     * Called by the presenter to move on to the emergency-phone screen.
     */
    @Override
    public void showProgress() {
        openEmergencyPhoneScreen();
    }

    /**
     * Called by the presenter to clear the entry and start the PIN setup over.
     */
    @Override
    public void hideProgress() {
        resetPinEntry();
    }
}
