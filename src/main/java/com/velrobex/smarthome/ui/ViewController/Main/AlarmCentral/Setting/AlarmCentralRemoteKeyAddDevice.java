/*
 * Lets the user pick remote keys to add for one peripheral. onCreateView reads the peripheral id,
 * builds a RemoteKeyListData for it and a RemoteKeyPickerAdapter over that data, and shows them in
 * a vertical list. Save copies the adapter's selected ids into the data object and passes its
 * resulting conditions, together with the peripheral id, to the presenter's applyPeripheralList.
 * Cancel leaves through showEmpty. The presenter reaches the fragment only through setPresenter
 * and is detached in onDestroy.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import com.velrobex.smarthome.R;

import android.support.v7.widget.DividerItemDecoration;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PeripheralListAddPresenter;
import unnamed.PeripheralListContract;
import unnamed.RemoteKeyJob;
import unnamed.RemoteKeyListData;
import unnamed.RemoteKeyPickerAdapter;
import unnamed.SmartHomeHolder;

public class AlarmCentralRemoteKeyAddDevice extends LoadTrackingFragmentCompat implements PeripheralListContract.PeripheralListView {
    private static final String CLASS_NAME = AlarmCentralRemoteKeyAddDevice.class.getCanonicalName();

    @BindView(R.id.rvRemoteKeyList)
    RecyclerView rvRemoteKeyList;
    @BindView(R.id.tvRemoteKeySettingSave)
    AutofitTextView tvRemoteKeySettingSave;
    private Activity activity;
    private Unbinder unbinder;
    private Bundle arguments;
    /**
     * Both this and keyAdapter stay null when the arguments or the peripheral id are missing, and
     * saveSelectedKeys checks the adapter for that case.
     */
    RemoteKeyListData keyPresenter;
    RemoteKeyPickerAdapter keyAdapter;
    private PeripheralListContract.PeripheralListPresenter presenter;
    private int peripheralId;

    @OnClick(R.id.tvRemoteKeySettingCancel)
    public void clickCancel() {
        // Cancel and showEmpty both just press back.
        showEmpty();
    }

    @OnClick(R.id.tvRemoteKeySettingSave)
    public void clickSave() {
        saveSelectedKeys();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter object is not kept here; the presenter field is filled only by
        // setPresenter.
        new PeripheralListAddPresenter(new RemoteKeyJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_central_remote_key_add_device, container, false);
        unbinder = ButterKnife.bind(this, view);
        arguments = getArguments();
        if (arguments == null) {
            return view;
        }

        // -1 when PERIPHERAL_ID is absent; the screen then leaves at once without building a list.
        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);

        if (peripheralId == -1) {
            pressBack();
            return view;
        }

        keyPresenter = new RemoteKeyListData(peripheralId);
        // The adapter receives the same data object that saveSelectedKeys later updates.
        keyAdapter = new RemoteKeyPickerAdapter(peripheralId, keyPresenter);

        setupList(rvRemoteKeyList, keyAdapter);
        return view;
    }

    private void setupList(RecyclerView rvRemoteKeyList, RemoteKeyPickerAdapter keyAdapter) {
        rvRemoteKeyList.setLayoutManager(new LinearLayoutManager(activity));
        rvRemoteKeyList.setAdapter(keyAdapter);
        // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the vertical
        // LinearLayoutManager.
        rvRemoteKeyList.addItemDecoration(new DividerItemDecoration(activity, 1));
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
        if (unbinder != null) {
            // Ignores the exception that unbind throws once the bindings are cleared.
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    public void saveSelectedKeys() {
        // Without arguments there is no list, so Save does nothing.
        if (keyAdapter == null) {
            return;
        }
        List<Integer> selectedIds = new ArrayList<>();
        // The selection is copied into a new list before it is handed to addPeripherals.
        selectedIds.addAll(keyAdapter.getSelectedIds());

        // With nothing selected, Save does nothing and the screen stays open.
        if (selectedIds.size() == 0) {
            return;
        }
        // The ids are added before getConditions() is read, so the submitted list is taken after the
        // addition.
        keyPresenter.addPeripherals(selectedIds);
        presenter.applyPeripheralList(peripheralId, keyPresenter.getConditions());
    }

    @Override
    public void showEmpty() {
        pressBack();
    }

    /**
     * Presenter callbacks: showSuccess opens the loading dialog and showProgress closes it.
     */
    @Override
    public void showSuccess() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void setPresenter(PeripheralListContract.PeripheralListPresenter presenter) {
        this.presenter = presenter;
    }
}
