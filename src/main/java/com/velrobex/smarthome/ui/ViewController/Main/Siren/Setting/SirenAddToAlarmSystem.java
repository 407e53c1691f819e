/*
 * Shows the alarm centrals for one siren and lets the user choose which one the siren belongs to.
 * The siren is identified by the MAC in the fragment arguments. onCreateView reads that MAC and
 * the current id, fills the RecyclerView with an AlarmCentralAdapter and preselects the current
 * id. On save, the adapter's selection is compared with that id and the presenter is asked to
 * enable and disable to match. The presenter arrives through setPresenter and is detached in
 * onDestroy, and progress goes through the shared MessageDialogManager.
 */
package com.velrobex.smarthome.ui.ViewController.Main.Siren.Setting;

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

import com.velrobex.smarthome.R;

import unnamed.AlarmCentralAdapter;
import android.support.v7.widget.DividerItemDecoration;
import unnamed.ExtraKeys;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.SirenAlarmController;
import unnamed.SirenPasswordContract;
import unnamed.SirenPasswordPresenter;
import unnamed.SmartHomeHolder;

public class SirenAddToAlarmSystem extends LoadTrackingFragmentCompat implements SirenPasswordContract.SirenPasswordView {

    private static final String TAG = SirenAddToAlarmSystem.class.getCanonicalName();

    private Unbinder unbinder;
    private Activity activity;
    private AlarmCentralAdapter adapter;
    private SirenPasswordContract.SirenPasswordListener presenter;
    /**
     * Both keep their defaults when there are no arguments; -1 in peripheralId is treated as "in
     * no alarm system" by clickSave.
     */
    private String peripheralMac;
    private int peripheralId = -1;

    @BindView(R.id.alarmCentralRecyclerView)
    RecyclerView rvAlarmSystemList;

    @OnClick(R.id.cancelButton)
    @Override
    public void cancel() {
        pressBack();
    }

    @OnClick(R.id.saveButton)
    public void clickSave() {
        // -1 from the adapter means no row is selected. When moving, enable is sent before
        // disable: with peripheralId 2 and selection 5 the presenter gets enable 5, then disable
        // 2. Selecting 2 again sends nothing, and clearing the selection while peripheralId is 2
        // sends only disable 2.
        int newId = adapter.getSelectedPosition();
        if (newId != -1) {
            if (newId != peripheralId) {
                presenter.onConfirmEnable(newId, peripheralMac);
                if (peripheralId != -1) {
                    presenter.onConfirmDisable(peripheralId, peripheralMac);
                }
            }
        } else {
            if (peripheralId != -1) {
                presenter.onConfirmDisable(peripheralId, peripheralMac);
            }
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

        // The presenter object is not kept here; the presenter field is filled only when
        // setPresenter is called and stays null otherwise, which is why onDestroy checks it.
        new SirenPasswordPresenter(new SirenAlarmController(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_siren_add_to_alarm_system, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle arg = getArguments();

        if (arg == null) {
            return view;
        }

        // A missing or empty MAC leaves the screen through pressBack before the adapter is
        // created.
        peripheralMac = arg.getString(ExtraKeys.Key.PERIPHERAL_MAC.name(), "");

        if (peripheralMac == null || peripheralMac.isEmpty()) {
            pressBack();
            return view;
        }

        adapter = new AlarmCentralAdapter(R.layout.item_alarm_central_normal);
        rvAlarmSystemList.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        rvAlarmSystemList.setLayoutManager(layoutManager);
        // 1 = vertical orientation
        rvAlarmSystemList.addItemDecoration(new DividerItemDecoration(activity, 1));

        // The stored alarm system id is used directly as the adapter's row position, so the same
        // number serves as both.
        peripheralId = arg.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId != -1) {
            adapter.setSelectedPosition(peripheralId);
            adapter.notifyDataSetChanged();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind throws IllegalStateException when the bindings are already cleared, so a second
        // call is ignored here.
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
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
    public void setPresenter(SirenPasswordContract.SirenPasswordListener presenter) {
        this.presenter = presenter;
    }
}
