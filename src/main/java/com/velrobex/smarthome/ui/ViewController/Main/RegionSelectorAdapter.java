package com.velrobex.smarthome.ui.ViewController.Main;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionLocationNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;

import java.util.ArrayList;
import java.util.List;

import unnamed.CopiedRegionInfo;
import unnamed.GuestPermissionManager;
import unnamed.LocationChecker;
import unnamed.PeripheralManager;
import unnamed.RegionManager;

/**
 * Handles the list view of region selector. Provide currently available regions, update the UI
 * elements and selecting appropriate region when executed.
 *
 */
public class RegionSelectorAdapter extends BaseAdapter {

    /**
     * Lists the user's regions plus, when present, one extra entry for peripherals shared by other
     * accounts. This extra entry is always last.
     */
    protected static final String TAG = RegionSelectorAdapter.class.getCanonicalName();
    private List<CopiedRegionInfo> regions = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Creates adapter with a given activity context. It will create all view elements according to
     * available regions information.
     * @see #refreshRegions()
     * @param activity Base activity to create elements with.
     */
    public RegionSelectorAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // refreshRegions must run first, because restoreSelectedRegion indexes into the list it
        // builds.
        refreshRegions();

        // The result is discarded. The call only tests whether a user region is current. If none
        // exists or the shared entry is current, the saved index is applied again.
        try {
            RegionManager.INSTANCE.getCurrentRegion();
        } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
            restoreSelectedRegion();
        }
    }

    /**
     * Restores previously selected region.
     * If there is no user configured regions nor shared regions, this function has no effect.
     * @see CopiedRegionInfo
     */
    private void restoreSelectedRegion() {
        // With an empty list, selectRegion would call get(0) and throw, so this guard must stay.
        if (null != regions && 0 != regions.size()) {
            selectRegion(RegionManager.INSTANCE.getSavedRegionIndex());
        }
    }

    /**
     * Refreshes available region list. It will check whether there is available shared peripherals
     * and add to current region list.
     */
    public void refreshRegions() {
        regions.clear();

        // When the user has no regions, the list stays empty here and only the shared entry may be
        // added.
        try {
            regions = new ArrayList<>(RegionManager.INSTANCE.getRegions());
        } catch (UserDataRegionNotExistException ignored) {
        }

        // The shared entry is appended last. getSelectedRegionIndex maps a selected shared region
        // to the final index and depends on this order.
        if (GuestPermissionManager.INSTANCE.hasSharedPeripherals()) {
            regions.add(GuestPermissionManager.INSTANCE.buildRegionInfo());
        }
    }

    /**
     * Sets region with given index as current region. An index outside the region list selects
     * the first region.
     * @see RegionManager
     * @see CopiedRegionInfo
     * @param index Index value of the region to apply.
     */
    public void selectRegion(int index) {
        // Out-of-range indexes fall back to the first entry. For example, a saved index of 5 with
        // 3 regions selects index 0. The list must be non-empty, or get(0) throws.
        if ((index < 0) || (index >= regions.size())) {
            index = 0;
        }
        RegionManager.INSTANCE.setCurrentRegion(regions.get(index));
    }

    @Override
    public int getCount() { return regions.size();}

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // reuse the holder of a recycled view or create a new one
        if (convertView != null) {
            // Recycled rows carry their ViewHolder as a tag set below, so no lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.ui_region_selector_list_element, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (position >= 0) {

            // An index past the current list returns the row unchanged, leaving whatever it last
            // displayed.
            if (position >= getCount()) {
                return convertView;
            }

            CopiedRegionInfo region;
            region = regions.get(position);
            String regionName = regions.get(position).getRegionName();

            final int gwConnected = PeripheralManager.INSTANCE.getConnectedGatewayCount(region);

            holder.tvRegionName.setText(regionName);
            if (position == getSelectedRegionIndex()) {
                holder.ivRegionIndicator.setImageResource(R.drawable.region_button_on);
            } else {
                holder.ivRegionIndicator.setImageResource(R.drawable.region_button_off);
            }

            final boolean isFromOtherAccount;
            // The shared entry is recognised by its displayed name matching the localized title. A
            // user region with exactly that name is shown the same way.
            if (holder.tvRegionName.getText().toString().equals(activity.getString(R.string.view_region_selector_title_other_accounts))) {
                isFromOtherAccount = true;
                holder.tvCityName.setVisibility(View.GONE);
                holder.tvGatewayAmount.setVisibility(View.GONE);
                holder.tvGatewayUnit.setVisibility(View.GONE);
                holder.ivLocationIndicator.setVisibility(View.INVISIBLE);

                holder.tvPeripheralAmount.setText(String.valueOf(GuestPermissionManager.INSTANCE.getSharedPeripherals().size()));

            } else {
                isFromOtherAccount = false;
                holder.tvCityName.setVisibility(View.VISIBLE);
                holder.tvGatewayAmount.setVisibility(View.VISIBLE);
                holder.tvGatewayUnit.setVisibility(View.VISIBLE);
                holder.tvCityName.setText(getCityName(region.getRegionId()));
                // Shows the gateways that are not connected. For example, 4 gateways with 1
                // connected shows 3.
                holder.tvGatewayAmount.setText(String.valueOf(RegionManager.INSTANCE.getGatewayCount(region.getRegionId()) - gwConnected));
                holder.tvPeripheralAmount.setText(String.valueOf(PeripheralManager.INSTANCE.getPeripheralCount(region.getRegionId())));

                if (RegionManager.INSTANCE.isUserInRegion(region.getRegionId())) {
                    holder.ivLocationIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.ivLocationIndicator.setVisibility(View.INVISIBLE);
                }
            }

            PeripheralManager.ConnectionState connectionState;

            if (isFromOtherAccount) {
                connectionState = PeripheralManager.INSTANCE.getConnectionStateOfGateways(GuestPermissionManager.INSTANCE.getGatewayMacs());
            } else {
                connectionState = PeripheralManager.INSTANCE.getConnectionState(region);
            }

            switch (connectionState) {
                case CONNECTED:
                    holder.ivStatusIndicator.setImageResource(R.drawable.region_ble_connected);
                    break;
                case DISCONNECT:
                    holder.ivStatusIndicator.setImageResource(R.drawable.region_ble_disconnected);
                    break;
                // Both updating and partially connected regions show the processing icon.
                case UPDATING:
                case PARTIAL:
                    holder.ivStatusIndicator.setImageResource(R.drawable.region_ble_processing);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Returns currently selected region index.
     * If a shared region is selected, the last index is returned. If the region does not exist
     * or cannot be found, this function will return index 0.
     * @return Index of current active region
     */
    private int getSelectedRegionIndex() {
        // Returns 0 when no region exists or the current region is not in the list (indexOf gives
        // -1). So row 0 shows as selected in both cases.
        int selectedRegionIndex = 0;

        try {
            selectedRegionIndex = regions.indexOf(RegionManager.INSTANCE.getCurrentRegion());
        } catch (UserDataRegionNotExistException e) {
        } catch (SharedDeviceRegionSelectedException e) {
            selectedRegionIndex = regions.size() - 1;
        }

        return selectedRegionIndex != -1 ? selectedRegionIndex : 0;
    }

    /**
     * Returns the city name of given region ID.
     * @param regionId ID of the region
     * @return City name string, if the city name of region does not exist, it will request geocoder
     * to query city information according to the coordinates in specific region.
     */
    private String getCityName(int regionId) {
        // A null, empty or "INVALID" name triggers a city lookup from the region's coordinates and
        // returns an empty string for now. A region without a location returns an empty string
        // without any lookup.
        String ret = LocationChecker.INSTANCE.getCityName(regionId);
        if (ret == null || ret.equalsIgnoreCase("") || ret.equalsIgnoreCase("INVALID")) {
            try {
                Location location = RegionManager.INSTANCE.getRegionLocation(regionId);
                LocationChecker.INSTANCE.requestCityName(location.getLatitude(), location.getLongitude(), regionId);
            } catch (UserDataRegionLocationNotExistException e) {
                return "";
            }
            return "";
        }

        return ret;
    }

    /**
     * Caches one row's child views so getView can reuse them on recycled rows.
     */
    static class ViewHolder {
        @BindView(R.id.iv_location_indicator) ImageView ivLocationIndicator;
        @BindView(R.id.iv_region_indicator) ImageView ivRegionIndicator;
        @BindView(R.id.iv_status_indicator) ImageView ivStatusIndicator;
        @BindView(R.id.tv_region_name) TextView tvRegionName;
        @BindView(R.id.tv_city_name) TextView tvCityName;
        @BindView(R.id.tv_gateway_amount) TextView tvGatewayAmount;
        @BindView(R.id.tv_peripheral_amount) TextView tvPeripheralAmount;
        @BindView(R.id.tv_gateway_unit) TextView tvGatewayUnit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
