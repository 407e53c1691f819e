/*
 * A step in the add-peripheral flow where the user picks one region from RegionManager's list.
 * Tapping a row toggles the selection, stored as a region id and a list position, and the adapter
 * redraws so a check icon marks only the selected row. Next requires a selection, writes REGION_ID
 * into the shared arguments Bundle, and opens the instruction screen for the peripheral type. The
 * inner adapter reads the fragment's selectedPosition and uses the attached Activity for its
 * inflater.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.ArrayList;
import java.util.List;

import unnamed.CopiedRegionInfo;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralResources;
import unnamed.RegionManager;
import unnamed.ScreenNavigator;

public class AddPeripheral_SelectRegion extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = AddPeripheral_SelectRegion.class.getName();

    /**
     * Set in onAttach; the adapter constructor uses it to get a LayoutInflater.
     */
    private Activity activity;
    private Bundle arguments;

    @BindView(R.id.tvPeripheralDetail)
    TextView tvPeripheralDetail;
    @BindView(R.id.regionList)
    ListView mRegionList;

    private Unbinder unbinder;
    /**
     * A value of -1 in either field means nothing is selected. The region id starts at the int
     * default 0; the position is set to -1 in onCreateView.
     */
    private int selectedRegionId;
    private int selectedPosition;

    @OnClick(R.id.btnNext)
    public void next() {
        // On a fresh screen the region id is 0 and the position is -1, so the position check is
        // what blocks Next until a row is tapped.
        if (selectedRegionId == -1) {
            return;
        } else {
            if (selectedPosition == -1) {
                return;
            }
        }

        arguments.putInt(ExtraKeys.Key.REGION_ID.name(), selectedRegionId);

        // The next instruction screen depends on the peripheral type: BLE_REPEATER gets its own
        // first step, and all other types use ADDPERIPHERAL_INSTRUCTION_1.
        DKPeripheralType type = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
        ScreenNavigator.Screen step2screen;
        switch (type) {
            case BLE_REPEATER:
                step2screen = ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_BLE_REPEATER_1;
                break;
            default:
                step2screen = ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_1;
        }
        ScreenNavigator.INSTANCE.showScreen(step2screen, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void onAttach(Activity activityAttached) {
        super.onAttach(activityAttached);
        this.activity = activityAttached;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        final View mainView = inflater.inflate(R.layout.add_peripheral_select_region, container, false);
        // Binds control to field
        unbinder = ButterKnife.bind(this, mainView);

        // Without arguments, no text or list is set up, so no row can be selected.
        arguments = getArguments();
        if (arguments == null) {
            return mainView;
        }

        DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));

        // Resets on each view creation, so no row shows a check when the screen first appears.
        selectedPosition = -1;
        // Stays empty if the name lookup throws, and the detail text is then formatted with an
        // empty name.
        String peripheralName = "";
        try {
            peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        tvPeripheralDetail.setText(String.format(getString(R.string.tell_you_have_finished_all_steps), peripheralName));

        try {
            // If the lookup throws, or the list is null or empty, no adapter or click handler is
            // set, and Next never gets past its checks.
            List<CopiedRegionInfo> regions = RegionManager.INSTANCE.getRegions();
            if (regions != null && regions.size() > 0) {
                RegionListAdapter adapter = new RegionListAdapter(regions);
                mRegionList.setAdapter(adapter);
                mRegionList.setOnItemClickListener((parent, v, position, id) -> {
                    // Tapping row 2 selects it and stores that region's id. Tapping row 2 again
                    // sets both fields back to -1. Tapping another row moves the selection there.
                    if (selectedPosition == position) {
                        selectedRegionId = -1;
                        selectedPosition = -1;
                    } else {
                        selectedRegionId = regions.get(position).getRegionId();
                        selectedPosition = position;
                    }
                    // Redraws the visible rows so each check icon follows the new
                    // selectedPosition.
                    adapter.notifyDataSetChanged();
                });
            }
        } catch (UserDataRegionNotExistException e) {
            ErrorLogger.log(e);
        }

        return mainView;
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
        // Unbinds control to field
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ex) {
            // Don't need to handle this exception
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The adapter shows each region's name plus a check icon on the row whose position equals the
     * fragment's selectedPosition.
     */
    public class RegionListAdapter extends BaseAdapter {
        List<CopiedRegionInfo> regions = new ArrayList<>();
        LayoutInflater inflater;

        public RegionListAdapter(List<CopiedRegionInfo> regions) {
            this.regions = regions;
            // It relies on onAttach having set the activity before onCreateView builds the
            // adapter.
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Caches the two child views on each row through setTag, so a recycled row skips
         * findViewById.
         */
        class RegionViewHolder {
            TextView nameView;
            ImageView iconView;
        }

        @Override
        public int getCount() {
            return regions.size();
        }

        @Override
        public Object getItem(int position) {
            return getRegion(position);
        }

        public CopiedRegionInfo getRegion(int position) {
            return regions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the list position, matching the position given to the click handler.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            RegionListAdapter.RegionViewHolder holder;

            // The list passes null the first time a row is created; after that it passes a
            // recycled row that already carries its holder.
            if (rowView == null) {
                holder = new RegionListAdapter.RegionViewHolder();
                rowView = inflater.inflate(R.layout.custom_region_list_item, null);

                holder.nameView = (TextView) rowView.findViewById(R.id.name);
                holder.iconView = (ImageView) rowView.findViewById(R.id.imageView);

                rowView.setTag(holder);
            } else {
                holder = (RegionListAdapter.RegionViewHolder) rowView.getTag();
            }

            CopiedRegionInfo region = getRegion(position);
            holder.nameView.setText(region.getRegionName());
            // Recycled rows must be set both ways every time. INVISIBLE keeps the icon's space, so
            // the name text does not shift between states.
            if (selectedPosition == position) {
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.INVISIBLE);
            }

            return rowView;
        }
    }
}
