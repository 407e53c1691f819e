/*
 * Lists the guest permissions for one peripheral and passes invite and edit actions to a
 * presenter. onCreateView reads the peripheral id from the fragment arguments, and onResume
 * reloads the list with presenter.loadPermissions. showPermissions, part of the view contract,
 * installs a fresh adapter and a row click handler. Invites and row edits reach the presenter only
 * when HomeUtils.INSTANCE.isLocalOnly() returns true.
 */
package com.velrobex.smarthome.ui.ViewController.GuestMode;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.ExtraKeys;
import unnamed.GuestInviteContract;
import unnamed.GuestInvitePresenterImpl;
import unnamed.GuestPermissionItem;
import unnamed.HomeUtils;
import unnamed.LoadTrackingFragmentCompat;

public class GuestModeGuestPermissionList extends LoadTrackingFragmentCompat implements GuestInviteContract.GuestInviteView {

    private static final String TAG = GuestModeGuestPermissionList.class.getName();
    /**
     * Assigned only in setPresenter. The object built in onCreate is not kept here, so this stays
     * null until setPresenter runs, and onResume and both click paths depend on it being set.
     */
    private GuestInviteContract.GuestInvitePresenter presenter;
    private Unbinder unbinder;
    /**
     * Read from the arguments, with -1 when the key is missing. With no arguments at all it keeps
     * the int default 0.
     */
    private int peripheralId;

    // UI
    @BindView(R.id.tvGuestPermissionList) AutofitTextView tvGuestPermissionList;
    @BindView(R.id.lvGuestPermissionList) ListView lvGuestPermissionList;

    private Activity activity;

    @OnClick(R.id.tvCancel)
    public void clickCancel() {
        pressBack();
    }

    @OnClick(R.id.tvInvite)
    public void clickInvite() {
        // Outside this mode the tap does nothing and no message is shown.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            presenter.inviteGuest(peripheralId);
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
        new GuestInvitePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_mode_guest_permission_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            peripheralId = args.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from an edit screen asks for the list again.
        presenter.loadPermissions(peripheralId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The binding's unbind throws IllegalStateException once it has already been cleared. That
        // exception is swallowed here, so a repeated teardown does not crash.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {

        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment for which setPresenter was never called.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showPermissions(List<GuestPermissionItem> guestList) {
        // Each call replaces the previous adapter, so the list shows only the latest guestList.
        final UIGuestPermissionListAdapter guestListAdapter = new UIGuestPermissionListAdapter(activity, guestList);
        lvGuestPermissionList.setAdapter(guestListAdapter);
        lvGuestPermissionList.setOnItemClickListener((adapterView, view, position, id) -> {
            // This is the same gate as clickInvite, so a row tap outside local-only mode is
            // ignored.
            if (HomeUtils.INSTANCE.isLocalOnly()) {

                // Collect the value from the selected item
                GuestPermissionItem model = guestListAdapter.getItem(position);

                // kick off edit guest permission
                presenter.editGuest(model.getPeripheralId(), model.getSharedId());
            }
        });
    }

    @Override
    public int getPeripheralId() {
        return peripheralId;
    }

    @Override
    public void setPresenter(GuestInviteContract.GuestInvitePresenter presenter) {
        this.presenter = presenter;
    }
}
