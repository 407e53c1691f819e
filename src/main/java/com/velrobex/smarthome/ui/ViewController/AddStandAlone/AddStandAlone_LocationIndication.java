/*
 * Shows the add-device step that tells the user where to place the device, using the device type
 * from the fragment arguments. onCreateView binds the views, sets the activity background and
 * looks up the display name for the title. It then picks a heading, description and image for the
 * IR remote, IP camera and TAISEIA types. The next button passes the same arguments on to the
 * push-button screen, and the view bindings made in onCreateView are released in onDestroyView.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

import android.app.Activity;
import android.os.Bundle;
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
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.PeripheralResources;
import unnamed.ScreenNavigator;

public class AddStandAlone_LocationIndication extends LoadTrackingFragmentCompat {
    private static final String className = AddStandAlone_LocationIndication.class.getName();
    /**
     * Set in onAttach; onCreateView casts it to MainActivity, so the host must be that activity.
     */
    private Activity activity;

    /**
     * The bundle this fragment was created with; it stays null when none was given, and next()
     * then passes null on.
     */
    private Bundle arguments;

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.addstandalone_locationindication_title_tv)
    TextView tvLocationIndicationTitle;

    @BindView(R.id.addstandalone_locationindication_iv)
    ImageView ivLocationIndication;

    @BindView(R.id.addstandalone_locationindication_tv)
    TextView tvLocationIndication;

    private Unbinder unbinder;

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
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.addstandalone_locationindication, container, false);
        // The bound view fields can be used only after this call; every setText below depends on
        // it.
        unbinder = ButterKnife.bind(this, rootView);
        ((MainActivity) activity).setBackgroundImage(R.drawable.addaccessory_bg);
        arguments = getArguments();

        // Without arguments, the texts and image keep their layout defaults.
        if (arguments == null) {
            return rootView;
        }
        DKPeripheralType peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));
        String peripheralName = "";
        // An unknown name leaves the title empty and puts an empty string into the formatted
        // heading.
        try {
            peripheralName = getString(PeripheralResources.INSTANCE.getNameResId(peripheralType));
        } catch (PeripheralInfoNotExistException e) {
            peripheralName = "";
        }
        tvTitle.setText(peripheralName);

        switch (peripheralType) {
            case IR_REMOTE:
                tvLocationIndicationTitle.setText(String.format(getString(R.string.plug_in_ir_bridge), peripheralName));
                tvLocationIndication.setText(R.string.location_indication_default_description);
                ivLocationIndication.setImageResource(R.drawable.achome_ir_happy);

                return rootView;
            case IP_CAM:
                tvLocationIndicationTitle.setText(String.format(getString(R.string.plug_in_ir_bridge), peripheralName));
                tvLocationIndication.setText(R.string.location_indication_ipcam_description);
                ivLocationIndication.setImageResource(R.drawable.achome_cam_happy);

                return rootView;
            // Both TAISEIA types share one set of texts, then fall through to the default return.
            case TAISEIA_AIR_CON:
            case TAISEIA_DEHUMIDIFIER:
                tvLocationIndicationTitle.setText(R.string.location_indication_taiseia_title);
                tvLocationIndication.setText(R.string.location_indication_taiseia_description);
                ivLocationIndication.setImageResource(R.drawable.actaiseia_happy);
            default:
                return rootView;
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
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws IllegalStateException when called a second time; that case is ignored
        // here.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // Bindings already cleared.
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.next_tv)
    public void next() {
        // Passes the received bundle unchanged, so the push-button screen reads the same
        // peripheral type.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ADDSTANDALONE_PUSH_BUTTON, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }
}
