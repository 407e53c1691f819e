/*
 * Shows a step of adding a peripheral in which the user picks a gateway from a list before going
 * on to ADDPERIPHERAL_INSTRUCTION_2. onCreateView reads the peripheral type and region from the
 * fragment's arguments, and uses the current region when none was passed. It shows the
 * peripheral's name and fills the RecyclerView with gateways from PeripheralManager. The adapter's
 * selection callback writes the chosen id into selectedGatewayId. next() puts that id into the
 * same arguments Bundle and passes the Bundle on, so later screens receive the region, type and
 * gateway together.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;

import java.util.List;

import android.support.v7.widget.DividerItemDecoration;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.GatewaySelectionAdapter;
import unnamed.HomeSettings;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralManager;
import unnamed.PeripheralResources;
import unnamed.RegionManager;
import unnamed.ScreenNavigator;

public class AddPeripheral_Instruction_BLE_REPEATER_1 extends LoadTrackingFragmentCompat {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.AddPeripheral.AddPeripheral_Instruction_BLE_REPEATER_1";
    private Activity activity;
    private Bundle arguments;
    /**
     * -1 means no gateway is chosen. next() does nothing while the field holds it, and the
     * selection callback can set it back to -1.
     */
    private int selectedGatewayId = -1;

    @BindView(R.id.tv_peripheral)
    TextView tvPeripheral;
    @BindView(R.id.rv_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_next)
    TextView mNext;
    @BindView(R.id.tv_step1_title)
    TextView mStep1Title;

    private Unbinder unbinder;

    @OnClick(R.id.tv_next)
    public void next() {
        if (selectedGatewayId == -1) {
            return;
        }
        // This writes into the Bundle that getArguments() returned, so the gateway id travels
        // alongside the keys that earlier screens set.
        arguments.putInt(ExtraKeys.Key.GATEWAY_ID.name(), selectedGatewayId);
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDPERIPHERAL_INSTRUCTION_2, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_addperipheral_instruction_ble_repeater_1, container, false);
        unbinder = ButterKnife.bind(this, view);

        arguments = getArguments();
        // Without arguments no adapter or callback is attached, so selectedGatewayId stays -1 and
        // next() has no effect.
        if (arguments != null) {
            int peripheralType = arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name());

            // If REGION_ID is absent, getInt returns -1 and the current region is looked up
            // instead. If that lookup throws, -1 is written back, so the key is present in the
            // Bundle either way.
            int regionId = arguments.getInt(ExtraKeys.Key.REGION_ID.name(), -1);
            if (regionId == -1) {
                try {
                    regionId = RegionManager.INSTANCE.getCurrentRegion().getRegionId();
                } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
                    regionId = -1;
                }
                arguments.putInt(ExtraKeys.Key.REGION_ID.name(), regionId);
            }

            DKPeripheralType peripheralTypeEnum = DKPeripheralType.valueOf(peripheralType);

            // The name stays empty when no name resource exists for the type; the exception is
            // logged and the screen still loads.
            String peripheralName = "";
            try {
                peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralTypeEnum));
            } catch (PeripheralInfoNotExistException e) {
                ErrorLogger.log(e);
            }
            tvPeripheral.setText(peripheralName);
            // The step title is formatted with the label from HomeSettings rather than with the
            // peripheral name.
            mStep1Title.setText(String.format(getString(R.string.texts_s13_is_scanning_bluetooth), HomeSettings.INSTANCE.getSystemTypeLabel()));
            List<DKGatewayInfo> mGatewayList = PeripheralManager.INSTANCE.getGatewayList(false);

            GatewaySelectionAdapter listRecyclerViewAdapter = new GatewaySelectionAdapter(mGatewayList);

            // The next button only looks enabled once a gateway is selected
            listRecyclerViewAdapter.setOnGatewaySelectedListener(selectedGatewayId -> {
                // The lambda's parameter has the same name as the field, so this. is what stores
                // the choice on the fragment.
                this.selectedGatewayId = selectedGatewayId;
                if (selectedGatewayId == -1) {
                    mNext.setBackground(getResources().getDrawable(R.drawable.selector_atomwhite_button_shape));
                } else {
                    mNext.setBackground(getResources().getDrawable(R.drawable.selector_white_button_shape));
                }
            });
            mRecyclerView.setAdapter(listRecyclerViewAdapter);
            // A LinearLayoutManager lays the gateways out as a vertical list, and the decoration
            // on the next line draws a divider between rows.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() throws IllegalStateException if the bindings were already cleared, so catching
        // it keeps a repeated destroy from crashing.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
            }
        }
    }
}
