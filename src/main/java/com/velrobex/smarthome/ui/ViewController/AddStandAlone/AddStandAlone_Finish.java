/*
 * Confirms that a standalone device was added. On each resume it makes sure a region exists: it
 * updates the region given by id, or it creates one from the gateway found by MAC address. It then
 * shows the device name and icon. The Next link goes on to the PIN-code step for an alarm central
 * and backs out for any other type. A boolean written into the fragment's own arguments stops the
 * region from being created twice.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_Finish;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;

import unnamed.CopiedRegionInfo;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralResources;
import unnamed.RegionManager;
import unnamed.ScreenNavigator;

public class AddStandAlone_Finish extends LoadTrackingFragmentCompat {
    private static final String TAG = AddGateway_Finish.class.getName();
    /**
     * Written into this fragment's own arguments once a region is created, so later resumes read
     * it from the same bundle and skip creation.
     */
    private static final String ARG_REGION_ADDED = "AddStandAlone_Finish.regionAdded";

    private Unbinder unbinder;
    private Activity activity;

    /**
     * Taken from the arguments on each resume, and empty when the key is absent.
     */
    private String gatewayMac;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivDevice)
    ImageView ivDevice;

    @BindView(R.id.tvSyncSuccess)
    TextView tvSyncSuccess;

    @BindView(R.id.tvNext)
    TextView tvNext;

    /**
     * Only an alarm central goes on to the PIN-code step, which receives the same arguments; any
     * other type ends the flow by backing out.
     */
    @OnClick(R.id.tvNext)
    public void finish() {
        Bundle args = getArguments();

        // A missing type key gives the raw value 0.
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(args.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));

        switch (peripheralType) {
            case ALARM_CENTRAL:
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_SET_PINCODE, args, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                break;

            default:
                pressBack();
                break;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other screens, the texts are filled in onResume rather than here.
        View view = inflater.inflate(R.layout.add_standalone_finish, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the region update below repeats each time the screen
        // returns; a region is added only once.
        bindDeviceInfo();
    }

    private void bindDeviceInfo() {
        DKGatewayInfo gatewayInfo = null;
        final Bundle args = getArguments();
        if (args != null) {
            String regionName = args.getString(ExtraKeys.Key.REGION_NAME.name(), "");
            gatewayMac = args.getString(ExtraKeys.Key.GATEWAY_MAC.name(), "");
            // -1 when no region id was passed.
            int regionId = args.getInt(ExtraKeys.Key.REGION_ID.name(), -1);

            CopiedRegionInfo regionInfo = null;

            // A missing region is reported by exception, which leaves regionInfo null and leads
            // into the creation branch.
            try {
                regionInfo = RegionManager.INSTANCE.getRegionById(regionId);
            } catch (UserDataRegionNotExistException e) {
            }

            if (regionInfo == null) {
                // A region is created only when a gateway MAC is known and none was created yet.
                // For example, on the first resume with a MAC and an unknown id, the region is
                // created and the flag is set; the next resume skips this.
                if (!gatewayMac.isEmpty() && !args.getBoolean(ARG_REGION_ADDED, false)) {

                    gatewayInfo = DKDeviceManager.getInstance().getGatewayByMacAddress(gatewayMac);
                    // If no gateway matches the MAC, the flag stays false and the next resume
                    // tries again.
                    if (gatewayInfo != null) {
                        RegionManager.INSTANCE.addRegion(regionName, gatewayInfo.getGatewayLocation(), gatewayInfo.getMacAddress());
                        args.putBoolean(ARG_REGION_ADDED, true);
                    }
                }
            } else {
                // A known region id is updated with the gateway MAC instead of a new region being
                // created.
                RegionManager.INSTANCE.updateRegion(gatewayMac, regionId);
            }

            final DKPeripheralType peripheralType = DKPeripheralType.valueOf(args.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));

            // Relabels the Next link to match the PIN-code step that finish opens for this type.
            if (peripheralType == DKPeripheralType.ALARM_CENTRAL) {
                tvNext.setText(getString(R.string.add_standalone_set_pin));
            }

            String deviceName = "";
            // The name and icon lookups fail separately, so a missing name can still leave the
            // icon shown, and the reverse.
            switch (peripheralType) {
                case ALARM_CENTRAL:
                case IP_CAM:
                case AIR_DETECTOR:
                case ALARM_LITE:
                case TAISEIA_AIR_CON:
                case TAISEIA_DEHUMIDIFIER:
                case IR_REMOTE:
                    try {
                        deviceName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
                    } catch (PeripheralInfoNotExistException e) {
                        ErrorLogger.log(e);
                    }

                    try {
                        ivDevice.setImageResource(PeripheralResources.INSTANCE.getSmallIconResId(peripheralType));
                    } catch (PeripheralInfoNotExistException e) {
                        ErrorLogger.log(e);
                    }

                    break;
                default:
                    // Unlisted types leave; the post lets onResume finish first.
                    new Handler(Looper.getMainLooper()).post(() -> pressBack());
                    break;
            }

            tvTitle.setText(deviceName);
            // The success message takes the device name as its format argument, which is empty if
            // the lookup failed.
            tvSyncSuccess.setText(String.format(getString(R.string.add_standalone_success), deviceName));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A second unbind throws IllegalStateException, which is ignored.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
        }
    }
}
