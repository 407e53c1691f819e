/*
 * Runs the login screen: binds the email, password, remember-me and tab views, fills them from
 * saved login preferences on resume, validates input on confirm and passes the credentials to the
 * object stored by setView. An autoLogin flag lets a resume with a saved password click confirm by
 * itself, and any edit of either field clears that flag. While started, the fragment listens on
 * the event bus: login success opens the main screen, status errors show a message and wipe the
 * password, and two kinds of update prompt can open the app store.
 */
package com.velrobex.smarthome.ui.ViewController.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AccountErrorType;
import unnamed.ActionDispatcher;
import unnamed.AlertDialogHelper;
import unnamed.DefaultTabStyle;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.HomeDataLoader;
import unnamed.HomeTabs;
import unnamed.HomeUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.velrobex.smarthome.R;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LoginManager;
import unnamed.LoginPresenterImpl;
import unnamed.LoginSuccessEvent;
import unnamed.Logger;
import unnamed.MessageDialogManager;
import unnamed.NameHolder;
import unnamed.PeripheralTypes;
import unnamed.PermissionEditContract;
import unnamed.PreferenceHelper;
import unnamed.ScreenNavigator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.SessionManager;
import unnamed.SmartLinkScenarioHelper;
import unnamed.StatusMessage;
import unnamed.TabBarBuilder;
import unnamed.TabType;
import unnamed.TokenHolder;

public class LoginFragment extends LoadTrackingFragmentCompat implements PermissionEditContract.PermissionEditPresenter {

    private static final String TAG = LoginFragment.class.getCanonicalName();

    @BindView(R.id.et_login_email)
    EditText etEmail;
    @BindView(R.id.et_login_password)
    EditText etPassword;
    @BindView(R.id.cb_login_remember_me)
    CheckBox cbRememberMe;
    @BindView(R.id.ll_login_tab_widget)
    LinearLayout llTabWidget;

    @BindView(R.id.tv_login_confirm)
    TextView tvConfirm;

    @BindView(R.id.ll_login_main)
    LinearLayout llLoginMain;

    private Unbinder unbinder;

    private Activity activity;
    /**
     * True only between onResume's simulated confirm click and the next edit of either field;
     * onClick uses it to skip the presenter when the SDK already has the same user logged in.
     */
    private boolean autoLogin = false;
    /**
     * Assigned only through setView; onCreate constructs LoginPresenterImpl with this fragment but
     * keeps no reference, so the field is filled only if setView is called.
     */
    private PermissionEditContract.PermissionEditView presenter;

    @OnClick(R.id.tv_login_forgot_password)
    public void resetPassword() {
        presenter.reset();
    }

    @OnClick(R.id.tv_login_confirm)
    public void onClick() {
        Log.d(TAG, "onClick: " + LoginManager.INSTANCE.isLoggingIn());
        // Taps are ignored while a login is in progress, and this also covers the click that
        // onResume simulates.
        if (LoginManager.INSTANCE.isLoggingIn()) {
            return;
        }

        ArrayList<AccountErrorType> loginErrorList = new ArrayList<>();

        // Locale.ROOT makes the lowercasing independent of the device locale's case rules; the
        // password is used exactly as typed.
        String email = etEmail.getText().toString().toLowerCase(Locale.ROOT);
        if (email.isEmpty() || HomeUtils.INSTANCE.isBlank(email)) {
            loginErrorList.add(AccountErrorType.LoginError_EmailFiledIncomplete);
        }
        String password = etPassword.getText().toString();
        if (password.isEmpty()) {
            loginErrorList.add(AccountErrorType.LoginError_PasswordIncomplete);
        }

        // Problems are gathered first, so an empty email plus an empty password yield one dialog
        // listing both.
        if (loginErrorList.size() > 0) {
            AlertDialogHelper.showSignupErrors(activity, loginErrorList);
            return;
        }

        ActionDispatcher.INSTANCE.dispatch(activity);
        try {
            // Shortcut for the automatic click: if the SDK reports a logged-in user whose stored
            // email and password equal the entered ones, go straight to the main screen with no
            // new login request; any mismatch falls through to the presenter.
            if (autoLogin && DKCentralController.getInstance().isUserLogin()) {
                DKUserInfo userInfo = DKCentralController.getInstance().getCurrentUser();
                if (userInfo != null && email.equals(userInfo.getEmail()) && password.equals(userInfo.getPassword())) {
                    navigateToMain();
                    return;
                }
            }
        } catch (NotInitializedException e) {
            // An uninitialised SDK is only logged, and the normal login below still runs.
            ErrorLogger.log(e);
        }
        // Normal path: the presenter receives the lowercased email, the raw password and the
        // remember-me state.
        presenter.showUser(email, password, cbRememberMe.isChecked());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_main, container, false);
        unbinder = ButterKnife.bind(this, view);

