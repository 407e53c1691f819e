/*
 * Tells the user that adding a standalone device failed. The title is the device name, the reason
 * comes from the error type in the arguments, and an FAQ link is offered. Tapping the FAQ link
 * backs out of this screen and then shows the FAQ as an overlay in the main layout.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.velrobex.smarthome.ui.ViewController.AddGateway.AddGateway_Failed;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.AddResult;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;

public class AddStandAlone_Failed extends LoadTrackingFragmentCompat {
    private static final String TAG = AddGateway_Failed.class.getName();

    private Unbinder unbinder;
    private Activity activity;

    @BindView(R.id.tvFailedReason)
    TextView tvFailedReason;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvFAQ)
    TextView tvFAQ;

    /**
     * Wired by the generated binding, whose listener ignores taps that follow too closely.
     */
    @OnClick(R.id.tvFAQ)
    public void faq() {
        pressBack();

        ScreenNavigator.INSTANCE.showOverlayScreen(getFragmentManager(), R.id.mainlayout, ScreenNavigator.Screen.FAQ, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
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
        // Inflation and binding happen before the arguments are read, so with no arguments the
        // layout is still returned with its default texts.
        View view = inflater.inflate(R.layout.add_standalone_failed, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();

        if (args == null) {
            return view;
        }

        // A missing type key gives the raw value 0.
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(args.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name(), 0));

        String deviceName = "";
        // Listed types get their localized name; a failed lookup is logged and the name stays
        // empty.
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
                break;
            default:
                // Unlisted types leave; posting defers this until onCreateView has returned.
                new Handler(Looper.getMainLooper()).post(() -> pressBack());
        }

        tvTitle.setText(deviceName);

        // A missing error key gives 0. Only NOT_SUCCESSFUL and ALREADY_EXIST set a reason; any
        // other result keeps the layout's text.
        AddResult type = AddResult.fromValue(args.getInt(ExtraKeys.Key.ERROR_TYPE.name()));

        switch (type) {
            case NOT_SUCCESSFUL:
                tvFailedReason.setText(R.string.add_standalone_failed);
                break;
            case ALREADY_EXIST:
                // The already-added message includes the device name, which is empty if the type
                // was not listed.
                tvFailedReason.setText(String.format(getString(R.string.add_standalone_already_added), deviceName));
                break;
        }

        // Hides the FAQ link for one build flavor
        if("flavora".equals("flavorb")){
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

        // unbind throws when called a second time; that IllegalStateException is ignored.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
