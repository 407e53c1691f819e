/*
 * Sign-up screen as a fragment: it inflates the register layout, binds its views, builds a tab bar
 * and renders an agreement line whose terms and privacy phrases open legal pages. As the user
 * types a password, the input is graded, and the confirm field and submit button are shown or
 * disabled to match. Tapping submit validates every input locally, gathers all problems into one
 * error list, and only with no errors shows a sending message and starts registration. From
 * onStart until stop it listens on an event bus: registration success triggers auto login, login
 * success opens the main screen, and coded messages close the sending dialog and show a matching
 * alert.
 */
package com.velrobex.smarthome.ui.ViewController.Signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKResultCode;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.EventBus;
import unnamed.StatusMessage;
import unnamed.LoginSuccessEvent;
import unnamed.CodeMessage;
import unnamed.RegisterSucceededEvent;
import unnamed.PeripheralTypes;
import unnamed.ScreenNavigator;
import unnamed.SessionManager;
import unnamed.LegalPageNavigator;
import unnamed.AlertDialogHelper;
import unnamed.AccountErrorType;
import unnamed.MessageDialogManager;
import unnamed.DefaultTabStyle;
import unnamed.TabType;
import unnamed.TabBarBuilder;
import unnamed.BleLocationStateProvider;
import unnamed.ActionDispatcher;
import unnamed.HomeUtils;
import unnamed.LoginManager;
import unnamed.PasswordStrengthChecker;
import unnamed.UserRegistrar;
import unnamed.PasswordStrength;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds the host activity from onAttach and uses it for dialogs, navigation and alerts; the bound
 * view fields are set by the generated binding and become null once it is unbound in
 * onDestroyView.
 */
public class Signup extends LoadTrackingFragmentCompat {
    /**
     * Used as the log tag for every Log call in this class.
     */
    public static final String CLASS_NAME = Signup.class.getName();

