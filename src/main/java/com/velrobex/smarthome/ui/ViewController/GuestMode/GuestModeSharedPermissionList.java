/*
 * Shows the shared permissions of one peripheral, with a heading built from the permission info
 * and a list filled by UISharedPermissionListAdapter. This class reads the peripheral id from its
 * arguments and hands it to a presenter on each resume. The presenter delivers data through
 * showPermissions. The activity, presenter and bound views must all be set before that callback
 * runs, which the attach, create, create view, resume order provides.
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
import unnamed.PermissionItem;
import unnamed.PermissionListContract;
import unnamed.PermissionListPresenterImpl;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.SharedPermissionInfo;

public class GuestModeSharedPermissionList extends LoadTrackingFragmentCompat implements PermissionListContract.PermissionListView {
    private final static String TAG = GuestModeSharedPermissionList.class.getName();

    private PermissionListContract.PermissionListPresenter presenter;

    @BindView(R.id.tv_shared_permission_list)
    AutofitTextView tvSharedPermissionList;
    @BindView(R.id.lv_shared_permission_list)
    ListView lvSharedPermissionList;

    private Activity activity;
    private int peripheralId;

    private Unbinder unbinder;

    /*************************************************************************/
    /*                               Control                                 */
    /*************************************************************************/

    @OnClick(R.id.tv_guest_mode_shared_permission_list_cancel)
    public void clickCancel(){
        pressBack();
    }

    /*************************************************************************/
    /*                          Life Cycle Override                          */
    /*************************************************************************/
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The stored activity is the context for each adapter built in showPermissions.
        this.activity = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter object is not kept here; the presenter field is filled only through
        // setPresenter, and onResume dereferences it.
        new PermissionListPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_guest_mode_shared_permission_list, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // The id becomes -1 when the arguments lack the key, but stays 0 when there are no
            // arguments at all, so the two cases reach the presenter as different values.
            peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        // Loading runs on every resume, so returning to this screen fetches the list again for the
        // same peripheralId.
        super.onResume();

        // load existing list
        presenter.loadPermissions(peripheralId);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws IllegalStateException when the bindings were already cleared; catching it
        // keeps a repeated onDestroyView from crashing.
        try {
            if(unbinder != null){
                this.unbinder.unbind();
            }
        } catch (IllegalStateException ignored) {
            // We don't care about the unbinding result.
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the superclass teardown, and only when one was set.
        if (presenter != null) presenter.detach();
        super.onDestroy();

    }

    /*************************************************************************/
    /*                           Public Method                               */
    /*************************************************************************/
    @Override
    public void showPermissions(SharedPermissionInfo permissionInfo) {

        // The format string receives the primary text as its first argument and the secondary text
        // as its second.
        tvSharedPermissionList.setText(String.format(getString(R.string.GuestModeSharedPermissionList_permission), permissionInfo.getPrimaryText(), permissionInfo.getSecondaryText()));

        List<PermissionItem> permissionItem = permissionInfo.getItems();

        // A new adapter is built on each call, so each result replaces the list contents entirely.
        UISharedPermissionListAdapter uiSharedPermissionListAdapter = new UISharedPermissionListAdapter(this.activity, permissionItem);

        lvSharedPermissionList.setAdapter(uiSharedPermissionListAdapter);
    }

    @Override
    public int getPeripheralId() {
        return this.peripheralId;
    }

    /*************************************************************************/
    /*                   Setter & Getter & Interface                         */
    /*************************************************************************/

    @Override
    public void setPresenter(PermissionListContract.PermissionListPresenter presenter) {
        this.presenter = presenter;
    }
}
