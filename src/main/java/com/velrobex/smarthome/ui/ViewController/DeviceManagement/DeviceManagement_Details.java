/*
 * Shows one region's details for the region id passed in the arguments: its name, its gateway and
 * peripheral counts, and an expandable list of its gateways. An edit icon, shown only while
 * ActionGuard allows editing, opens a rename dialog that shows a progress dialog and sends the
 * name to RegionManager. Between start and stop it listens on EventBus. A device data change
 * rebuilds the list and the peripheral count. A gateway list change dismisses the progress dialog,
 * then either goes back when the region has no devices left, or reattaches this screen and shows
 * the name again. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.velrobex.smarthome.ui.ViewController.DeviceManagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.animateaddition.AnimateAdditionAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;

import java.io.UnsupportedEncodingException;

import unnamed.EventBus;
import unnamed.DeviceDataModifiedEvent;
import unnamed.GatewayListChangedEvent;
import unnamed.ScreenNavigator;
import unnamed.PeripheralManager;
import unnamed.CopiedRegionInfo;
import unnamed.RegionManager;
import unnamed.ActionGuard;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import unnamed.GatewayListAdapter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceManagement_Details extends LoadTrackingFragmentCompat {
    private static final String TAG = DeviceManagement_Details.class.getName();

    private Unbinder unbinder;

    @BindView(R.id.lv_devices)
    DynamicListView deviceList;
    @BindView(R.id.tv_gateway_amount)
    TextView tvGatewayAmount;
    @BindView(R.id.tv_peripheral_amount)
    TextView tvPeripheralAmount;
    @BindView(R.id.tv_room_name)
    TextView tvRegionName;
    @BindView(R.id.iv_room_rename)
    ImageView ivEditRegionName;

    private Activity attachedActivity;
    /**
     * Set only when the region lookup in onCreateView succeeds, otherwise it keeps its default of
     * 0; the peripheral counts, the rename call and the event handling all use it.
     */
    private int regionId;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        attachedActivity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_device_management_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();
        // Without arguments the bare layout is returned, with no counts, no name and no adapter
        // set.
        if (args == null) {
            return view;
        }

        // This local shadows the field; the field is assigned only from the region found below.
        int regionId = args.getInt(ExtraKeys.Key.REGION_ID.name());

        CopiedRegionInfo cRegion = null;
        String regionName;
        try {
            // If the lookup throws, cRegion stays null and is still passed to the counts and to
            // the adapter below.
            cRegion = RegionManager.INSTANCE.getRegion(regionId);
            regionName = cRegion.getRegionName();
            this.regionId = cRegion.getRegionId();
        } catch (UserDataRegionNotExistException e) {
            ErrorLogger.log(e);
            regionName = getString(R.string.error_unknown);
        }

        // The gateway count is the region's device count minus its peripheral count; for example,
        // 5 devices with 3 peripherals show 2.
        int gatewayCount = RegionManager.INSTANCE.getDeviceCount(cRegion) - PeripheralManager.INSTANCE.getPeripheralCount(cRegion);
        tvGatewayAmount.setText(String.valueOf(gatewayCount));

        // Counted by the id in the field, not by cRegion, so the lookup runs with id 0 if the
        // region was not found.
        int peripheralCount = PeripheralManager.INSTANCE.getPeripheralCountById(DeviceManagement_Details.this.regionId);
        tvPeripheralAmount.setText(String.valueOf(peripheralCount));

        tvRegionName.setText(regionName);

        deviceList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        final GatewayListAdapter adapter = new GatewayListAdapter(attachedActivity, cRegion);
        deviceList.setAdapter(adapter);
        // Expanding one item collapses every other position first, so only the tapped item is left
        // open.
        adapter.setExpandCollapseListener(new ExpandableListItemAdapter.ExpandCollapseListener() {
            @Override
            public void onItemExpanded(int position) {
                int numItems = adapter.getCount();
                for (int i = 0; i < numItems; ++i) {
                    if (i != position) {
                        adapter.collapse(i);
                    }
                }
                adapter.expand(position);
            }

            @Override
            public void onItemCollapsed(int position) {
                adapter.collapse(position);
            }
        });
        return view;
    }


    @OnClick(R.id.iv_room_rename)
    public void onClick() {
        showRenameDialog(attachedActivity);
    }

    private void showRenameDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.com_velrobex_android_dialog));

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent because the dialog supplies the container through setView.
        View alertDialog = inflater.inflate(R.layout.view_alert_rename_dialog, null);
        final EditText etRegionName = (EditText) alertDialog.findViewById(R.id.et_region_name);
        // The first filter rejects an edit whose resulting text would exceed 64 bytes in UTF-8.
        // LengthFilter also caps it at 64 characters. With 3-byte UTF-8 characters, input stops
        // at 21 characters (21 × 3 = 63 is accepted, 22 × 3 = 66 is rejected).
        etRegionName.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    String newName;
                    try {
                        // Builds the text as it would read after the edit: dest before dstart, the
                        // inserted part of source, then dest from dend. Under the InputFilter
                        // contract, returning "" rejects the edit.
                        newName = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                                + dest.subSequence(dend, dest.length());
                        if (newName.getBytes("UTF-8").length > 64) {
                            return "";
                        }
                    } catch (UnsupportedEncodingException ignored) {
                    }

                    // Returning null accepts the edit unchanged, which also happens if UTF-8
                    // encoding is reported as unsupported.
                    return null;
                }
        , new InputFilter.LengthFilter(64)});

        AlertDialog dialog = builder
                .setView(alertDialog)
                .setTitle(R.string.device_management_rename)
                .setMessage(R.string.device_management_please_enter_rename)
                .setPositiveButton(activity.getString(R.string.ok), (dialogInterface, which) -> {
                    // The input dialog closes first, so the error alert or the progress dialog is
                    // not shown on top of it.
                    dialogInterface.dismiss();

                    String regionName = etRegionName.getText().toString();
                    // An empty or blank name shows an error alert and is not sent.
                    if (regionName.isEmpty() || HomeUtils.INSTANCE.isBlank(regionName)) {
                        AlertDialogHelper.showAlertResId(activity, R.string.error_title, R.string.rename_error);
                        return;
                    }

                    // The progress dialog shown here is dismissed when a GatewayListChangedEvent
                    // reaches the subscription in onStart.
                    MessageDialogManager.INSTANCE.showProgress();
                    RegionManager.INSTANCE.renameRegion(regionName, regionId);
                })
                .setNegativeButton(activity.getString(R.string.setting_cancel), (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                })
                .setOnCancelListener(dialogInterface -> dialogInterface.dismiss())
                .create();
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is disposed at STOP and made again at each start. Events wait in a
        // buffer and are handled on the main thread because the handlers touch views.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof DeviceDataModifiedEvent) {
                        Logger.debug("DeviceDataModifiedSuccessEvent");
                        // deviceList is null after onDestroyView has unbound the views.
                        if (deviceList == null) {
                            return;
                        }
                        // The cast expects the list's adapter to be an AnimateAdditionAdapter that
                        // decorates the GatewayListAdapter set in onCreateView.
                        final GatewayListAdapter gatewayListAdapter = (GatewayListAdapter) ((AnimateAdditionAdapter) deviceList.getAdapter()).getDecoratedBaseAdapter();
                        gatewayListAdapter.rebuild();
                        gatewayListAdapter.notifyDataSetChanged();
                        // a removed device leaves the region's device count
                        tvPeripheralAmount.setText(String.valueOf(PeripheralManager.INSTANCE.getPeripheralCountById(regionId)));
                    } else if (event instanceof GatewayListChangedEvent) {
                        MessageDialogManager.INSTANCE.dismissProgress();
                        // With no gateways at all, nothing else happens after the progress dialog
                        // is dismissed.
                        if (DKDeviceManager.getInstance().getGatewayList().size() == 0) {
                            return;
                        }

                        final int regionCount = RegionManager.INSTANCE.getDeviceCountById(regionId);
                        // A region with no devices left has nothing to show, so the screen goes
                        // back. Otherwise it is reattached and the name is read again, which shows
                        // a completed rename.
                        if (regionCount == 0) {
                            pressBack();
                        } else {
                            ScreenNavigator.INSTANCE.reattachScreen(getFragmentManager(), ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS);
                            try {
                                CopiedRegionInfo copiedRegionInfo = RegionManager.INSTANCE.getRegion(regionId);
                                tvRegionName.setText(copiedRegionInfo.getRegionName());
                            } catch (UserDataRegionNotExistException e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }
                }, error -> {
                    // Only a log line is written, and under RxJava an error ends the subscription,
                    // so no more events arrive until the next onStart.
                    Logger.error("RxJava error");
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so a change in edit permission shows or hides the rename
        // icon.
        ivEditRegionName.setVisibility(ActionGuard.INSTANCE.isEditAllowed() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbinder is still null if onCreateView never ran.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // makes sure app not become crash when it failed to unbind view
        }
    }

}
