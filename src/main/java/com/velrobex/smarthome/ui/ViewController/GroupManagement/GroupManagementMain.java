/*
 * Runs the group management screen for one peripheral type: a drag-and-drop list of groups and
 * their peripherals, a group control panel, and an edit mode with a save action. onCreateView
 * decodes the type, builds a GroupItemList model and a DeviceListAdapter, and hands the
 * RecyclerView a drag-drop wrapper of that adapter. onResume then sets the title and binds the
 * control panel through PeripheralControlBinder. From onStart until STOP, a single event-bus
 * subscription makes most changes: it adds and renames groups, removes items, tracks whether an
 * overlay panel is open, keeps the panel's selected MAC list, and clears per-peripheral updating
 * flags. The editing, dialogShowing and changed flags are shared by the click handlers and that
 * subscription.
 */
package com.velrobex.smarthome.ui.ViewController.GroupManagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKGroupControlPanel;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKGroupInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.PanelClosedEvent;
import unnamed.PanelOpenedEvent;
import unnamed.GroupUpdatedEvent;
import unnamed.EditModeChangedEvent;
import unnamed.RemovePeripheralEvent;
import unnamed.ShowDialogEvent;
import unnamed.AddGroupRequestEvent;
import unnamed.ShowRemoveDialogEvent;
import unnamed.PeripheralSelectedEvent;
import unnamed.PeripheralDeselectedEvent;
import unnamed.SaveRequestEvent;
import unnamed.PeripheralIdentity;
import unnamed.ShowFaqEvent;
import unnamed.CountValue;
import unnamed.PositionValue;
import unnamed.ScreenNavigator;
import unnamed.RegionManager;
import unnamed.SmartHomeHolder;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import unnamed.GroupBrowser;
import unnamed.PeripheralControlBinder;
import unnamed.GroupItemList;
import unnamed.PeripheralTypeChecker;
import unnamed.DeviceListAdapter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v4.content.ContextCompat;

public class GroupManagementMain extends LoadTrackingFragmentCompat {
    private final static String CLASS_NAME = GroupManagementMain.class.getName();
    @BindView(R.id.tvGroupName)
    TextView tvGroupName;
    @BindView(R.id.rvGroupList)
    RecyclerView rvGroupList;
    @BindView(R.id.tvEditMode)
    TextView tvEditMode;
    @BindView(R.id.flGroupControl)
    DKGroupControlPanel flGroupControl;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    // For UI control
    private Activity activity;
    /**
     * Decoded from the arguments. If it stays null, refreshGroupTitle closes the screen on resume.
     */
    private DKPeripheralType peripheralType;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewDragDropManager dragDropManager;
    private RecyclerViewTouchActionGuardManager touchActionGuardManager;
    /**
     * This is the adapter the RecyclerView actually holds. onDestroyView releases it with
     * WrapperAdapterUtils.releaseAll.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerView.Adapter listAdapter;
    private Unbinder unbinder;
    private Bundle arguments;

    // For logic control
    private GroupBrowser groupModel;
    /**
     * Starts false. It is toggled by editMode only when HomeUtils reports local-only, and an
     * EditModeChangedEvent forces it back to false.
     */
    private boolean editing;
    /**
     * True from a PanelOpenedEvent until the next PanelClosedEvent. While it is true, save() does
     * nothing.
     */
    private boolean dialogShowing = false;
    /**
     * Cleared just before each saveGroups call and set by EditModeChangedEvent. A SaveRequestEvent
     * outside edit mode only hides the loading dialog and refreshes when this is true.
     */
    private boolean changed = false;

    /**
     * Both are fetched from SmartHomeHolder when the fragment is constructed, and they are passed
     * to the adapter and the panel binder.
     */
    private SmartHomeAPI smartHomeApi = SmartHomeHolder.getCentralController();
    private IDeviceManager deviceManager = SmartHomeHolder.getDeviceManager();

    @OnClick(R.id.tvSave)
    public void save() {
        // Save is ignored while an overlay panel is open or outside edit mode.
        if (dialogShowing || !editing) {
            return;
        }

        final List<DKGroupInfo> groupInfoList = groupModel.getGroups();
        // When the model reports isReady, the user confirms first. Otherwise the groups are saved
        // at once, the same way the dialog's Yes button does.
        if (groupModel.isReady()) {
            showSaveDialog(groupInfoList);
        } else {
            MessageDialogManager.INSTANCE.showLoading();
            // Resetting changed here means only an EditModeChangedEvent arriving after this save
            // lets the next SaveRequestEvent hide the loading dialog.
            changed = false;
            RegionManager.INSTANCE.saveGroups(groupInfoList, peripheralType);
        }
    }

