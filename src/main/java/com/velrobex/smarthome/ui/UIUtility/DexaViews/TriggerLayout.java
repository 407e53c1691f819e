/*
 * Builds the rows for one trigger: setTrigger stores the trigger, then bindViews finds the child
 * views, attaches the switch listeners and builds a RowState with the trigger's texts. applyConfig
 * then edits that RowState from the support map and sets each switch silently, and render copies
 * the state onto the views. The trigger must be set before the first applyConfig, because
 * bindViews switches on it. User toggles post events, but turning SMS off first needs two
 * confirmations, and backing out restores the switch without an event.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.GeneralConfigOptionType;
import com.velrobex.smarthomesdk.info.DKAlarmNotificationConfigInfo;

import java.util.Map;

import unnamed.EventBus;
import unnamed.NotificationConfigEvent;
import unnamed.ViewStyler;

/**
 * Settings block for one alarm trigger, with notification, SMS and call switches whose changes are
 * posted as NotificationConfigEvent.
 */
public class TriggerLayout extends ConstraintLayout {

    TextView titleView;
    TextView subtitleView;
    SwitchWidget notificationSwitch;
    View notificationRow;
    TextView smsTitleView;
    SwitchWidget smsSwitch;
    View smsRow;
    TextView callTitleView;
    SwitchWidget callSwitch;
    TextView callDetailView;


    private DKAlarmNotificationConfigInfo.TRIGGER trigger;
    /**
     * Pending texts and visibilities: applyTrigger creates it, applyConfig changes it, and render
     * pushes it to the views. It persists between applyConfig calls.
     */
    private RowState rows;


    public TriggerLayout(Context context) {
        super(context);
    }

    public TriggerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriggerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebinds views, reattaches the listeners and rebuilds the RowState each time, so calling it
     * again starts from the new trigger's defaults.
     */
    public void setTrigger(DKAlarmNotificationConfigInfo.TRIGGER trigger, Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType> configEvent) {
        this.trigger = trigger;
        bindViews();
        applyConfig(configEvent);

    }

    /**
     * A method missing from the map reads as null, which is not NOT_SUPPORTED, so that method is
     * treated as supported and its switch shown unchecked.
     */
    public void applyConfig(Map<DKAlarmNotificationConfigInfo.METHOD, GeneralConfigOptionType> configEvent) {
        if (rows == null) {
            bindViews();
        }


        // Counts unsupported methods in the order they are checked; its value at the SMS and call
        // checks shows whether every earlier method was unsupported.
        int invisCnt = 0;

        GeneralConfigOptionType gcType;

        gcType = configEvent.get(DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION);
        if (gcType == GeneralConfigOptionType.OPERATION_NOT_SUPPORTED) {
            // These two are only ever hidden here, never made visible again, so the hiding carries
            // over to later calls on the same RowState.
            rows.setNotificationSwitchVisibility(View.GONE);
            rows.setSubtitleVisibility(View.GONE);
            invisCnt++;
        } else {
            // Passing true keeps a config-driven change from posting an event.
            notificationSwitch.setChecked(gcType == GeneralConfigOptionType.OPERATION_ENABLE, true);
        }

        gcType = configEvent.get(DKAlarmNotificationConfigInfo.METHOD.SMS);
        if (gcType == GeneralConfigOptionType.OPERATION_NOT_SUPPORTED) {
            rows.setSmsTitleVisibility(View.GONE);
            rows.setSmsSwitchVisibility(View.GONE);
            rows.setNotificationRowVisibility(View.GONE);
            invisCnt++;
        } else {
            rows.setSmsTitleVisibility(View.VISIBLE);
            rows.setSmsSwitchVisibility(View.VISIBLE);
            // At this point a count of 1 means notification was unsupported, so the notification
            // row is hidden even though SMS is supported.
            if(invisCnt == 1 ){
                rows.setNotificationRowVisibility(View.GONE);
            }else {
                rows.setNotificationRowVisibility(View.VISIBLE);
            }
            smsSwitch.setChecked(configEvent.get(DKAlarmNotificationConfigInfo.METHOD.SMS) == GeneralConfigOptionType.OPERATION_ENABLE, true);
        }

        gcType = configEvent.get(DKAlarmNotificationConfigInfo.METHOD.CALL);
        if (gcType == GeneralConfigOptionType.OPERATION_NOT_SUPPORTED) {
            rows.setCallSwitchVisibility(View.GONE);
            rows.setCallTitleVisibility(View.GONE);
            rows.setSmsRowVisibility(View.GONE);
            invisCnt++;
        } else {
            rows.setCallSwitchVisibility(View.VISIBLE);
            rows.setCallTitleVisibility(View.VISIBLE);
            // A count of 2 here means both notification and SMS were unsupported.
            if(invisCnt == 2 ){
                rows.setSmsRowVisibility(View.GONE);
            }else{
                rows.setSmsRowVisibility(View.VISIBLE);
            }
            callSwitch.setChecked(configEvent.get(DKAlarmNotificationConfigInfo.METHOD.CALL) == GeneralConfigOptionType.OPERATION_ENABLE, true);
        }

        // With all three unsupported the title and call detail are hidden; otherwise only the
        // title is shown again, and call detail keeps its earlier state.
        if (invisCnt == 3) {
            rows.setTitleVisibility(View.GONE);
            rows.setCallDetailVisibility(View.GONE);
        } else {
            rows.setTitleVisibility(View.VISIBLE);
        }

        render(rows);
    }

