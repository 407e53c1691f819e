/*
 * Presents a door lock's settings screen with a share row labelled with the lock's name and a done
 * action. onCreate builds a GuestPermissionPresenter that registers itself, and onCreateView
 * resolves the peripheral from the id in the arguments. The two click handlers pass taps to the
 * presenter's onGuestClick and onRefresh. The presenter reads the lock back through getPeripheral,
 * and updateView goes back when it is called.
 */
package com.velrobex.smarthome.ui.ViewController.Main.DoorLock.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import unnamed.ExtraKeys;
import unnamed.GuestContract;
import unnamed.GuestPermissionPresenter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ViewStyler;

public class DoorLockSetting extends LoadTrackingFragmentCompat implements GuestContract.GuestView{

    private static final String TAG = "com.velrobex.smarthome.ui.ViewController.Main.DoorLock.Setting.DoorLockSetting";

    // UI Resources
    private Activity activity;
    @BindView(R.id.rlShareDevice)
    RelativeLayout rlShareDevice;
    @BindView(R.id.tvShareDevice)
    TextView tvShareDevice;

    private Unbinder unbinder;

    private DKPeripheralInfo peripheralInfo;
    /**
     * Null until the presenter built in onCreate registers through setListener, which is why the
     * click handlers check for null.
     */
    private GuestContract.GuestListener presenter;

    @OnClick(R.id.tvDone)
    public void clickDone() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @OnClick(R.id.rlShareDevice)
    public void clickShareDevice() {
        if (presenter != null) {
            presenter.onGuestClick();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter registers itself with this view.
        new GuestPermissionPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doorlock_setting, container, false);
        unbinder = ButterKnife.bind(this, view);


        Bundle args = getArguments();
        // Without arguments, or when the id does not resolve below, the share row is left unstyled
        // with its layout text and getPeripheral returns null.
        if (args == null) return view;

        int peripheralId = args.getInt(ExtraKeys.Key.PERIPHERAL_ID.name());
        peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);

        if (peripheralInfo == null) {

            return view;
        }

        ViewStyler.INSTANCE.styleLayout(rlShareDevice, false);
        ViewStyler.INSTANCE.styleText(tvShareDevice);
        // The share label's format string receives the peripheral's name as its only argument.
        tvShareDevice.setText(String.format(getString(R.string.doorlock_share_device), peripheralInfo.getPeripheralName()));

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

        // Swallows the IllegalStateException that the binding throws if it has already been
        // unbound.
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateView() {
        // A view update from the presenter closes this screen instead of redrawing it.
        pressBack();
    }

    @Override
    public DKPeripheralInfo getPeripheral() {
        return peripheralInfo;
    }

    @Override
    public void setListener(GuestContract.GuestListener presenter) {
        this.presenter = presenter;
    }
}