    @BindView(R.id.et_lastName)
    EditText etLastName;
    @BindView(R.id.et_firstName)
    EditText etFirstName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_email2)
    EditText etEmailConfirm;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPasswordConfirm;
    @BindView(R.id.cb_agreeLicense)
    CheckBox cbAgreement;
    @BindView(R.id.tv_agreenment)
    TextView tvAgreenment;
    @BindView(R.id.ll_tab_widget)
    LinearLayout llTabWidget;
    @BindView(R.id.ll_passwordSpec)
    LinearLayout llPasswordSpec;
    @BindView(R.id.tv_passwordSpecTitle)
    TextView tvPasswordSpecTitle;
    @BindView(R.id.tv_passwordSpecDesc)
    TextView tvPasswordSpecDesc;
    @BindView(R.id.tv_signUpConfirm)
    TextView tvSignUpConfirm;
    @BindView(R.id.tv_signUpFB)
    TextView tvSignUpFB;
    @BindView(R.id.ll_signup_main)
    LinearLayout llSignupMain;

    private Unbinder unbinder;
    /**
     * Null until onAttach runs, so signup, showContent and the event handlers depend on the
     * fragment being attached.
     */
    Activity activity;

    public Signup() {
        // Required empty public constructor
    }

    /**
     * Runs from the debounced click listener on the confirm view. A missing network stops at once
     * with that single error; every other check adds to the same list so all problems show
     * together. For example, an unchecked agreement plus an empty password yields two entries and
     * no request.
     */
    @OnClick(R.id.tv_signUpConfirm)
    public void signup(View v) {
        ArrayList<AccountErrorType> errorList = new ArrayList<>();

        // Check connectivity
        if(!BleLocationStateProvider.INSTANCE.isNetworkAvailable()) {
            errorList.add(AccountErrorType.No_Network);
            AlertDialogHelper.showSignupErrors(activity, errorList);
            return;
        }

        // Check agreement
        if (!cbAgreement.isChecked()) {
            errorList.add(AccountErrorType.SignupError_IllegalAgree);
        }

        //check empty first name
        String firstName = etFirstName.getText().toString();
        // A name counts as missing when it is empty or when HomeUtils.isBlank reports it blank.
        if (firstName.isEmpty() || HomeUtils.INSTANCE.isBlank(firstName)) {
            errorList.add(AccountErrorType.SignupError_MissingFirstName);
        }
        //check empty last name
        String lastName = etLastName.getText().toString();
        if (lastName.isEmpty() || HomeUtils.INSTANCE.isBlank(lastName)) {
            errorList.add(AccountErrorType.SignupError_MissingLastName);
        }
        //check email address validation
        String email = etEmail.getText().toString().toLowerCase(Locale.ROOT);
        if (email.isEmpty() || HomeUtils.INSTANCE.isBlank(email)) {
            errorList.add(AccountErrorType.SignupError_MissingEmailAccount);
        } else if (!HomeUtils.INSTANCE.isValidEmail(email)) {
            errorList.add(AccountErrorType.SignUpError_InvalidEmailAddress);
        } else if (!email.equals(etEmailConfirm.getText().toString().toLowerCase(Locale.ROOT))) {
            errorList.add(AccountErrorType.SignupError_EmailAccountUnmatched);
        }
        //check password validation
        String password = etPassword.getText().toString();
        // The password is compared exactly, with no trimming or case change, and at most one
        // password error is added; its strength is not checked here but through the button state
        // set in updatePasswordStrength.
        if (password.isEmpty()) {
            errorList.add(AccountErrorType.SignupError_MissingPassword);
        } else if (!password.equals(etPasswordConfirm.getText().toString())) {
            errorList.add(AccountErrorType.SignupError_PasswordUnmatched);
        }

        if (errorList.size() > 0) {
            AlertDialogHelper.showSignupErrors(activity, errorList);
        } else {
            // The outcome arrives later as an event handled in the onStart subscription, which
            // dismisses the sending message shown here.
            ActionDispatcher.INSTANCE.dispatch(activity);
            MessageDialogManager.INSTANCE.showMessageResId(R.string.password_isSending);
            UserRegistrar.INSTANCE.register(firstName, lastName, email, password);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Must run before any bound field is touched below; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // use the default typeface for the password fields
        etPassword.setTypeface(Typeface.DEFAULT);
        etPasswordConfirm.setTypeface(Typeface.DEFAULT);

        // The screen background comes from PeripheralTypes rather than the layout.
        llSignupMain.setBackground(PeripheralTypes.getBackground());

        // The tab bar is filled into llTabWidget with the RETURN, LOGIN and SIGNUP tabs from
        // getTabItems, in that order.
        new TabBarBuilder(activity)
                .setContainer(llTabWidget)
                .setTabTypes(getTabItems())
                .build();

        // Called after binding because it writes into tvAgreenment.
        showContent();

        // On focus the strength panel is refreshed from the current text at once, so it is correct
        // before any typing, and the FB text is removed from the layout. On focus loss the panel
        // hides and the FB text turns INVISIBLE, keeping its space; the null checks cover fields
        // already cleared by unbind.
        etPassword.setOnFocusChangeListener((it, hasFocus) -> {
            if (hasFocus) {
                updatePasswordStrength(etPassword.getEditableText().toString());
                llPasswordSpec.setVisibility(View.VISIBLE);
                tvSignUpFB.setVisibility(View.GONE);
            } else {
                if (llPasswordSpec != null)
                    llPasswordSpec.setVisibility(View.GONE);
                if (tvSignUpFB == null)
                    return;
                tvSignUpFB.setVisibility(View.INVISIBLE);
            }
        });

        // Check password input field
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-grades the password, so the panel and the button track each
                // keystroke.
                updatePasswordStrength(s.toString());
            }
        });

        return view;
    }

    /**
     * Feedback is fetched right after evaluate and takes no password argument. STRONG and MODERATE
     * differ only in the field background; both reveal the confirm field and enable submit. WEAK
     * hides the confirm field, disables submit and shows the feedback as a description. Any other
     * value leaves the UI as it was.
     */
    private void updatePasswordStrength(String password) {
        PasswordStrength strength = PasswordStrengthChecker.INSTANCE.evaluate(password);
        String strengthDesc = PasswordStrengthChecker.INSTANCE.getFeedback(getResources());
        switch (strength) {
            case STRONG:
                etPassword.setBackground(getResources().getDrawable(R.drawable.shape_passwrod_view_bg));
                tvPasswordSpecTitle.setText(strengthDesc);
                tvPasswordSpecDesc.setVisibility(View.INVISIBLE);
                etPasswordConfirm.setVisibility(View.VISIBLE);
                tvSignUpConfirm.setEnabled(true);
                tvSignUpConfirm.setTextColor(getResources().getColor(android.R.color.white));
                break;

            case MODERATE:
                etPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_yellow_map_bg));
                tvPasswordSpecTitle.setText(strengthDesc);
                tvPasswordSpecDesc.setVisibility(View.INVISIBLE);
                etPasswordConfirm.setVisibility(View.VISIBLE);
                tvSignUpConfirm.setEnabled(true);
                tvSignUpConfirm.setTextColor(getResources().getColor(android.R.color.white));
                break;

            case WEAK:
                // Under WEAK the title becomes a fixed unsatisfied message, and the checker's
                // feedback moves into the description line.
                tvPasswordSpecTitle.setText(getString(R.string.password_unsatisfied));
                tvPasswordSpecDesc.setText(strengthDesc);
                tvPasswordSpecDesc.setVisibility(View.VISIBLE);
                etPassword.setBackground(getResources().getDrawable(R.drawable.edit_text_red_map_bg));
                etPasswordConfirm.setVisibility(View.INVISIBLE);
                tvSignUpConfirm.setEnabled(false);
                tvSignUpConfirm.setTextColor(getResources().getColor(R.color.color_white_tr_nine));
                break;

            default:
                break;
        }
    }

    private void showContent() {
        String hint = getString(R.string.signUp_agreeContent);
        String server_service = getString(R.string.countryTab_termsOfService);
        String privacy_policy = getString(R.string.countryTab_userPrivacyPolicy);

        String[] keywords = null;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            if (server_service != null) {
                keywords = hint.split(server_service, -1);
                hint = keywords[0] + server_service;
                // The clickable and white spans cover from the phrase to the end of this first
                // piece, which ends with the phrase.
                int start = hint.indexOf(server_service);
                int end = hint.length();

                SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LegalPageNavigator.INSTANCE.open(activity, LegalPageNavigator.Page.TERMS_OF_SERVICE);
                        // Opens the legal page, then after 1000 ms on the main looper marks the
                        // navigator ready again.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> LegalPageNavigator.INSTANCE.setReady(true), 1000);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(ssb);
            }

            if (privacy_policy != null) {
                int start;
                int end;
                // keywords stays null only when the terms branch was skipped, and then the privacy
                // phrase is split from the whole sentence.
                if (keywords == null) {
                    String[] strings;
                    strings = hint.split(privacy_policy, -1);
                    hint = strings[0] + privacy_policy;
                    start = hint.indexOf(privacy_policy);
                    end = hint.length();
                } else {
                    hint = keywords[1];
                    start = hint.indexOf(privacy_policy);
                    // Here the piece continues past the phrase, so the end is computed from the
                    // phrase length instead of the piece length.
                    end = start + privacy_policy.length();
                }

                SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LegalPageNavigator.INSTANCE.open(activity, LegalPageNavigator.Page.USER_PRIVACY_POLICY);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> LegalPageNavigator.INSTANCE.setReady(true), 1000);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(ssb);
            }

            tvAgreenment.setText(builder);
            // LinkMovementMethod is what lets the ClickableSpans receive taps; long click is
            // turned off and the tap highlight is made transparent.
            tvAgreenment.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreenment.setLongClickable(false);
            tvAgreenment.setHighlightColor(Color.TRANSPARENT);    //remove the highlight color of clicked links
        } catch (Exception e) {
            // Any exception while building the text is logged, and the agreement line keeps
            // whatever text it had.
            Log.e(CLASS_NAME, e.toString());
        }
    }

    private ArrayList<TabType> getTabItems() {
        ArrayList<TabType> tabTypes = new ArrayList<>();
        tabTypes.add(TabType.RETURN);
        tabTypes.add(TabType.LOGIN);
        tabTypes.add(TabType.SIGNUP);

        return tabTypes;
    }

    /**
     * Shows the tab bar and marks SIGNUP as the selected tab each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Skips the view work when the fragment is no longer attached to its activity.
        if (!isAdded()) return;

        llTabWidget.setVisibility(View.VISIBLE);
        DefaultTabStyle.getInstance().select(this, TabType.SIGNUP);
    }

    @Override
    public void onPause() {
        // The tab bar is hidden before super.onPause, and onResume shows it again.
        llTabWidget.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A second unbind throws IllegalStateException, and it is ignored here, so repeated view
        // teardown does no harm.
        Unbinder uh = unbinder;
        try {
            if (uh != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignore) { }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts until the STOP event, so it is made again on every onStart.
        // Events are buffered under backpressure and delivered on the main thread because the
        // handlers touch dialogs and views.
        EventBus.INSTANCE
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> {
                            if (event instanceof RegisterSucceededEvent) {
                                // Auto Login
                                LoginManager.INSTANCE.autoLogin();
                            } else if (event instanceof CodeMessage) {// register error
                                final int code = ((CodeMessage) event).getCode();
                                final String message = ((CodeMessage) event).getMessage();
                                // When the sending dialog is up it is closed and the result shown
                                // at once; otherwise the code waits 500 ms, then dismisses and
                                // handles the result.
                                if (MessageDialogManager.INSTANCE.isShowing()) {
                                    MessageDialogManager.INSTANCE.dismiss();
                                    handleSignupResult(code, message);
                                } else {
                                    if (MessageDialogManager.INSTANCE.isShowing()) {
                                        MessageDialogManager.INSTANCE.dismiss();
                                        handleSignupResult(code, message);
                                    } else {
                                        // Created on the main thread because of observeOn, so the
                                        // delayed task runs there too.
                                        Handler handler = new Handler();
                                        handler.postDelayed(() -> {
                                            MessageDialogManager.INSTANCE.dismiss();
                                            handleSignupResult(code, message);
                                        }, 500);
                                    }

                                }
                            } else if (event instanceof LoginSuccessEvent) {
                                try {
                                    // Initialization failures are only logged at debug level, and
                                    // navigation to the main screen still happens.
                                    SessionManager.INSTANCE.initialize(activity);
                                } catch (NotInitializedException e) {
                                    Log.d(CLASS_NAME, e.getMessage());
                                } catch (InvalidParameterException e) {
                                    Log.d(CLASS_NAME, e.getMessage());
                                }
                                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.MAIN, null, ScreenNavigator.TransitionType.FADE_IN);
                            } else if (event instanceof StatusMessage) {// register error
                                // Handled the same way as CodeMessage: close the sending dialog
                                // now or after 500 ms, then show the result.
                                final int code = ((StatusMessage) event).getCode();
                                final String message = ((StatusMessage) event).getMessage();
                                if (MessageDialogManager.INSTANCE.isShowing()) {
                                    MessageDialogManager.INSTANCE.dismiss();
                                    handleSignupResult(code, message);
                                } else {
                                    Handler handler = new Handler();
                                    handler.postDelayed(() -> {
                                        MessageDialogManager.INSTANCE.dismiss();
                                        handleSignupResult(code, message);
                                    }, 500);
                                }
                            }
                        },
                        e -> Logger.error("RxJava error")
                );

    }

    /**
     * DKResultCode.valueOf turns the numeric code into a case. Two invalid-parameter codes share
     * one message. Server busy gets its own themed dialog whose OK button and cancel both dismiss
     * it. Unmatched codes show an unknown-error alert. The raw message is logged after any branch.
     */
    private void handleSignupResult(int code, final String message) {
        switch (DKResultCode.valueOf(code)) {
            case TRANSFER_INVALID_PARAMETER:
                AlertDialogHelper.showAlertMessage(activity, activity.getString(R.string.ErrorMessage_InvalidParameter));
                break;
            case TRANSFER_TIMEOUT:
                AlertDialogHelper.showAlertMessage(activity, activity.getString(R.string.ErrorMessage_RegisterTimeout));
                break;
            case SERVER_INVALID_PARAMS:
                AlertDialogHelper.showAlertMessage(activity, activity.getString(R.string.ErrorMessage_InvalidParameter));
                break;
            case SERVER_USER_ALREADY_REGISTERED:
                AlertDialogHelper.showAlertMessage(activity, activity.getString(R.string.ErrorMessage_EmailAccountAlreadyUse));
                break;
            case SERVER_INVALID_API_KEY:
                AlertDialogHelper.showAlertMessage(activity, activity.getString(R.string.ErrorMessage_InvalidServiceAPIKey));
                break;
            case SERVER_IS_BUSY:
                // Wraps the activity in CustAlertDialogStyle so this dialog uses that theme
                // instead of the helper's alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.CustAlertDialogStyle));
                builder.setMessage(getString(R.string.ErrorMessage_30001))
                        .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> dialogInterface.dismiss())
                        .setOnCancelListener(DialogInterface::dismiss)
                        .create().show();
                break;
            default:
                AlertDialogHelper.showAlertMessage(activity, activity.getString(R.string.ErrorMessage_UnknownError));
                break;
        }
        Logger.info(message);
    }
}