    /**
     * Starts from a RowState with every part visible. ALERT, SOS, SABOTAGE, SILENT_ALERT and
     * DISARM_SABOTAGE reuse the title string as detail and make the detail INVISIBLE, so it keeps
     * its space without showing.
     */
    private void applyTrigger() {
        rows = new RowState();
        switch (trigger) {
            case ALERT:
                rows.setText(R.string.trigger_alert);
                rows.setDetailText(R.string.trigger_alert);
                rows.setCallDetailVisibility(View.INVISIBLE);
                break;
            case POWER_SOURCE:
                rows.setText(R.string.trigger_power_source);
                rows.setDetailText(R.string.trigger_power_source_detail);
                break;
            case WIFI:
                rows.setText(R.string.trigger_wifi);
                rows.setDetailText(R.string.trigger_wifi_detail);
                break;
            case SOS:
                rows.setText(R.string.trigger_sos);
                rows.setDetailText(R.string.trigger_sos);
                rows.setCallDetailVisibility(View.INVISIBLE);
                break;
            case GSM:
                rows.setText(R.string.trigger_gsm);
                rows.setDetailText(R.string.trigger_gsm_detail);
                break;
            case SABOTAGE:
                rows.setText(R.string.trigger_sabotage);
                rows.setDetailText(R.string.trigger_sabotage);
                rows.setCallDetailVisibility(View.INVISIBLE);
                break;
            case SILENT_ALERT:
                rows.setText(R.string.trigger_silent_alert);
                rows.setDetailText(R.string.trigger_silent_alert);
                rows.setCallDetailVisibility(View.INVISIBLE);
                break;
            case DISARM_SABOTAGE:
                rows.setText(R.string.trigger_disarm_sabotage);
                rows.setDetailText(R.string.trigger_disarm_sabotage);
                rows.setCallDetailVisibility(View.INVISIBLE);
                break;
        }
        render(rows);
    }

    /**
     * The detail text is written only when the detail is VISIBLE; otherwise the view keeps
     * whatever text it had before.
     */
    private void render(RowState rows) {
        titleView.setText(rows.text);
        titleView.setVisibility(rows.titleVisibility);
        subtitleView.setVisibility(rows.subtitleVisibility);
        notificationSwitch.setVisibility(rows.notificationSwitchVisibility);
        notificationRow.setVisibility(rows.notificationRowVisibility);
        smsTitleView.setVisibility(rows.smsTitleVisibility);
        smsSwitch.setVisibility(rows.smsSwitchVisibility);
        smsRow.setVisibility(rows.smsRowVisibility);
        callTitleView.setVisibility(rows.callTitleVisibility);
        callSwitch.setVisibility(rows.callSwitchVisibility);
        callDetailView.setVisibility(rows.callDetailVisibility);
        if (rows.callDetailVisibility == View.VISIBLE) {
            callDetailView.setText(rows.getDetailText());
        }
    }

