/*
 * Settings screen for one camera peripheral. It edits bit rate, frame rate, the "video enabled"
 * switch, motion detection and its sensitivity. showContent reads the stored values through a
 * fresh CameraConfigItem and fills three pickers and two switches. Each edit goes into a field,
 * sets settingsChanged and shows the save button. Saving compares those fields against the stored
 * config again and sends only the changed groups through the presenter. Turning motion detection
 * off first asks for confirmation, then deletes every smart-link job triggered by this camera's
 * motion. The controls are usable only when HomeUtils reports local-only mode. Motion events from
 * the event bus refresh the screen while no edits are pending.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKNumberPickerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKSwitchLayout;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.InvalidParameterException;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKSmartLinkConditionInfo;
import com.velrobex.smarthomesdk.info.DKSmartLinkJobInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import unnamed.IpCamJobController;
import unnamed.IrSendPresenter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.CameraConfig;
import unnamed.CameraConfigItem;
import unnamed.MessageDialogManager;
import unnamed.MotionEvent2;
import unnamed.ScreenNavigator;
import unnamed.SmartHomeHolder;
import unnamed.TimeZoneHelper;
import unnamed.TimeZoneUtils;
import unnamed.TimelineContract;
import unnamed.ErrorLogger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Class for IPCam setting UI
 */
