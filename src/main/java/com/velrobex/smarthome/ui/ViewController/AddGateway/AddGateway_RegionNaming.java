/*
 * Picks the region the gateway will belong to. Once the map is ready, it gets the current region
 * from RegionManager and compares that region's stored location with the device location. Within
 * 500 m, or when the device location is unknown, the existing region is kept and shown in the
 * details text; otherwise a name input appears. next() checks the name and passes it to the
 * gateway naming screen, together with REGION_ID when a region was kept.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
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
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthome.ui.MainActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import unnamed.ScreenNavigator;
import unnamed.LocationChecker;
import unnamed.CopiedRegionInfo;
import unnamed.RegionManager;
import unnamed.AlertDialogHelper;
import unnamed.ExtraKeys;
import unnamed.ActionDispatcher;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import android.support.v4.app.ActivityCompat;

public class AddGateway_RegionNaming extends LoadTrackingFragmentCompat {

    private static final String TAG = AddGateway_RegionNaming.class.getName();
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvNextGray)
    TextView tvNextGray;
    @BindView(R.id.tvCityName)
    TextView tvCityName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetails)
    TextView tvDetails;
    @BindView(R.id.etNewRegionName)
    EditText etNewRegionName;
    private Activity activity;
    private Unbinder unbinder;
    /**
     * Static, so all instances of this fragment share it. loadRegion overwrites it each time a map
     * becomes ready, and next() reads it.
     */
    private static CopiedRegionInfo currentRegion;
    private Bundle arguments;
    /**
     * Found in onCreateView and removed again in removeMapFragment during onDestroyView.
     */
    private MapFragment mapFragment;
    /**
     * Set in the getMapAsync callback, so it stays null until the map is ready. loadRegion skips
     * the map setup while it is null.
     */
    private GoogleMap googleMap;

    /**
     * Both Next labels call this method, so the gray one also reaches the check and the alert.
     */
    @OnClick({R.id.tvNext, R.id.tvNextGray})
    public void next() {
        // unbind sets the bound fields to null, so a click after onDestroyView returns here.
        if (etNewRegionName == null || etNewRegionName.getText() == null)
            return;
        String name = etNewRegionName.getText().toString();
        if (name.isEmpty() || HomeUtils.INSTANCE.isBlank(name)) {
            // For a kept region, loadRegion fills the hidden input with the region's name. If that
            // name is blank, the input is shown here so the user can type one.
            etNewRegionName.setVisibility(View.VISIBLE);
            setNextVisible(false);
            AlertDialogHelper.showAlertResId(activity, R.string.test_fail, R.string.Please_enter_name);
        } else {
            ActionDispatcher.INSTANCE.dispatch(activity);
            arguments.putString(ExtraKeys.Key.REGION_NAME.name(), name);
            // REGION_ID is sent only when an existing region was kept. loadRegion clears
            // currentRegion when the device is too far away or the region has no location, and the
            // next screen then gets only a name.
            if (currentRegion != null)
                arguments.putInt(ExtraKeys.Key.REGION_ID.name(), currentRegion.getRegionId());
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDGATEWAY_GATEWAY_NAMING, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        }
    }

    @Override
    public void onAttach(Activity newActivity) {
        super.onAttach(newActivity);
        activity = newActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addgateway_region_naming, container, false);
        unbinder = ButterKnife.bind(this, view);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(view);


        arguments = getArguments();
        if (arguments == null)
            arguments = new Bundle();

        mapFragment = findMapFragment();
        mapFragment.getMapAsync(googleMap -> {
            // The lambda parameter shadows the field. The field must be assigned before loadRegion
            // reads it.
            this.googleMap = googleMap;
            loadRegion();
        });

        return view;
    }

    /**
     * Decides between keeping the current region and asking for a new name. For example, a stored
     * location 300 m from the device keeps the region, 800 m clears currentRegion, and an unknown
     * device location falls back to the stored one and keeps the region.
     */
    private void loadRegion() {
        // Fill in the region once the map is ready.
        if (!isAdded()) {
            // Break out if this fragment is no longer attached to activity.
            return;
        }

        String regionName = "";
        Location dbLocation = null;
        // Either exception from RegionManager means there is no region. currentRegion is cleared
        // and dbLocation stays null, so the else branch below asks for a new name.
        try {
            currentRegion = RegionManager.INSTANCE.getCurrentRegion();
            regionName = currentRegion.getRegionName();
            dbLocation = currentRegion.getLocation();
        } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
            currentRegion = null;
            ErrorLogger.log(e);
        }
        // getRegionName can return null, so the name is normalised here; htmlEncode and setText
        // below then always receive a string.
        if(regionName == null)
            regionName = "";
        Location currentLocation;
        boolean isInRegion;
        // With a stored location, the map centres on that location unless the device is more than
        // 500 m away. In that case the map centres on the device and the region is dropped.
        if(dbLocation != null) {
            isInRegion = true;
            try {
                currentLocation = LocationChecker.INSTANCE.getLocation();
                if (currentLocation == null) {
                    currentLocation = dbLocation;
                } else {
                    // distanceTo returns metres, so the threshold is 500 m. A distance of exactly
                    // 500 m still counts as inside the region.
                    float distance = dbLocation.distanceTo(currentLocation);
                    if (distance > 500.0F) {
                        currentRegion = null;
                        isInRegion = false;
                    } else {
                        currentLocation = dbLocation;
                    }
                }
            } catch (LocationNotExistException e) {
                currentLocation = dbLocation;
                ErrorLogger.log(e);
            }
        }
        else{
            // Without a stored location there is no region to keep. The device location, if known,
            // is used only to centre the map.
            isInRegion = false;
            currentRegion = null;
            try {
                currentLocation = LocationChecker.INSTANCE.getLocation();
            } catch (LocationNotExistException e) {
                currentLocation = null;
                ErrorLogger.log(e);
            }
        }

        // With no location at all, the screen goes straight to showNewRegionInput and tvCityName
        // is left unset.
        if(currentLocation != null) {
            if(googleMap != null){
                // The map is set up only with fine or coarse location permission. The city name,
                // title and input are set either way.
                if(ActivityCompat.checkSelfPermission(MainActivity.getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(MainActivity.getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    googleMap.setMyLocationEnabled(true);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
                }
            }

            // The city name always comes from LocationChecker, whichever location centred the map.
            tvCityName.setText(LocationChecker.INSTANCE.getCityName());

            if(currentRegion != null && isInRegion){
                tvTitle.setText(R.string.already_exist_region_title);
                // The input is filled but hidden, so next() submits the kept region's name
                // unchanged.
                etNewRegionName.setText(regionName);
                etNewRegionName.setVisibility(View.INVISIBLE);
                // The region name is placed inside HTML, so it is escaped first. A name containing
                // < or & then displays literally instead of being parsed as markup.
                String regionNewName = "<font color=" + getResources().getColor(R.color.contextual_text) + ">" + TextUtils.htmlEncode(regionName) +
                        "</font>";
                tvDetails.setText(Html.fromHtml(String.format(getString(R.string.location_select_your_region), getString(R.string.gatewaymodel_gateway_general_name), regionNewName)));
                // Next is enabled straight away, because nothing needs typing and the text watcher
                // is attached only in showNewRegionInput.
                setNextVisible(true);
            } else {
                showNewRegionInput();
            }
        }else {
            showNewRegionInput();
        }
    }

    /**
     * Works the same way as on the gateway naming screen: the gray label uses GONE, and the active
     * one uses INVISIBLE and keeps its space.
     */
    private void setNextVisible(boolean visible) {
        if (visible) {
            tvNext.setVisibility(View.VISIBLE);
            tvNextGray.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.INVISIBLE);
            tvNextGray.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the screen to asking for a new region name and installs the input limits and the
     * watcher that toggles Next.
     */
    private void showNewRegionInput() {
        tvTitle.setText(R.string.title3_no_location);
        tvDetails.setText(String.format(getString(R.string.title4_no_location), getString(R.string.Region)));
        etNewRegionName.setVisibility(View.VISIBLE);
        // Same limits as the gateway name: an edit whose resulting text would take more than 64
        // bytes is refused, and LengthFilter caps it at 64 characters.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String dest_string;
            try {
                dest_string = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                if (dest_string.getBytes("UTF-8").length > 64)
                    return "";
            } catch (UnsupportedEncodingException e) {
            }
            return null;
        };
        etNewRegionName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(64)});
        // onTextChanged shows Next on every edit, and afterTextChanged hides it again once the
        // text is empty. Deleting the last character therefore ends with the gray label.
        etNewRegionName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    setNextVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    setNextVisible(false);
                }
            }
        });
    }

    /**
     * @return FragmentManager that holds the MapFragment.
     */
    private FragmentManager getFragmentManagerCompat() {
        // Below Lollipop the map fragment is looked up in the activity's fragment manager; from
        // Lollipop on, it is looked up in this fragment's child manager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return activity.getFragmentManager();
        }
        return getChildFragmentManager();
    }

    private MapFragment findMapFragment() {
        // The layout must contain a fragment with id map. A null result here makes getMapAsync in
        // onCreateView throw NullPointerException.
        return (MapFragment) getFragmentManagerCompat()
                .findFragmentById(R.id.map);
    }

    private void removeMapFragment() {
        // commitAllowingStateLoss lets the removal go ahead even after the activity state has been
        // saved, where commit would throw IllegalStateException.
        getFragmentManagerCompat().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
        // Removes the marker and any other map overlays that loadRegion added.
        if (googleMap != null)
            googleMap.clear();
    }

    @TargetApi(19)
    @Override
    public void onDetach() {
        // Clear the child fragment manager through reflection so it is not reused after detach.
        try {
            // Reads a private field of the platform Fragment. A missing field or denied access is
            // rethrown as RuntimeException, so onDetach does not go on to super.onDetach in that
            // case.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (IllegalAccessException | NoSuchFieldException ex) {
            throw new RuntimeException(ex);
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Unbinding happens before the map fragment is removed and before super.onDestroyView.
        // removeMapFragment uses only the mapFragment and googleMap fields, which unbind does not
        // clear.
        if (unbinder != null)
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // Multiple unbind
            }
        removeMapFragment();
        super.onDestroyView();
    }

}
