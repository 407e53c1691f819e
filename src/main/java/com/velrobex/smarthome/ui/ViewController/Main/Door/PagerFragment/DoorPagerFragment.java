/*
 * One page of a door pager, showing the door's current state, its last three history entries, its
 * name and a low-battery marker. newInstance records the peripheral index and the door type on
 * fields of the PeripheralFragment2 base, which also holds peripheralInfo. refreshView overrides a
 * base hook: it wraps the current status in a DoorStatusItem and pushes it to the views through
 * updateViews. The settings icon forwards taps to the SettingPresenter listener, and
 * showSettingPage opens the door settings screen for this peripheral's id.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Door.PagerFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKHomeDoorStatusInfo;

import me.grantland.widget.AutofitTextView;

import unnamed.DoorStatusItem;
import unnamed.DoorStatusModel;
import unnamed.ExtraKeys;
import unnamed.PeripheralFragment2;
import unnamed.ScreenNavigator;
import unnamed.SettingContract;
import unnamed.SettingPresenter;

public class DoorPagerFragment extends PeripheralFragment2 implements SettingContract.SettingView {
    private static final String CLASS_NAME = DoorPagerFragment.class.getName();
    private Activity activity;

    private SettingContract.SettingListener presenter;

    private DoorStatusModel statusModel;

    @BindView(R.id.iv_door_current_status)
    ImageView ivDoorCurrentStatus;

    @BindView(R.id.tv_door_current_status)
    AutofitTextView tvDoorCurrentStatus;

    @BindView(R.id.tv_door_history_status_1)
    AutofitTextView tvDoorHistoryStatus1;

    @BindView(R.id.tv_door_history_time_1)
    AutofitTextView tvDoorHistoryTime1;

    @BindView(R.id.tv_door_history_status_2)
    AutofitTextView tvDoorHistoryStatus2;

    @BindView(R.id.tv_door_history_time_2)
    AutofitTextView tvDoorHistoryTime2;

    @BindView(R.id.tv_door_history_status_3)
    AutofitTextView tvDoorHistoryStatus3;

    @BindView(R.id.tv_door_history_time_3)
    AutofitTextView tvDoorHistoryTime3;

    @BindView(R.id.iv_door_warning)
    ImageView ivDoorWarning;


    @BindView(R.id.iv_door_battery_indicator)
    ImageView ivDoorBatteryIndicator;

    @BindView(R.id.iv_door_status_indicator)
    ImageView ivDoorStatusIndicator;

    @BindView(R.id.tv_door_name)
    TextView tvDoorName;

    @BindView(R.id.iv_door_setting)
    ImageView ivDoorSetting;

    @BindView(R.id.rl_door_mask)
    RelativeLayout rlDoorMask;


    /**
     * The index and type are set directly on base-class fields rather than passed through
     * arguments.
     */
    public static DoorPagerFragment newInstance(int peripheralIndex) {
        DoorPagerFragment fragment = new DoorPagerFragment();
        fragment.peripheralIndex = peripheralIndex;
        fragment.peripheralType = DKPeripheralType.HOME_DOOR;
        return fragment;
    }

    @OnClick(R.id.iv_door_setting)
    public void clickSetting() {
        // presenter is the listener stored by setListener.
        presenter.onSettingClick();
    }


    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not kept here; the field is filled through setListener.
        new SettingPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void refreshView() {
        // Casts the current status to a door status; if peripheralInfo or its status is absent,
        // nothing updates and the views keep their previous content.
        DKHomeDoorStatusInfo statusInfo = (DKHomeDoorStatusInfo) (peripheralInfo != null ? peripheralInfo.getCurrentStatus() : null);
        if (statusInfo == null) return;
        statusModel = new DoorStatusItem(peripheralInfo, statusInfo);
        updateViews(statusModel);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbinder is the base-class field; the exception from a double unbind is ignored.
            if (unbinder != null) unbinder.unbind();
        } catch (IllegalStateException ignored) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void updateViews(DoorStatusModel statusModel) {
            // Returns when the fragment is not attached, so a refresh arriving then leaves the
            // views untouched.
            if (!isAdded()) return;

        // The base-class helper sets the shared indicator, mask and settings icon before the
        // door-specific fields are filled.
        setStatusIcon(ivDoorStatusIndicator, rlDoorMask, ivDoorSetting);

        ivDoorCurrentStatus.setImageResource(statusModel.getIconRes());
        tvDoorCurrentStatus.setText(statusModel.getStatusTextRes());

        tvDoorHistoryStatus1.setText(statusModel.getStatus1());
        tvDoorHistoryTime1.setText(statusModel.getTime1());

        tvDoorHistoryStatus2.setText(statusModel.getStatus2());
        tvDoorHistoryTime2.setText(statusModel.getTime2());

        tvDoorHistoryStatus3.setText(statusModel.getStatus3());
        tvDoorHistoryTime3.setText(statusModel.getTime3());

        tvDoorName.setText(statusModel.getName());

        // INVISIBLE rather than GONE keeps the icon's space, so the surrounding layout does not
        // shift.
        ivDoorBatteryIndicator.setVisibility(statusModel.isLowBattery() ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public void showSettingPage() {
        // No settings screen opens for an unknown or disconnected door.
        if (peripheralInfo == null || disconnected) return;
        Bundle bundle = new Bundle();
        // The settings screen receives only the peripheral id, under PERIPHERAL_ID.
        bundle.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), peripheralInfo.getPeripheralId());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.DOOR_SETTING, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    @Override
    public void setListener(SettingContract.SettingListener listener) {
        presenter = listener;
    }
}
