/*
 * Shows the result screen for a failed peripheral registration. onCreateView reads the peripheral
 * type and the failure code from the fragment arguments, puts the peripheral's display name in the
 * title and picks a failure message that names it. The FAQ text is wired through ButterKnife:
 * tapping it dismisses this screen and then slides the FAQ screen in as an overlay.
 */
package com.velrobex.smarthome.ui.ViewController.AddPeripheral;

import android.app.Activity;
import android.os.Bundle;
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
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralResources;
import unnamed.RegisterResult;
import unnamed.ScreenNavigator;

public class AddPeripheral_Failed extends LoadTrackingFragmentCompat {
    @java.lang.SuppressWarnings("unused")
    private static final String TAG = AddPeripheral_Failed.class.getName();

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_failed_message)
    TextView tvFailedMessage;

    @BindView(R.id.tv_faq)
    TextView tvFAQ;

    /**
     * Set in onCreateView and released in onDestroyView; unbinding clears the bound views and the
     * FAQ click listener.
     */
    private Unbinder unbinder;
    private Activity activity;

    @OnClick(R.id.tv_faq)
    public void faq(){
        // This screen is dismissed first, then the FAQ overlay is shown in the same screen
        // container.
        pressBack();
        ScreenNavigator.INSTANCE.showOverlayScreen(getFragmentManager(), R.id.screen_container, ScreenNavigator.Screen.FAQ, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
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
        View view = inflater.inflate(R.layout.fragment_add_peripheral_failed,container,false);
        unbinder = ButterKnife.bind(this,view);
        Bundle bundle = getArguments();
        // Without arguments the layout is returned with its default texts, because there is no
        // type or code to read.
        if (null == bundle){
            return view;
        }
        // Both values are stored as ints under the enum key names, and valueOf and fromValue map
        // them back. The int stored under ERROR_TYPE picks which case of the switch below fills
        // the message.
        DKPeripheralType deviceType = DKPeripheralType.valueOf(bundle.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
        RegisterResult registerResult = RegisterResult.fromValue(bundle.getInt(ExtraKeys.Key.ERROR_TYPE.name()));
        // This stays empty if the type has no name resource, so the title is blank and the hints
        // are formatted with an empty name.
        String peripheralNameString = "";
        try {
            peripheralNameString = getString(PeripheralResources.INSTANCE.getNameResId(deviceType));
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        tvTitle.setText(peripheralNameString);
        // The first three hints embed the name with String.format. NOT_SUCCESSFUL uses a fixed
        // text, and any other result leaves the layout's default message.
        switch (registerResult){
            case PERIPHERAL_NOT_FOUND: {
                tvFailedMessage.setText(String.format(getString(R.string.peripheral_add_no_device_found_hint), peripheralNameString));
                break;
            }
            case MAX_AMOUNT_REACHED: {
                tvFailedMessage.setText(String.format(getString(R.string.peripheral_add_reached_max_device_hint), peripheralNameString));
                break;
            }
            case ALREADY_REGISTERED: {
                tvFailedMessage.setText(String.format(getString(R.string.peripheral_add_already_used_hint), peripheralNameString));
                break;
            }
            case NOT_SUCCESSFUL: {
                tvFailedMessage.setText(R.string.peripheral_add_other_reason_hint);
                break;
            }
        }

        // Build flavor check: the FAQ entry is hidden for one branded build
        if("brand_one".equals("brand_two")){
            tvFAQ.setVisibility(View.INVISIBLE);
        }
        return view;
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
        // unbinder is null if onCreateView never ran. unbind throws IllegalStateException when the
        // bindings were already cleared, and that exception is swallowed.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignore) {}
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
