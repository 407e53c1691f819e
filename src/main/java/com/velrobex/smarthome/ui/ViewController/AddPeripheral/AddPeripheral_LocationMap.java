/*
 * Shows which region a newly added peripheral will belong to. From the MAC address in the
 * arguments it finds the peripheral, waits for the map asynchronously, then looks up the region of
 * the peripheral's gateway. It centres the map on the region's location with a pin, fills the
 * title, city and details text, and reveals Next, which opens the naming screen. Missing
 * arguments, MAC or peripheral leave the inflated view unfilled. regionInfo and lastLatLng are
 * static, so they are shared by every instance. onDestroyView removes the map fragment, and
 * onDetach nulls the child fragment manager through reflection.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNameForGWNotExistException;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;

import unnamed.ScreenNavigator;
import unnamed.LocationChecker;
import unnamed.PeripheralResources;
import unnamed.CopiedRegionInfo;
import unnamed.RegionManager;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import android.support.v4.app.ActivityCompat;

/**
 * AddPeripheral location map
 */

public class AddPeripheral_LocationMap extends LoadTrackingFragmentCompat {
    private static final String TAG = AddPeripheral_LocationMap.class.getName();
    private Activity activity;
    private Bundle arguments;
    private Unbinder unbinder;
    MapFragment mapFragment;
    GoogleMap googleMap;
    /**
     * Static: a value from an earlier instance stays until showPeripheralInfo overwrites it after
     * a successful lookup.
     */
    private static CopiedRegionInfo regionInfo = null;
    /**
     * Static; holds the map centre last computed in showPeripheralInfo.
     */
    private static LatLng lastLatLng = null;

    @BindView(R.id.tvCityName)
    TextView tvCityName;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvNextGray)
    TextView tvNextGray;
    @BindView(R.id.tvLocationTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetails)
    TextView tvDetails;
    @BindView(R.id.etNewRegionName)
    EditText etNewRegionName;

    @OnClick(R.id.tvNext)
    public void next() {
        // The naming screen receives the same arguments bundle, which still carries the MAC and
        // type.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_NAMING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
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
        View view = inflater.inflate(R.layout.add_peripheral_locationmap, container, false);
        unbinder = ButterKnife.bind(this, view);
        MessageDialogManager.INSTANCE.hideDialog();

        // Detach the inflated view from any parent it is already attached to.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }

        arguments = getArguments();
        if (null == arguments) {
            return view;
        }

        // A missing key becomes "" and takes the same early return as an empty address.
        String peripheralMacAddr = arguments.getString(ExtraKeys.Key.PERIPHERAL_MAC.name(), "");
        if (peripheralMacAddr.isEmpty()) {
            return view;
        }

        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(peripheralMacAddr);
        if (null == peripheralInfo) {
            return view;
        }

        // The map fragment is looked up by R.id.rlowerpart in the manager chosen by
        // resolveFragmentManager. The callback runs later, possibly after the fragment has
        // detached.
        mapFragment = findMapFragment();
        mapFragment.getMapAsync(map -> {
            googleMap = map;
            // getInt without a default returns 0 if PERIPHERAL_TYPE is absent.
            DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
            showPeripheralInfo(peripheralInfo, peripheralType);
        });

        return view;
    }

    private void showPeripheralInfo(DKPeripheralInfo peripheralInfo, DKPeripheralType peripheralType) {
        // Needed because the map callback can arrive after detach, when getString and getResources
        // below would fail.
        if (!isAdded()) {
            // Ignore when the fragment is not attached to an activity.
            return;
        }
        String regionName = "";
        Location location = null;
        try {
            // Only the missing-region exception is caught. regionName then stays "" and location
            // stays null, so nothing below is shown.
            DKGatewayInfo gatewayInfo = DKDeviceManager.getInstance().getGatewayById(peripheralInfo.getGroupGatewayId());
            regionInfo = RegionManager.INSTANCE.getRegionByGatewayMac(gatewayInfo.getMacAddress());
            regionName = regionInfo.getRegionName();
            location = regionInfo.getLocation();
        } catch (UserDataRegionNameForGWNotExistException e) {
            ErrorLogger.logException(e);
        }

        // Without a location the method changes nothing, so Next keeps its layout state.
        if (null != location) {
            if (null != googleMap) {

                // setMyLocationEnabled requires a location permission. With neither fine nor
                // coarse granted, the method returns before the map, city and details are filled,
                // so Next stays hidden.
                if (ActivityCompat.checkSelfPermission(MainActivity.getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MainActivity.getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // There is location data in gateway

                lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                googleMap.setMyLocationEnabled(true);
                // Zoom level 15 centres the camera on the region's coordinates.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, 15));
                googleMap.addMarker(new MarkerOptions().position(lastLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_map)));
            }
            tvCityName.setText(LocationChecker.INSTANCE.getCityName());
            if (null == regionInfo) {
                ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_NAMING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                return;
            } else {
                tvTitle.setText(R.string.locationtitle);
                etNewRegionName.setText(regionName);
                // The region name goes into the edit field, but the field is hidden; the name is
                // shown through tvDetails.
                etNewRegionName.setVisibility(View.INVISIBLE);

                String peripheralName = "";
                try {
                    peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
                } catch (PeripheralInfoNotExistException e1) {
                    ErrorLogger.logException(e1);
                }
                // getColor returns ARGB; masking with 0xFFFFFF drops alpha, so 0xFF808080 formats
                // as "#808080" for the font tag.
                String grayColor = String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.gray1));
                // The region name is HTML-escaped before being wrapped in the font tag, so a name
                // containing "<" displays literally. peripheralName is "" if its resource lookup
                // failed.
                tvDetails.setText(Html.fromHtml(String.format(getString(R.string.locationdetails), peripheralName, "<font color=" + grayColor + ">" + TextUtils.htmlEncode(regionName) + "</font>")));
                setNextButtonVisible(true);
            }
        }
    }

    /**
     * Shows either the active or the gray Next button. The hidden active button is INVISIBLE,
     * keeping its space, while the gray one is GONE.
     */
    private void setNextButtonVisible(boolean isVisible) {
        if (isVisible) {
            tvNext.setVisibility(View.VISIBLE);
            tvNextGray.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.INVISIBLE);
            tvNextGray.setVisibility(View.VISIBLE);
        }
    }

    private FragmentManager resolveFragmentManager() {
        FragmentManager manager;
        // Below Lollipop the activity's manager is used, otherwise the child manager.
        // findMapFragment and removeMapFragment both use this so they address the same manager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            manager = activity.getFragmentManager();
        } else {
            manager = getChildFragmentManager();
        }
        return manager;
    }

    private MapFragment findMapFragment() {
        FragmentManager manager = resolveFragmentManager();
        return (MapFragment) manager.findFragmentById(R.id.rlowerpart);
    }

    /**
     * Called from onDestroyView. It removes the map fragment found at creation and clears markers
     * added in showPeripheralInfo.
     */
    private void removeMapFragment() {
        FragmentManager manager = resolveFragmentManager();
        if (null != mapFragment) {
            manager.beginTransaction().remove(mapFragment).commit();
        }
        if (null != googleMap) {
            googleMap.clear();
        }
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
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onDetach() {
        super.onDetach();
        try {
            // Sets Fragment's private mChildFragmentManager to null after detach. If the field
            // cannot be found or set, the error is rethrown as a RuntimeException from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (IllegalAccessException | NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Repeated unbind throws IllegalStateException, which is ignored here; map removal
            // below still runs.
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
            }
        }
        removeMapFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