public class IPCamSetting extends LoadTrackingFragmentCompat
        implements TimelineContract.TimelineView{
    private static final String TAG = "com.velrobex.smarthome.ui.ViewController.Main.IPCam.Setting.IPCamSetting";

    @BindView(R.id.tv_ipcam_setting_save)
    TextView tvIPCamSettingSave;
    @BindView(R.id.npl_ipcam_bit_rate)
    DKNumberPickerLayout npIPCamBitRate;
    @BindView(R.id.npl_ipcam_fps)
    DKNumberPickerLayout npIPCamFPS;
    @BindView(R.id.swl_upside_down)
    DKSwitchLayout swEnableUpsideDown;
    @BindView(R.id.swl_ipcam_motion_detection)
    DKSwitchLayout swEnableIPCamMotionDetection;
    @BindView(R.id.tv_ipcam_triggered_footer)
    TextView tvIPCamMotionDetectionFooter;
    @BindView(R.id.npl_ipcam_motion_detection_sensitivity)
    DKNumberPickerLayout npIPCamMotionDetectionSensitivity;
    @BindView(R.id.v_divider)
    View vDivider;

    @BindView(R.id.full_screen_ipcam_trigger_record)
    TextView triggerRecord;

    /**
     * Only setPresenter assigns this. While it is null, saving does nothing and history goes
     * straight to the calendar.
     */
    private TimelineContract.TimelinePresenter presenter;

    private int peripheralId;

    private Unbinder unbinder;

    /**
     * Picker labels in display order. Each picker reports and receives indices into these arrays,
     * not the label text.
     */
    private String[] bitRateOptions;
    private String[] fpsOptions;
    private String[] sensitivityOptions;

    /**
     * Pending values. showContent loads them from the stored config, the listeners overwrite them,
     * and savePendingChanges diffs them against the config.
     */
    private boolean upsideDown;
    private boolean motionDetectionEnabled;
    private int bitRate;
    private int sensitivity;
    private int fps;

    /**
     * True from the first edit until a save that has a presenter. While true, motion events from
     * the event bus do not reload the screen.
     */
    private boolean settingsChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter instance is not stored here; this.presenter is only filled when
        // setPresenter is called.
        new IrSendPresenter(new IpCamJobController(SmartHomeHolder.getCentralController()), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ipcam_settings, container, false);
        unbinder = ButterKnife.bind(this, v);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return v;
        }

        // Without a default, getInt gives 0 when the key is absent.
        peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());

        bitRateOptions = new String[] {getString(R.string.bit_rate_low),
                                    getString(R.string.bit_rate_middle),
                                    getString(R.string.bit_rate_high)};

        // The fps picker is positioned at getFrameRate() and its selected index is stored in fps,
        // so fps is compared with getFrameRate() on save.
        fpsOptions = new String[] {"15", "30"};

        sensitivityOptions = new String[] {getString(R.string.sensitivity_middle),
                                        getString(R.string.sensitivity_low),
                                        getString(R.string.sensitivity_high)};

        // The option arrays and the footer are set up only when arguments exist; showContent in
        // onResume relies on the arrays built here.
        setupFooterLink();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume resets the pending fields to the stored values, so unsaved
        // edits are dropped.
        showContent();
    }

    @Override
    public void showContent() {
        CameraConfig config = new CameraConfigItem(peripheralId);
        bitRate = config.getBitRateIndex();
        fps = config.getFrameRate();
        upsideDown = config.isVideoEnabled();
        motionDetectionEnabled = config.isMotionEnabled();
        sensitivity = config.getMotionSensitivity();

        // Each listener records the new value, marks the screen dirty and reveals the save button.
        configurePickerLayout(npIPCamBitRate, bitRateOptions, R.string.ipcam_setting_bit_rate, config.getBitRateIndex(), selectedValue -> {
            bitRate = selectedValue;
            settingsChanged = true;
            tvIPCamSettingSave.setVisibility(View.VISIBLE);
        });
        configurePickerLayout(npIPCamFPS, fpsOptions, R.string.ipcam_setting_fps, config.getFrameRate(), selectedValue -> {
            fps = selectedValue;
            settingsChanged = true;
            tvIPCamSettingSave.setVisibility(View.VISIBLE);
        });

        configureSwitchLayout(swEnableUpsideDown, config.isVideoEnabled(), R.string.ipcam_setting_video_enabled, value -> {
            upsideDown = value;
            settingsChanged = true;
            tvIPCamSettingSave.setVisibility(View.VISIBLE);
        }, getResources().getColor(android.R.color.white));

        configureSwitchLayout(swEnableIPCamMotionDetection, config.isMotionEnabled(), R.string.ipcam_setting_motion_detection, value -> {
            // Toggling motion detection shows or hides the sensitivity picker and its divider at
            // once, before anything is saved.
            npIPCamMotionDetectionSensitivity.setVisibility((value) ? View.VISIBLE : View.GONE);
            vDivider.setVisibility((value) ? View.VISIBLE : View.GONE);
            motionDetectionEnabled = value;
            settingsChanged = true;
            tvIPCamSettingSave.setVisibility(View.VISIBLE);
        }, getResources().getColor(android.R.color.white));

        // Initial visibility follows the stored state, not the pending field.
        npIPCamMotionDetectionSensitivity.setVisibility(config.isMotionEnabled() ? View.VISIBLE : View.GONE);
        vDivider.setVisibility(config.isMotionEnabled() ? View.VISIBLE : View.GONE);
        configurePickerLayout(npIPCamMotionDetectionSensitivity, sensitivityOptions, R.string.ipcam_setting_sensitivity, config.getMotionSensitivity(), selectedValue -> {
            sensitivity = selectedValue;
            settingsChanged = true;
            tvIPCamSettingSave.setVisibility(View.VISIBLE);
        });

        // When not local-only, every control is dimmed to 0.25 alpha and disabled. The save button
        // is adjusted only when it is already visible.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            npIPCamBitRate.setAlpha(1.0f);
            npIPCamBitRate.setEnabled(true);
            npIPCamFPS.setAlpha(1.0f);
            npIPCamFPS.setEnabled(true);
            swEnableUpsideDown.setAlpha(1.0f);
            swEnableUpsideDown.setEnabled(true);
            swEnableIPCamMotionDetection.setAlpha(1.0f);
            swEnableIPCamMotionDetection.setEnabled(true);
            npIPCamMotionDetectionSensitivity.setAlpha(1.0f);
            npIPCamMotionDetectionSensitivity.setEnabled(true);
            if (tvIPCamSettingSave.getVisibility() == View.VISIBLE) {
                tvIPCamSettingSave.setAlpha(1.0f);
                tvIPCamSettingSave.setEnabled(true);
            }
        } else {
            npIPCamBitRate.setAlpha(0.25f);
            npIPCamBitRate.setEnabled(false);
            npIPCamFPS.setAlpha(0.25f);
            npIPCamFPS.setEnabled(false);
            swEnableUpsideDown.setAlpha(0.25f);
            swEnableUpsideDown.setEnabled(false);
            swEnableIPCamMotionDetection.setAlpha(0.25f);
            swEnableIPCamMotionDetection.setEnabled(false);
            npIPCamMotionDetectionSensitivity.setAlpha(0.25f);
            npIPCamMotionDetectionSensitivity.setEnabled(false);
            if (tvIPCamSettingSave.getVisibility() == View.VISIBLE) {
                tvIPCamSettingSave.setAlpha(0.25f);
                tvIPCamSettingSave.setEnabled(false);
            }
        }
    }

    private void configureSwitchLayout(DKSwitchLayout layout, boolean isChecked, int text,
                                       DKSwitchLayout.SwitchClickListener listener, int backgroundColor) {
        // bindViews comes first so the setters that follow have views to act on.
        layout.bindViews();
        layout.setSwitch(isChecked);
        layout.setDescription(text);
        layout.setSwitchClickListener(listener);
        layout.setBackgroundColor(backgroundColor);
    }

    private void configurePickerLayout(DKNumberPickerLayout layout, String[] values, int title, int currentIndex,
                                      DKNumberPickerLayout.ValuePickedListener listener) {
        layout.bindViews();
        layout.setBackgroundColor(getResources().getColor(android.R.color.white));
        layout.setDescription(title);
        layout.setDescriptionColor(getResources().getColor(android.R.color.black));
        layout.setSelectedValueColor(getResources().getColor(R.color.light_blue));
        layout.setPickerColor(getResources().getColor(android.R.color.white));
        // The data array is set before the selected index so the index refers to these labels.
        layout.setDisplayedDataArray(values);
        layout.setValuePickedListener(listener);
        layout.setCurrentSelectedIndex(currentIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }
        catch (IllegalStateException e) {
            // Bindings already cleared
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the fragment is destroyed so it no longer holds this
        // view.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed on each start and disposed at onStop by bindUntilEvent, so events are handled
        // only while the fragment is started. observeOn moves handling to the main thread because
        // showContent changes views.
        EventBus.INSTANCE
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event) -> {
                    if (event instanceof MotionEvent2) {
                        // A refresh is skipped while a dialog is open or edits are pending, so it
                        // never overwrites the user's unsaved choices; after a refresh the save
                        // button is hidden.
                        if (!MessageDialogManager.INSTANCE.isShowing() && !settingsChanged) {
                            showContent();
                            tvIPCamSettingSave.setVisibility(View.GONE);
                        }
                    }
                }, (error) -> ErrorLogger.log(error));
    }

    @OnClick(R.id.tv_ipcam_setting_cancel)
    public void onCancel() {
        pressBack();
    }

    @Override
    public void setPresenter(TimelineContract.TimelinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideLoading() {
        // Closes the shared dialog only if one is showing.
        if (MessageDialogManager.INSTANCE.isShowing()) {
            MessageDialogManager.INSTANCE.hideDialog();
        }
    }

    @Override
    public void showError() {
        // Opens the loading dialog through the shared manager unless a dialog is already showing.
        if (!MessageDialogManager.INSTANCE.isShowing()) {
            MessageDialogManager.INSTANCE.showLoading();
        }
    }

    @Override
    public int getSelectedId() {
        return peripheralId;
    }

    @Override
    public void showEmpty() {
        // The shared time-zone setting is set to the device zone before the calendar screen opens.
        TimeZone deviceTimeZone = TimeZoneHelper.INSTANCE.getDeviceTimeZone();
        TimeZoneUtils.setTimeZone(deviceTimeZone);

        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.IPCAM_CALENDAR, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.full_screen_ipcam_trigger_record)
    public void history() {
        // Builds the current month's start and end as Time objects in the device time zone and
        // passes them to the presenter with this peripheral.
        long startTime = TimeZoneHelper.INSTANCE.getStartOfMonth();
        long endTime = TimeZoneHelper.INSTANCE.getEndOfMonth();
        Time min = new Time(TimeZoneHelper.INSTANCE.getDeviceTimeZone().getID());
        min.set(startTime);
        Time max = new Time(TimeZoneHelper.INSTANCE.getDeviceTimeZone().getID());
        max.set(endTime);
        if (presenter != null) {
            presenter.setTimeRange(peripheralId, min, max);
        }
        else {
            showEmpty();
        }
    }

    /**
     * Makes the phrase open_smartlink_footer inside the footer text clickable and colored. split
     * treats that phrase as a regular expression, and limit -1 keeps a trailing empty part.
     * Example: text "A B C" with phrase "B" splits into "A " and " C". formatText is then "A B",
     * so start is 2 and end is 3. The span covers "B" in "A B C". If the phrase is absent there is
     * no second part, the index access throws, and the footer keeps its layout text.
     */
    private void setupFooterLink() {
        String text = getResources().getString(R.string.ipcam_setting_motion_detection_footer);
        String openPlugin = getResources().getString(R.string.open_smartlink_footer);

        SpannableStringBuilder spanned = new SpannableStringBuilder();

        try {
            String[] spiltText = text.split(openPlugin, -1);
            String formatText = spiltText[0] + openPlugin;

            int start = formatText.indexOf(openPlugin);
            int end = formatText.length();

            String openDoorText = formatText + spiltText[1];
            SpannableStringBuilder link = new SpannableStringBuilder(openDoorText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    openSmartLink();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link is colored by the ForegroundColorSpan but drawn without the default
                    // underline.
                    ds.setUnderlineText(false);
                }
            };
            link.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            link.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smart_link_footer_text)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.append(link);
            tvIPCamMotionDetectionFooter.setText(spanned);
            // LinkMovementMethod is needed for ClickableSpan to receive taps. A highlight color of
            // 0 stops the tapped span from being tinted.
            tvIPCamMotionDetectionFooter.setMovementMethod(LinkMovementMethod.getInstance());
            tvIPCamMotionDetectionFooter.setLongClickable(false);
            tvIPCamMotionDetectionFooter.setHighlightColor(0);
        }
        catch (Exception e) {
            // Do Nothing
        }
    }

    private void openSmartLink() {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SMARTLINK_MAIN, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @OnClick(R.id.tv_ipcam_setting_save)
    public void onSaveClicked() {
        // The confirmation appears only when motion detection changes from on (stored) to off
        // (pending); all other saves go straight through.
        CameraConfig config = new CameraConfigItem(peripheralId);
        if (config.isMotionEnabled() != motionDetectionEnabled && !motionDetectionEnabled) {
            new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppCompatAlertDialogStyle))
                    .setTitle(R.string.app_alt)
                    .setMessage(R.string.ipcam_disable_motion_detection_message)
                    .setPositiveButton(R.string.common_ok, (dialog, which) -> savePendingChanges())
                    .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                        // Cancelling keeps the pending values and settingsChanged, so the save
                        // button stays available.
                        dialog.dismiss();
                    })
                    .setOnCancelListener(DialogInterface::dismiss)
                    .create()
                    .show();
        } else {
            savePendingChanges();
        }
    }

    /**
     * Compares each group against the stored config and sends only what differs: bit rate and fps
     * go together through setSpan when either changed. Sensitivity goes with the enabled flag in
     * setEnabledState. Without a presenter nothing is sent and settingsChanged stays true.
     */
    private void savePendingChanges() {
        if (presenter != null) {
            CameraConfig config = new CameraConfigItem(peripheralId);
            if (bitRate != config.getBitRateIndex() || fps != config.getFrameRate()) {
                presenter.setSpan(bitRate, fps);
            }
            if (upsideDown != config.isVideoEnabled()) {
                presenter.setEnabled(upsideDown);
            }
            if (motionDetectionEnabled != config.isMotionEnabled() || sensitivity != config.getMotionSensitivity()) {
                presenter.setEnabledState(peripheralId, motionDetectionEnabled, sensitivity);
                // Jobs are deleted only after a change that leaves motion detection off.
                if (!motionDetectionEnabled) {
                    deleteMotionDetectionJobs(peripheralId);
                }
            }
            settingsChanged = false;
        }
    }

    /**
     * Collects the ids first and deletes afterwards, so the job list is not changed while it is
     * iterated. A job with several matching conditions is listed once per match. If
     * NotInitializedException stops the scan, the ids gathered so far are still deleted. Each
     * delete failure is skipped without stopping the rest.
     */
    private void deleteMotionDetectionJobs(int peripheralId) {
        List<Integer> toBeDeleted = new ArrayList<>();
        try {
            for (DKSmartLinkJobInfo job : SmartHomeHolder.getCentralController().getAllSmartLinkJob()) {
                if (job == null) {
                    continue;
                }
                for (DKSmartLinkConditionInfo conditionInfo : job.getConditionList()) {
                    // A job matches when any of its conditions is IP_CAM_MOTION_DETECTED for this
                    // peripheral.
                    if (conditionInfo.getCondition() == DKSmartLinkAction.IP_CAM_MOTION_DETECTED
                            && conditionInfo.getPeripheralId() == peripheralId) {
                        toBeDeleted.add(job.getSmartLinkJobId());
                    }
                }
            }
        }
        catch (NotInitializedException e) {
            // Do Nothing
        }
        for (Integer jobId : toBeDeleted) {
            try {
                SmartHomeHolder.getCentralController().deleteSmartLinkJob(jobId);
            }
            catch (InvalidParameterException | NotInitializedException e1) {
                // Do Nothing
            }
        }
    }
}
