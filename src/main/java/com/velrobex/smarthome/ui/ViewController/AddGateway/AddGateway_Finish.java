/*
 * Handles the last step of adding a gateway: it records the new gateway in a region once, then
 * lets the user leave with a finish button. onCreateView reads the region name, region id and
 * gateway MAC from the arguments. If the id resolves through RegionManager, the gateway is added
 * to that region; otherwise a new region is created from the gateway's stored location. A flag
 * written back into the same arguments bundle stops this from running again when the view is
 * rebuilt.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;

import unnamed.CopiedRegionInfo;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.RegionManager;

/**
 * Screen indicating the end of AddGateway process
 */

public class AddGateway_Finish extends LoadTrackingFragmentCompat {
    private static final String classNameTag = AddGateway_Finish.class.getName();
    /**
     * Contains the fully qualified class name, so it cannot equal the plain enum names used as the
     * other argument keys.
     */
    private static final String regionSavedKey = classNameTag + ".REGION_SAVED";

    private Activity activity;
    private Unbinder unbinder;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_gateway_finish, container, false);
        unbinder = ButterKnife.bind(this, view);

        // This runs each time the view is created; the arguments record that the region was already saved.
        Bundle bundle = getArguments();

        if (bundle != null && !bundle.getBoolean(regionSavedKey, false)) {
            // Set before the region work. getArguments returns the same Bundle later, so a
            // recreated view reads true and skips this block.
            bundle.putBoolean(regionSavedKey, true);
            String regionName = bundle.getString(ExtraKeys.Key.REGION_NAME.name(), "");
            String gatewayMac = bundle.getString(ExtraKeys.Key.GATEWAY_MAC.name(), "");
            // Missing values fall back to an empty name, an empty MAC and region id -1.
            int regionId = bundle.getInt(ExtraKeys.Key.REGION_ID.name(), -1);

            CopiedRegionInfo info = null;
            // If the lookup throws, the exception is logged and info stays null, which leads to
            // the create-region branch.
            try {
                info = RegionManager.INSTANCE.getRegion(regionId);
            } catch (UserDataRegionNotExistException e) {
                ErrorLogger.logException(e);
            }

            if (info == null) {
                // With an empty MAC there is no gateway to look up, so no region is created.
                if (!gatewayMac.isEmpty()) {
                    // No existing region: create one for this gateway
                    DKGatewayInfo newGatewayInfo = DKDeviceManager.getInstance().getGatewayByMacAddress(gatewayMac);

                    // Nothing is created if the device manager has no gateway with this MAC.
                    if(newGatewayInfo != null) {
                        RegionManager.INSTANCE.createRegion(regionName, newGatewayInfo.getGatewayLocation(), newGatewayInfo.getMacAddress());
                    }
                }
            } else {
                // Add this gateway to the existing region
                RegionManager.INSTANCE.addGatewayToRegion(gatewayMac, regionId);
            }
        }

        return view;
    }

    @OnClick(R.id.btn_finish)
    public void finish() {
        pressBack();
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
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws if the bindings were already cleared, and that exception is ignored.
        if (unbinder != null)
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