    /**
     * The context is cast to Activity for styling, so this layout must be created with an Activity
     * context directly.
     */
    private void bindViews() {
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        notificationSwitch = findViewById(R.id.Notification_Switch);
        notificationSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Changes flagged silentUpdate come from setChecked(…, true), so only user toggles
            // post events.
            if (!((SwitchWidget) compoundButton).silentUpdate) {
                EventBus.INSTANCE.post(new NotificationConfigEvent(trigger, DKAlarmNotificationConfigInfo.METHOD.NOTIFICATION, isChecked ? GeneralConfigOptionType.OPERATION_ENABLE : GeneralConfigOptionType.OPERATION_DISABLE));
            }
        });
        ViewStyler.INSTANCE.applyStyle(notificationSwitch, (Activity) getContext());
        notificationRow = findViewById(R.id.Notification_Row);

        smsTitleView = findViewById(R.id.SMS_Switch_Title);

        smsSwitch = findViewById(R.id.SMS_Switch);
        smsSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!((SwitchWidget) compoundButton).silentUpdate) {
                // Enabling posts at once; disabling posts nothing yet and leaves the switch
                // showing off while the dialogs decide.
                if (!isChecked) {
                    confirmDisable();
                } else {
                    EventBus.INSTANCE.post(new NotificationConfigEvent(trigger, DKAlarmNotificationConfigInfo.METHOD.SMS, GeneralConfigOptionType.OPERATION_ENABLE));
                }
            }
        });
        ViewStyler.INSTANCE.applyStyle(smsSwitch, (Activity) getContext());
        smsRow = findViewById(R.id.SMS_Row);

        callTitleView = findViewById(R.id.Call_Row);

        callSwitch = findViewById(R.id.Call_Switch);
        callSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!((SwitchWidget) compoundButton).silentUpdate) {
                EventBus.INSTANCE.post(new NotificationConfigEvent(trigger, DKAlarmNotificationConfigInfo.METHOD.CALL, isChecked ? GeneralConfigOptionType.OPERATION_ENABLE : GeneralConfigOptionType.OPERATION_DISABLE));
            }
        });
        ViewStyler.INSTANCE.applyStyle(callSwitch, (Activity) getContext());
        callDetailView = findViewById(R.id.Call_Detail);

        // Runs last because it renders through the views bound above.
        applyTrigger();
    }

    /**
     * First of two dialogs: confirming opens disableSms, while declining or cancelling sets the
     * switch back on silently so no ENABLE event is posted.
     */
    private void confirmDisable() {
        try {
            new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AppAlertDialogTheme))
                    .setMessage(R.string.trigger_sms_disable_confirm)
                    .setPositiveButton(R.string.sms_disable_confirm, (dialog, button) -> disableSms())
                    .setNegativeButton(R.string.sms_disable_cancel, (dialog, button) -> smsSwitch.setChecked(true, true))
                    .setOnCancelListener(dialog -> smsSwitch.setChecked(true, true))
                    .create()
                    .show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only this dialog's confirm posts the SMS DISABLE event; declining or cancelling restores the
     * switch silently, as in the first dialog.
     */
    private void disableSms() {
        try {
            new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AppAlertDialogTheme))
                    .setMessage(R.string.trigger_sms_disable_again)
                    .setPositiveButton(R.string.sms_disable_confirm, (dialog, button) -> EventBus.INSTANCE.post(new NotificationConfigEvent(trigger, DKAlarmNotificationConfigInfo.METHOD.SMS, GeneralConfigOptionType.OPERATION_DISABLE)))
                    .setNegativeButton(R.string.sms_disable_cancel, (dialog, button) -> smsSwitch.setChecked(true, true))
                    .setOnCancelListener(dialog -> smsSwitch.setChecked(true, true))
                    .create()
                    .show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The text fields hold string resource ids, and every visibility starts as VISIBLE.
     */
    class RowState {
        int text;

        int titleVisibility = View.VISIBLE;
        int subtitleVisibility = View.VISIBLE;
        int notificationSwitchVisibility = View.VISIBLE;
        int notificationRowVisibility = View.VISIBLE;
        int smsTitleVisibility = View.VISIBLE;
        int smsSwitchVisibility = View.VISIBLE;
        int smsRowVisibility = View.VISIBLE;
        int callTitleVisibility = View.VISIBLE;
        int callSwitchVisibility = View.VISIBLE;
        int callDetailVisibility = View.VISIBLE;

        void setTitleVisibility(int visibility) {
            this.titleVisibility = visibility;
        }

        void setText(int text) {
            this.text = text;
        }

        void setSubtitleVisibility(int visibility) {
            this.subtitleVisibility = visibility;
        }

        void setNotificationSwitchVisibility(int visibility) {
            this.notificationSwitchVisibility = visibility;
        }

        void setNotificationRowVisibility(int visibility) {
            this.notificationRowVisibility = visibility;
        }

        void setSmsTitleVisibility(int visibility) {
            this.smsTitleVisibility = visibility;
        }

        void setSmsSwitchVisibility(int visibility) {
            this.smsSwitchVisibility = visibility;
        }

        void setSmsRowVisibility(int visibility) {
            this.smsRowVisibility = visibility;
        }

        void setCallTitleVisibility(int visibility) {
            this.callTitleVisibility = visibility;
        }

        void setCallSwitchVisibility(int visibility) {
            this.callSwitchVisibility = visibility;
        }

        void setCallDetailVisibility(int visibility) {
            this.callDetailVisibility = visibility;
        }

        int getDetailText() {
            return detailText;
        }

        void setDetailText(int detailText) {
            this.detailText = detailText;
        }

        private int detailText;
    }
}