    /**
     * No and cancel only dismiss the dialog, so edit mode stays on and nothing is saved.
     */
    private void showSaveDialog(List<DKGroupInfo> groupInfoList) {
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                .setTitle(R.string.group_management_alert_save_title)
                .setMessage(activity.getString(R.string.group_management_alert_save_content))
                .setPositiveButton(activity.getString(R.string.alert_yes), (di, which) -> {
                    di.dismiss();

                    MessageDialogManager.INSTANCE.showLoading();
                    changed = false;
                    RegionManager.INSTANCE.saveGroups(groupInfoList, peripheralType);
                })
                .setNegativeButton(activity.getString(R.string.alert_no), (di, which) -> di.dismiss())
                .setOnCancelListener(di -> di.dismiss())
                .create().show();
    }

    @OnClick(R.id.iv_close)
    public void close() {
        // In edit mode close does nothing; showContent also hides the close icon then.
        if (editing) {
            return;
        }

        pressBack();
    }

    @OnClick(R.id.tvEditMode)
    public void editMode() {
        // Outside local-only mode the flag never flips, and the tap only re-applies the current
        // visibility.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            editing = !editing;
            groupModel.setEnabled(editing);
            listAdapter.notifyDataSetChanged();
        }

        showContent();
    }

    /**
     * Edit mode shows only the save action and hides the edit toggle, the close icon and the
     * control panel; normal mode does the reverse. refreshGroupTitle later overrides the toggle's
     * visibility and may hide the panel again.
     */
    private void showContent() {
        if (editing) {
            tvEditMode.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            flGroupControl.setVisibility(View.GONE);
        } else {
            tvEditMode.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.GONE);
            flGroupControl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.group_management_layout, container, false);
        unbinder = ButterKnife.bind(this, v);

        arguments = getArguments();

        // Without arguments, none of the list setup below runs and peripheralType stays null.
        // refreshGroupTitle then calls close on resume.
        if (arguments == null) {
            return v;
        }

        peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));

        // A missing user data region is only logged, and the setup continues.
        try {
            RegionManager.INSTANCE.ensureUserDataRegion();
        } catch (UserDataRegionNotExistException urnee) {
            ErrorLogger.log(urnee);
        }

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        touchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // Vertical scrolling is blocked while item animations run.
        touchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchActionGuardManager.setEnabled(true);
        dragDropManager = new RecyclerViewDragDropManager();
        // The z1 nine-patch is drawn as the shadow under the row being dragged.
        dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(activity, R.drawable.material_shadow_z1));

        groupModel = new GroupItemList(peripheralType);
        // Passing the current flag keeps the model's enabled state in step with edit mode from the
        // start.
        groupModel.setEnabled(editing);
        listAdapter = new DeviceListAdapter(groupModel, smartHomeApi, deviceManager, this);
        // The RecyclerView gets the drag-drop manager's wrapper. The unwrapped listAdapter is kept for
        // the event handlers.
        wrappedAdapter = dragDropManager.createWrappedAdapter(listAdapter);

        final DraggableItemAnimator animator = new DraggableItemAnimator();
        rvGroupList.setLayoutManager(layoutManager);
        rvGroupList.setAdapter(wrappedAdapter);
        rvGroupList.setItemAnimator(animator);

        // Below API 21 the z3 nine-patch shadow is also added as an ItemShadowDecorator.
        if (!isLollipopOrLater()) {
            rvGroupList.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(activity, R.drawable.material_shadow_z3)));
        }

        // The divider decoration is added on every API level; only the shadow decoration depends
        // on the version check.
        rvGroupList.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(activity, R.drawable.list_divider_h), true));

        touchActionGuardManager.attachRecyclerView(rvGroupList);

        dragDropManager.attachRecyclerView(rvGroupList);

        // For peripheral control panel
        flGroupControl.bindViews();
        return v;
    }

    /**
     * API 21 and above count as Lollipop or later.
     */
    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * One subscription handles every bus event for this screen on the main thread, from start
     * until STOP. Each branch returns once handled.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Regist event receiver
        EventBus.INSTANCE.toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof ShowFaqEvent) {
                        // Show FAQ
                        ScreenNavigator.INSTANCE.showOverlayScreen(getFragmentManager(), R.id.flOverlay_MainActivity, ScreenNavigator.Screen.FAQ, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
                        return;
                    } else if (event instanceof GroupUpdatedEvent) {
                        // The name comes from the add-group overlay's confirm button.
                        groupModel.addGroup(((GroupUpdatedEvent) event).getName());
                        listAdapter.notifyDataSetChanged();
                        return;
                    } else if (event instanceof EditModeChangedEvent) {
                        // Ending edit mode marks changed, so a later SaveRequestEvent outside edit
                        // mode hides the loading dialog and refreshes. refreshGroupTitle then
                        // restores visibility and rebinds the panel.
                        changed = true;
                        editing = false;
                        groupModel.setEnabled(editing);
                        listAdapter.notifyDataSetChanged();
                        refreshGroupTitle();
                        return;
                    } else if (event instanceof PanelOpenedEvent) {
                        dialogShowing = true;
                        return;
                    } else if (event instanceof PanelClosedEvent) {
                        dialogShowing = false;
                        return;
                    } else if (event instanceof ShowDialogEvent) {
                        ShowDialogEvent showDialogEvent = (ShowDialogEvent) event;
                        // The event's position becomes the row index later passed to
                        // notifyItemChanged, and its group id becomes itemIndex for renameItem.
                        showAddGroupDialog(showDialogEvent.getPosition(), showDialogEvent.getGroupId());
                        return;
                    } else if (event instanceof AddGroupRequestEvent) {
                        Bundle bundle = new Bundle();
                        // The type goes in as its int value under the key name that
                        // GroupManagementAddGroup decodes with DKPeripheralType.valueOf.
                        bundle.putInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), peripheralType.getValue());
                        ScreenNavigator.INSTANCE.showOverlayScreen(activity.getFragmentManager(), R.id.flOverlay_MainActivity, ScreenNavigator.Screen.GROUPMANAGEMENT_ADD_GROUP, bundle, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
                        // This marks the overlay as open and blocks save until the overlay's
                        // onPause posts PanelClosedEvent.
                        EventBus.INSTANCE.post(new PanelOpenedEvent());
                        return;
                    } else if (event instanceof RemovePeripheralEvent) {
                        RemovePeripheralEvent removePeripheralEvent = (RemovePeripheralEvent) event;
                        int index = removePeripheralEvent.getIndex();
                        // Selection is read before deleteAt, while the index still refers to the
                        // removed item. If that item was selected, the model is cleared
                        // afterwards.
                        final boolean b = groupModel.isSelected(index);
                        groupModel.deleteAt(index);
                        if (b) {
                            groupModel.clear();
                        }
                        listAdapter.notifyDataSetChanged();
                        return;
                    } else if (event instanceof SaveRequestEvent) {
                        // Example: after save, changed is false, so a SaveRequestEvent does
                        // nothing. After an EditModeChangedEvent, changed is true and editing is
                        // false, so it hides the loading dialog, refreshes the model and redraws.
                        // In edit mode the event is ignored.
                        if (!editing) {
                            if (!changed) {
                                return;
                            }

                            MessageDialogManager.INSTANCE.hideDialog();
                            groupModel.refresh();
                            listAdapter.notifyDataSetChanged();
                        }

                        return;
                    } else if (event instanceof PeripheralSelectedEvent) {
                        // The panel's list is changed in place and then set back. Example: with
                        // [A], selecting A leaves [A], and selecting B gives [A, B].
                        List<String> list = flGroupControl.getSelectedPeripheralMacList();
                        String mac = ((PeripheralSelectedEvent) event).getMacAddress();

                        if (list.contains(mac)) {
                            return;
                        }
                        list.add(mac);
                        flGroupControl.setSelectedPeripheralMacList(list);
                        return;
                    } else if (event instanceof PeripheralDeselectedEvent) {
                        List<String> list = flGroupControl.getSelectedPeripheralMacList();
                        String mac = ((PeripheralDeselectedEvent) event).getMacAddress();
                        // Deselecting a MAC that is not in the list is a no-op.
                        if (!list.contains(mac)) {
                            return;
                        }
                        list.remove(mac);
                        flGroupControl.setSelectedPeripheralMacList(list);
                        return;
                    } else if (event instanceof PeripheralIdentity) {
                        // Air conditioner and dehumidifier are handled by CountValue and PositionValue
                        final String mac = ((PeripheralIdentity) event).getMacAddress();

                        if (peripheralType == DKPeripheralType.TAISEIA_AIR_CON ||
                                peripheralType == DKPeripheralType.TAISEIA_DEHUMIDIFIER) {
                            return;
                        }

                        // Items are looked up by MAC address through indexOfPeripheral.
                        groupModel.setPeripheralUpdating(mac, false);
                        // The updating flag is cleared, then only that peripheral's row is
                        // redrawn, found by its MAC. The panel's loading state is then recomputed.
                        listAdapter.notifyItemChanged(groupModel.indexOfPeripheral(mac));
                        updateSelectionPanel();
                        return;
                    } else if (event instanceof CountValue) {
                        // For air conditioners, the event's count is used as a peripheral id.
                        if (peripheralType != DKPeripheralType.TAISEIA_AIR_CON) {
                            return;
                        }

                        int id = ((CountValue) event).getCount();

                        DKPeripheralInfo peripheralInfo = deviceManager.getPeripheralById(id);

                        // An id the device manager does not know is ignored.
                        if (peripheralInfo == null) {
                            return;
                        }

                        final String mac = peripheralInfo.getMacAddress();
                        groupModel.setPeripheralUpdating(mac, false);
                        listAdapter.notifyItemChanged(groupModel.indexOfPeripheral(mac));
                        updateSelectionPanel();
                        return;
                    } else if (event instanceof PositionValue) {
                        // For dehumidifiers, the event's position is used as a peripheral id, in
                        // the same way CountValue is used for air conditioners.
                        if (peripheralType != DKPeripheralType.TAISEIA_DEHUMIDIFIER) {
                            return;
                        }

                        int id = ((PositionValue) event).getPosition();

                        DKPeripheralInfo peripheralInfo = deviceManager.getPeripheralById(id);

                        if (peripheralInfo == null) {
                            return;
                        }

                        final String mac = peripheralInfo.getMacAddress();
                        groupModel.setPeripheralUpdating(mac, false);
                        listAdapter.notifyItemChanged(groupModel.indexOfPeripheral(mac));
                        updateSelectionPanel();
                        return;
                    } else if (event instanceof ShowRemoveDialogEvent) {
                        int id = ((ShowRemoveDialogEvent) event).getPeripheralId();
                        // The dialog offers the FAQ screen for the peripheral with this id.
                        showRemoveDeviceDialog(id);
                    }

                }, error -> Logger.error("RxJava error : %s", error.getMessage()));

    }

    /**
     * The panel shows its spinner while the model reports isLoading, and hides it otherwise.
     */
    private void updateSelectionPanel() {
        if (groupModel.isLoading()) {
            flGroupControl.showLoading();
        } else {
            flGroupControl.hideLoading();
        }
    }

    public boolean isEditMode() {
        return editing;
    }

    @Override
    public void onPause() {
        // Any drag in progress is cancelled before the fragment pauses.
        if (dragDropManager != null) {
            dragDropManager.cancelDrag();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Title, visibility and the panel binding are rebuilt on every resume.
        refreshGroupTitle();
    }

    private void refreshGroupTitle() {
        // A null type means the fragment had no arguments, and the screen closes.
        if (peripheralType == null) {
            close();
            return;
        }

        showContent();
        // INVISIBLE keeps the toggle's space in the layout when it is unavailable.
        tvEditMode.setVisibility(HomeUtils.INSTANCE.isLocalOnly() && !isEditMode() ? View.VISIBLE : View.INVISIBLE);

        // Types without a case below leave the title empty.
        String title="";
        switch (peripheralType) {
            case HOME_DOOR:
                title = getResources().getString(R.string.group_type_door);
                break;
            case LIGHT_BULB:
                title = getResources().getString(R.string.group_type_light);
                break;
            case POWER_PLUG:
                title = getResources().getString(R.string.group_type_power_plug);
                break;
            case WEATHER:
                title = getResources().getString(R.string.group_type_weather);
                break;
            case SMOKE_DETECTOR:
                title = getResources().getString(R.string.group_type_smoke);
                break;
            case SHOCK_DETECTOR:
                title = getResources().getString(R.string.group_type_shock);
                break;
            case INLET_SWITCH:
                title = getResources().getString(R.string.group_type_in_wall_switch);
                break;
            case MOTION_SENSOR:
                title = getResources().getString(R.string.group_type_motion);
                break;
            case THERMOSTAT:
                title = getResources().getString(R.string.group_type_temperature);
                break;
            case POWER_SOCKET:
                title = getResources().getString(R.string.group_type_power_socket);
                break;
            case SIREN:
                title = getResources().getString(R.string.group_type_siren);
                break;
            case ALARM_REMOTE_KEY:
                title = getResources().getString(R.string.group_type_alarm_remote_key);
                break;
            case LED_ADAPTER:
                title = getResources().getString(R.string.group_type_led_adapter);
                break;
            case RGB_LIGHT:
                title = getResources().getString(R.string.group_type_rgb_light);
                break;
            case IP_CAM:
                title = getResources().getString(R.string.group_type_ip_camera);
                break;
            case TAISEIA_AIR_CON:
                title = getResources().getString(R.string.group_type_taiseia_air_con);
                break;
            case RGB_LIGHT_STRIP:
                title = getResources().getString(R.string.group_type_rgb_light_strip);
                break;
            case TAISEIA_DEHUMIDIFIER:
                title = getResources().getString(R.string.group_type_taiseia_dehumidifier);
                break;
            default:
                break;

        }

        // This runs after showContent, so for unsupported types the panel stays hidden even
        // outside edit mode.
        if (!PeripheralTypeChecker.INSTANCE.isGroupControlSupported(peripheralType)) {
            flGroupControl.setVisibility(View.GONE);
        }

        tvGroupName.setText(title);
        flGroupControl.setGroupPeripheralTypeName(title);

        // Reset selected peripheral status
        List<String> newList = new ArrayList<>();
        // Any earlier selection is dropped each time this runs, on resume and after edit mode
        // ends.
        flGroupControl.setSelectedPeripheralMacList(newList);

        // The panel is rebound to the current model and unwrapped adapter each time the title is
        // refreshed.
        PeripheralControlBinder.INSTANCE.bind(peripheralType, smartHomeApi, deviceManager, flGroupControl, groupModel, listAdapter);
    }

    @Override
    public void onDestroyView() {
        if (dragDropManager != null) {
            // The managers are released before the RecyclerView is detached, and each reference is
            // nulled so a repeat call skips it.
            dragDropManager.release();
            dragDropManager = null;
        }

        if (touchActionGuardManager != null) {
            touchActionGuardManager.release();
            touchActionGuardManager = null;
        }

        if (rvGroupList != null) {
            // The animator and adapter are detached from the view before the wrapper chain is
            // released.
            rvGroupList.setItemAnimator(null);
            rvGroupList.setAdapter(null);
            rvGroupList = null;
        }

        if (wrappedAdapter != null) {
            // releaseAll releases every wrapper layer around listAdapter.
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        listAdapter = null;
        layoutManager = null;

        if (unbinder != null) {
            // A second unbind throws IllegalStateException, which is swallowed here.
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // Bindings were already cleared
            }
        }

        super.onDestroyView();
    }

    /**
     * Renames an item. Empty input is ignored. A name the model already contains shows a notice
     * and changes nothing. Otherwise renameItem(index, itemIndex, name) is called and row index is
     * redrawn.
     */
    public void showAddGroupDialog(int index, int itemIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));

        final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_change_name, null);

        EditText et = (EditText) dialogView.findViewById(R.id.etName);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setHint("");

        builder.setView(dialogView)
                .setMessage(R.string.group_alert_edit_group_name)
                .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        // The text is read from the dialog's own view when Yes is tapped.
                        final String newName = ((EditText) dialogView.findViewById(R.id.etName)).getText().toString();
                        di.dismiss();

                        if (newName.isEmpty()) {
                            return;
                        }

                        if (groupModel.containsName(newName)) {
                            showDuplicateNameDialog();
                            return;
                        }

                        groupModel.renameItem(index, itemIndex,  newName);
                        // The row redraw is posted to the main looper, so it runs after the click
                        // callback returns.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            listAdapter.notifyItemChanged(index);
                        });
                    }

                    private void showDuplicateNameDialog() {
                        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                                .setMessage(R.string.group_alert_group_name_exist)
                                .setPositiveButton(R.string.alert_ok, (di, which) -> di.dismiss())
                                .create().show();
                    }
                })
                .setNegativeButton(R.string.group_alert_leave_group_name, (di, which) -> di.dismiss())
                .setOnCancelListener(di -> di.dismiss())
                .create().show();
    }

    /**
     * An id the device manager does not know shows no dialog.
     */
    private void showRemoveDeviceDialog(int id) {
        DKPeripheralInfo peripheralInfo = deviceManager.getPeripheralById(id);

        if (peripheralInfo == null) {
            return;
        }

        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                .setMessage(String.format(getString(R.string.advanced_setting_alert_remove_prepherial), peripheralInfo.getPeripheralName()))
                .setPositiveButton(R.string.advanced_setting_alert_dialog_yes, (di, which) -> {
                    // The Yes button posts ShowFaqEvent, which this fragment's subscription
                    // handles by opening the FAQ overlay while the fragment is started.
                    EventBus.INSTANCE.post(new ShowFaqEvent());
                    di.dismiss();
                })
                .setNegativeButton(R.string.alert_ok, (di, which) -> di.dismiss())
                .setOnCancelListener(di -> di.dismiss())
                .show();
    }
}
