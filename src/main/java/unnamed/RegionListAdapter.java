/*
 * Shows RegionManager's regions as list rows, taking a fresh copy of the region list on each call,
 * so the count, the items and each row come from RegionManager's latest read. When RegionManager
 * has no regions, the list shows no rows instead of failing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;

import java.util.Collections;
import java.util.List;

/**
 * The user's regions for the device-management list, one row each with the region's name and its
 * number of devices. Rows are read from RegionManager whenever the list redraws, so
 * notifyDataSetChanged shows renamed, added and removed regions.
 */
public class RegionListAdapter extends BaseAdapter {
    private final Activity activity;

    public RegionListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * RegionManager.getRegions throws when there are no regions, and that case is turned into an
     * empty list here, so getCount returns 0.
     */
    private List<CopiedRegionInfo> regions() {
        try {
            return RegionManager.INSTANCE.getRegions();
        } catch (UserDataRegionNotExistException e) {
            return Collections.emptyList();
        }
    }

    public int getRegionId(int position) throws UserDataRegionNotExistException {
        List<CopiedRegionInfo> regions = regions();
        // Checked against the same fresh read; with 3 regions, position 3 or -1 throws the same
        // exception that callers already handle for a missing region.
        if (position < 0 || position >= regions.size()) {
            throw new UserDataRegionNotExistException();
        }
        return regions.get(position).getRegionId();
    }

    @Override
    public int getCount() {
        return regions().size();
    }

    @Override
    public Object getItem(int position) {
        return regions().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row and not the region when regions
        // are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.custom_region_list_item, parent, false);
        CopiedRegionInfo region = regions().get(position);
        TextView name = row.findViewById(R.id.name);
        // The count covers gateways plus peripherals, e.g. 1 gateway and 3 peripherals give "Home
        // (4)".
        name.setText(region.getRegionName() + " (" + RegionManager.INSTANCE.getDeviceCount(region) + ")");
        ImageView icon = row.findViewById(R.id.imageView);
        // Set on every row, including recycled ones, so no row shows the icon.
        icon.setVisibility(View.INVISIBLE);
        return row;
    }
}