        llLoginMain.setBackground(PeripheralTypes.getBackground());

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the email, including the setText in onResume, cancels a pending
                // automatic login.
                autoLogin = false;
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                autoLogin = false;
            }
        });
        // Three tabs here (return, login, sign-up), against two on the intro screen; login is then
        // marked as selected.
        new TabBarBuilder(activity)
                .setContainer(llTabWidget)
                .setTabTypes(getLoginTabs())
                .build();
        DefaultTabStyle.getInstance().select(LoginFragment.this, TabType.LOGIN);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginPresenterImpl(this);
    }

    private ArrayList<TabType> getLoginTabs() {
        ArrayList<TabType> tabTypes = new ArrayList<>();
        tabTypes.add(TabType.RETURN);
        tabTypes.add(TabType.LOGIN);
        tabTypes.add(TabType.SIGNUP);
        return tabTypes;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume can arrive after the fragment is detached, so stop before touching views or
        // preferences.
        if(!isAdded()){
            return;
        }

        if(llTabWidget != null){
            llTabWidget.setVisibility(View.VISIBLE);
        }
        DefaultTabStyle.getInstance().select(LoginFragment.this, TabType.LOGIN);

        String username = PreferenceHelper.INSTANCE.getString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.USERNAME, "");
        String password = PreferenceHelper.INSTANCE.getString(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.PASSWORD, "");
        // Remember-me defaults to true when nothing is stored, so on a first run the box stays
        // ticked.
        boolean rememberMe = PreferenceHelper.INSTANCE.getBoolean(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.REMEMBER_ME, true);
        // An empty saved value leaves the field unchanged rather than clearing it.
        if (!username.isEmpty() && etEmail != null) {
            etEmail.setText(username);
        }
        if (!password.isEmpty() && etPassword != null) {
            etPassword.setText(password);
        }
        if(cbRememberMe != null) {
            if (rememberMe) {
                cbRememberMe.setChecked(true);
                // The flag is set after the setText calls above because their text watchers reset
                // it to false. Example: a saved email and password with remember-me on fill both
                // fields, and performClick then runs the confirm handler with autoLogin true.
                if (!etPassword.getText().toString().isEmpty()) {
                    autoLogin = true;
                    tvConfirm.performClick();
                }
            } else {
                // With remember-me off, the restored password is wiped from the field; the stored
                // preference itself is left untouched.
                autoLogin = false;
                cbRememberMe.setChecked(false);
                etPassword.setText("");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new subscription is made on each start, and bindUntilEvent ends it at the matching
        // stop. Events therefore arrive only while the fragment is started, and they are handled
        // on the main thread because they touch views and dialogs.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof LoginSuccessEvent) {
                        navigateToMain();
                    } else if (event instanceof StatusMessage) {
                        StatusMessage statusMessage = (StatusMessage) event;
                        int code = statusMessage.getCode();
                        String error = statusMessage.getMessage();
                        // If the progress dialog is showing, it is closed and the error is shown
                        // at once; otherwise both steps run 500 ms later on the main looper.
                        if (MessageDialogManager.INSTANCE.isShowing()) {
                            MessageDialogManager.INSTANCE.hideDialog();
                            LoginManager.INSTANCE.showErrorMessage(getActivity(), code, error);
                        } else {
                            // hide the dialog and show the error after a short delay
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                MessageDialogManager.INSTANCE.hideDialog();
                                LoginManager.INSTANCE.showErrorMessage(getActivity(), code, error);
                            }, 500);
                        }
                        // A failed login clears the password field and removes the stored
                        // password, so the next resume cannot auto-login with it.
                        etPassword.setText("");
                        PreferenceHelper.INSTANCE.removePref(PreferenceHelper.PreferenceScope.LOGIN, PreferenceHelper.PreferenceKey.PASSWORD);
                    } else if (event instanceof TokenHolder) {
                        // Token event: an update dialog with only an update action; cancelling it
                        // just dismisses it and does not retry the login.
                        MessageDialogManager.INSTANCE.hideDialog();
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialogTheme));
                        builder.setTitle(R.string.update_dialog_title)
                                .setMessage(String.format(getString(R.string.update_dialog_message), ((TokenHolder) event).getToken()))
                                .setPositiveButton(R.string.update_dialog_update, (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    openPlayStore();
                                })
                                .setOnCancelListener(DialogInterface::dismiss)
                                .create()
                                .show();
                    } else if (event instanceof NameHolder) {
                        // Name event: the same dialog with an added later option. Both later and
                        // cancel mark that name as ignored and resend the current fields to the
                        // presenter, with the email as typed and not lowercased.
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialogTheme));
                        builder.setTitle(R.string.update_dialog_title)
                                .setMessage(String.format(activity.getString(R.string.update_dialog_message), ((NameHolder) event).getName()))
                                .setPositiveButton(R.string.update_dialog_update, (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    openPlayStore();
                                })
                                .setNegativeButton(R.string.update_dialog_later, (dialogInterface, which) -> {
                                    dialogInterface.dismiss();
                                    LoginManager.INSTANCE.setIgnoreVersion(((NameHolder) event).getName(), true);
                                    if (presenter != null) {
                                        presenter.showUser(etEmail.getText().toString(), etPassword.getText().toString(), cbRememberMe.isChecked());
                                    }
                                })
                                .setOnCancelListener(dialogInterface -> {
                                    dialogInterface.dismiss();
                                    LoginManager.INSTANCE.setIgnoreVersion(((NameHolder) event).getName(), true);
                                    if (presenter != null) {
                                        presenter.showUser(etEmail.getText().toString(), etPassword.getText().toString(), cbRememberMe.isChecked());
                                    }
                                })
                                .create().show();
                    }
                }, throwable -> {
                    // An error ends the stream, so no further events are handled until the next
                    // onStart subscribes again.
                    Logger.error("RxJava error");
                    ErrorLogger.log(throwable);
                });
    }

    /**
     * Starts the session, fades to the main screen and closes any progress dialog; a session
     * failure is only logged and navigation still happens. Unless HomeTabs reports unsupported,
     * home data and smart-link scenarios are refreshed 5000 ms later.
     */
    private void navigateToMain() {
        try {
            SessionManager.INSTANCE.start(activity);
        } catch (NotInitializedException | InvalidParameterException e) {
            Log.d(TAG, e.getMessage());
        }

        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.MAIN, null, ScreenNavigator.TransitionType.FADE_IN);
        MessageDialogManager.INSTANCE.hideDialog();

        if (!HomeTabs.isUnsupported()) {
            new Handler().postDelayed(() -> HomeDataLoader.INSTANCE.loadData(), 5000);
            new Handler().postDelayed(() -> SmartLinkScenarioHelper.INSTANCE.refreshSmartLinkScenarios(), 5000);
        }
    }

    /**
     * Opens this package's listing through the market scheme, falling back to the web listing when
     * no app handles that scheme.
     */
    private void openPlayStore() {
        final String appPackageName = activity.getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onPause() {
        // The tab bar is hidden while paused and shown again in onResume.
        if(llTabWidget != null) {
            llTabWidget.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // bindings may already be cleared
        }
    }

    @Override
    public void setView(PermissionEditContract.PermissionEditView view) {
        // The only assignment of presenter, which onClick, resetPassword and the update dialog
        // callbacks use.
        presenter = view;
    }

    @Override
    public void load() {
        // Switches to the reset-password screen, sliding in from the right.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.RESET_PASSWORD, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
}
