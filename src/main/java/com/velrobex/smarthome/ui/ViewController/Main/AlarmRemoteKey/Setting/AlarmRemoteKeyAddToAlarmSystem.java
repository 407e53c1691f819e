/*
 * Shows a list of alarm systems for one remote key and lets the user save or cancel the key's
 * assignment. onCreateView reads the key's MAC and an optional preselected id from the fragment
 * arguments and fills a RecyclerView through AlarmCentralAdapter. If the MAC is missing, it leaves
 * early without building a list. While resumed, the screen listens for controller events and
 * reloads the list on schedule updates. Save and cancel are reported to the presenter field, which
 * is filled only through setPresenter, while progress is shown through the shared dialog manager.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmRemoteKey.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import unnamed.AlarmCentralAdapter;
import unnamed.DialogContracts;
import android.support.v7.widget.DividerItemDecoration;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.PeripheralConnectPresenter;
import unnamed.RemoteKeyJob;
import unnamed.SmartHomeHolder;

public class AlarmRemoteKeyAddToAlarmSystem extends LoadTrackingFragmentCompat implements DialogContracts.ActionController {
    /**
     * Used both as the key under which the event listener is registered and removed, and as the
     * log tag.
     */
    private static final String CLASS_NAME = AlarmRemoteKeyAddToAlarmSystem.class.getName();
    private Activity activity;
    /**
     * Filled only by setPresenter; clickSave and onDestroy read it.
     */
    private DialogContracts.TextCallback presenter;
    private String peripheralMac;
    private Unbinder unbinder;
    /**
     * Stays null when onCreateView returns before building the list, which turns clickSave into a
     * no-op.
     */
    private AlarmCentralAdapter adapter;

    @BindView(R.id.rv_alarm_system_list)
    RecyclerView rvAlarmSystemList;

    @Override
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        pressBack();
    }

    @OnClick(R.id.tv_save)
    public void clickSave() {
        if (adapter != null) {
            // Position -1 means no row is chosen, so Save reports onCancel instead of onConfirm;
            // both calls pass the same MAC.
            if (adapter.getSelectedPosition() == -1)
                presenter.onCancel(peripheralMac);
            else
                presenter.onConfirm(peripheralMac);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter instance is not kept here; this fragment holds only the callback handed to
        // setPresenter.
        new PeripheralConnectPresenter(new RemoteKeyJob(SmartHomeHolder.getCentralController()), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.frag_alarm_remote_key_add_to_alarm_system, container, false);
        // Binding comes before the argument checks so that rvAlarmSystemList is set even on the
        // early returns and onDestroyView has an unbinder to release.
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle == null) return rootView;

        // The "" default folds a missing key into the empty case below, so peripheralMac is
        // non-null from here on.
        peripheralMac = bundle.getString(ExtraKeys.Key.PERIPHERAL_MAC.name(), "");
        // Without a MAC there is nothing to assign, so the screen closes and no adapter is
        // created.
        if (peripheralMac.isEmpty()) {
            pressBack();
            return rootView;
        }

        adapter = new AlarmCentralAdapter(R.layout.listitem);
        rvAlarmSystemList.setAdapter(adapter);
        rvAlarmSystemList.setLayoutManager(new LinearLayoutManager(activity));
        rvAlarmSystemList.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        // -1 stands for no preselection: arguments carrying 3 select position 3 and reload the
        // list, while a missing key leaves it unselected.
        int peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);

        if (peripheralId != -1) {
        adapter.setSelectedPosition(peripheralId);
        adapter.reloadItems();

        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbind throws IllegalStateException when the bindings are already cleared; that case
            // is swallowed here.
            if (unbinder != null) unbinder.unbind();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter only if one was ever set.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    private void listenForEvents() {
        try {
            // The listener is keyed by CLASS_NAME so stopListeningForEvents can remove it by the
            // same key; only SCHEDULE_UPDATE is handled, and other types fall through.
            DKCentralController.getInstance().registerEventListener(CLASS_NAME, (type, data, userData) -> {
                switch (type) {
                    case SCHEDULE_UPDATE:
                        // Reload the list on the main thread when schedules change
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // adapter can still be null if onCreateView left early.
                            if (adapter != null) adapter.reloadItems();
                        });
                        break;
                }
            });
        } catch (NotInitializedException e) {
            // If the controller is not initialized, the screen runs without live updates and only
            // logs the failure.
            Log.e(CLASS_NAME, e.getMessage());
        }
    }

    private void stopListeningForEvents() {
        try {
            DKCentralController.getInstance().unregisterEventListener(CLASS_NAME);
        } catch (NotInitializedException e) {
            Log.e(CLASS_NAME, e.getMessage());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the listener is active only while the screen
        // is resumed.
        listenForEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListeningForEvents();
    }

    @Override
    public void hideProgress() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void setPresenter(DialogContracts.TextCallback textCallback) {
        presenter = textCallback;
    }
}
