/*
 * Lets the user confirm or name the region a new stand-alone device belongs to, with a map showing
 * where it is. onCreateView resolves the device name from the arguments and asks the embedded map
 * fragment for its map. Once the map arrives, refreshRegionState compares the current region's
 * stored location with the device location and either offers that region or shows a name field
 * with a byte-limited filter. next() checks the name, writes it and any chosen region id into the
 * arguments, and opens the device naming screen. When the view is destroyed, the views are unbound
 * and the map fragment is removed.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.velrobex.smarthome.ui.Exceptions.LocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import unnamed.ActionDispatcher;
import unnamed.AlertDialogHelper;
import unnamed.CopiedRegionInfo;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LocationChecker;
import unnamed.PeripheralResources;
import unnamed.RegionManager;
import unnamed.ScreenNavigator;
import android.support.v4.app.ActivityCompat;

public class AddStandAlone_RegionNaming extends LoadTrackingFragmentCompat {
    /**
     * Limit in bytes on the UTF-8 region name; the length filter also uses it as a character
     * limit.
     */
    private static final int CHAR_LIMIT = 64;

    private static final String className = AddStandAlone_RegionNaming.class.getName();
    /**
     * Static, so all instances share it and it keeps its value between them. refreshRegionState
     * sets it to the offered region or to null, and next() reads it to decide whether to send a
     * region id.
     */
    private static CopiedRegionInfo currentRegion;
    @BindView(R.id.regionnaming_newregionname_et)
    EditText etNewRegionName;
    @BindView(R.id.addstandalone_regionnaming_region_tv)
    TextView tvCityName;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.regionnaming_regionnametitle_tv)
    TextView tvRegionNameTitle;
    @BindView(R.id.next_tv)
    TextView tvNext;
    @BindView(R.id.regionnaming_next_tv2)
    TextView tvNextGray;
    @BindView(R.id.regionnaming_desc_tv)
    TextView tvDetails;
    private Activity activity;
    private Bundle arguments;

    private Unbinder unbinder;
    private com.google.android.gms.maps.MapFragment mapFragment;
    private GoogleMap map;

    /**
     * Empty until the name lookup in onCreateView succeeds; used in the title and in both
     * description texts.
     */
    private String peripheralName = "";
    private String defaultRegionName = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.addstandalone_regionnaming, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Detaches the view from any parent it may have before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            parent.removeView(rootView);
        }
        arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }

        // A missing type reads as 0. Each listed type looks up its display name, and any other
        // type leaves the screen.
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));
        switch (peripheralType) {
            case AIR_DETECTOR:
            case IR_REMOTE:
            case ALARM_CENTRAL:
            case IP_CAM:
            case ALARM_LITE:
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                try {
                    peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
                } catch (PeripheralInfoNotExistException e) {
                    ErrorLogger.logError(e);
                }
                defaultRegionName = peripheralName;
                break;
            default:
                // Posting makes pressBack run after onCreateView returns; the code below still
                // runs, with an empty name.
                new Handler(Looper.getMainLooper()).post(() -> pressBack());
        }

        tvTitle.setText(peripheralName);

        mapFragment = findMapFragment();
        // refreshRegionState first runs only when the map is ready, so the region prompt and name
        // field keep their layout state until then.
        mapFragment.getMapAsync(googleMap -> {
            map = googleMap;
            refreshRegionState();
        });

        return rootView;
    }

    private void refreshRegionState() {
        // The map callback can arrive after the fragment is detached, and getString and
        // getResources below need it attached.
        if (!isAdded()) {
            return;
        }
        String regionName = "";
        Location regionLocation = null;
        try {
            // On either exception, currentRegion is cleared, and the name stays empty.
            currentRegion = RegionManager.INSTANCE.getCurrentRegion();
            regionName = currentRegion.getRegionName();
            regionLocation = currentRegion.getLocation();
        } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
            currentRegion = null;
            ErrorLogger.logError(e);
        }
        // A region with a null name is treated as having an empty name.
        if (regionName == null) {
            regionName = "";
        }

        // Show the region's own location unless the device is more than 500 m away from it
        Location currentLocation = null;
        boolean isCurrentRegion = true;
        if (regionLocation != null) {
            currentLocation = regionLocation;
            try {
                Location deviceLocation = LocationChecker.INSTANCE.getLocation();
                if (deviceLocation != null) {
                    // Example: a region 600 m from the device gives 600 > 500, so the device
                    // location is shown and the user names a new region; at 300 m the stored
                    // region is offered.
                    if (regionLocation.distanceTo(deviceLocation) > 500.0F) {
                        isCurrentRegion = false;
                        currentRegion = null;
                        currentLocation = deviceLocation;
                    }
                }
            } catch (LocationNotExistException e) {
                ErrorLogger.logError(e);
            }

        } else {
            // Without a stored location no region is offered. isCurrentRegion becomes false only
            // if a device location is found, and the naming input is shown either way.
            currentRegion = null;
            try {
                currentLocation = LocationChecker.INSTANCE.getLocation();
                isCurrentRegion = false;
            } catch (LocationNotExistException e) {
                ErrorLogger.logError(e);
            }
        }

        if (currentLocation != null) {
            if (map != null) {
                // The map is set up only when a location permission is granted. The city name and
                // region prompt are set either way.
                if ((ActivityCompat.checkSelfPermission(MainActivity.getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(MainActivity.getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    // removeMapFragment clears the map, markers included, when the view is
                    // destroyed.
                    LatLng location = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    map.setMyLocationEnabled(true);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15.0F));
                    map.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.google_map_pin)));
                }
            }

            // The city name is shown whenever some location is known, whether or not the map is
            // ready or permitted.
            String address = LocationChecker.INSTANCE.getCityName();
            tvCityName.setText(address);

            // Offering an existing region keeps the field hidden but fills it with the region
            // name, so next() sends that name, and the region id follows from currentRegion.
            if ((currentRegion != null) && (isCurrentRegion)) {
                tvRegionNameTitle.setText(R.string.addstandalone_do_u_want_to_set_region);
                etNewRegionName.setText(regionName);
                etNewRegionName.setVisibility(View.INVISIBLE);
                // The region name is HTML-escaped and wrapped in a font tag that uses the colour
                // resource's integer value, so a name containing < or & shows as typed.
                tvDetails.setText(Html.fromHtml(
                        String.format(
                                getString(R.string.adding_do_u_want_to_set_region),
                                peripheralName,
                                "<font color=" + getResources().getColor(R.color.title_blue) + ">" + TextUtils.htmlEncode(regionName) + "</font>"
                        )
                ));
                setNextEnabled(true);
            } else {
                showNamingInput();
            }
        } else {
            showNamingInput();
        }
    }

    /**
     * Swaps the active next view for a grey one. Both views call next(), so the grey one still
     * validates the name and shows an alert.
     */
    private void setNextEnabled(boolean enabled) {
        if (enabled) {
            tvNext.setVisibility(View.VISIBLE);
            tvNextGray.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.INVISIBLE);
            tvNextGray.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the name field with the device-specific description, and attaches the byte filter and
     * the watcher that toggles the next view.
     */
    private void showNamingInput() {
        tvRegionNameTitle.setText(R.string.addstandalone_create_region_name_title);
        tvDetails.setText(String.format(getString(R.string.standalone_original_naming_description), peripheralName));

        etNewRegionName.setVisibility(View.VISIBLE);
        // An insertion that would make the text longer than 64 bytes is replaced with nothing.
        // Returning null accepts the input as typed.
        final InputFilter filter = (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
            try {
                // Builds the text as it would read after the edit: the kept prefix, the inserted
                // range, then the kept suffix. Example: 63 bytes already present plus an inserted
                // 'é', which is 2 bytes in UTF-8, gives 65 > 64, so the insertion is dropped.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                if (result.getBytes("UTF-8").length > CHAR_LIMIT) {
                    return "";
                } else {
                    return null;
                }
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        };
        // The filters run in order, and the LengthFilter also caps the text at 64 characters.
        etNewRegionName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(CHAR_LIMIT)});
        etNewRegionName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change enables next; afterTextChanged runs after this and disables it again
                // if the field is now empty.
                if (s != null) {
                    setNextEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((s == null) || (s.length() == 0)) {
                    setNextEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.next_tv, R.id.regionnaming_next_tv2})
    public void next() {
        if (etNewRegionName == null) {
            return;
        }
        if (etNewRegionName.getText() == null) {
            return;
        }
        String newRegionName = etNewRegionName.getText().toString();
        // Rejects text that is empty or that isBlank reports as blank, keeps the field visible and
        // disables next.
        if ((newRegionName.isEmpty()) || ((!newRegionName.isEmpty()) && (HomeUtils.INSTANCE.isBlank(newRegionName)))) {
            etNewRegionName.setVisibility(View.VISIBLE);
            setNextEnabled(false);
            AlertDialogHelper.showAlertResId(activity,
                    R.string.nick_name_alert_title,
                    R.string.seq_create_region_name_empty_label_str);
            return;
        }

        ActionDispatcher.INSTANCE.hideKeyboard(activity);
        // The same bundle goes on to the device naming screen with REGION_NAME set, and with
        // REGION_ID only when currentRegion is set.
        arguments.putString(ExtraKeys.Key.REGION_NAME.name(), newRegionName);
        if (currentRegion != null) {
            arguments.putInt(ExtraKeys.Key.REGION_ID.name(), currentRegion.getRegionId());
        }
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_STANDALONE_NAMING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    private FragmentManager getFragmentManagerCompat() {
        // Below Lollipop the map fragment is looked up and removed through the activity's manager;
        // from Lollipop on, through this fragment's child manager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return activity.getFragmentManager();
        } else {
            return getChildFragmentManager();
        }
    }

    private MapFragment findMapFragment() {
        // Looks the map fragment up by its layout id; onCreateView needs it present to request the
        // map.
        return (MapFragment) getFragmentManagerCompat().findFragmentById(R.id.account_region_naming_mapview);
    }

    private void removeMapFragment() {
        FragmentManager fragmentManager = getFragmentManagerCompat();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the removal go through even after state has been saved,
        // where a plain commit would throw.
        transaction.remove(mapFragment).commitAllowingStateLoss();
        if (map != null) {
            map.clear();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onDetach() {
        // Clear the framework's private child fragment manager through reflection
        try {
            // A missing field or denied access is rethrown as a RuntimeException, which ends
            // onDetach before super.onDetach runs.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The views are unbound and the map fragment removed before super.onDestroyView runs.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // Bindings already cleared.
            }
        }
        removeMapFragment();
        super.onDestroyView();
    }
}
