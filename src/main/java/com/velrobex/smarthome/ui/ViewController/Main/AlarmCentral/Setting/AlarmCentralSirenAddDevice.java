/*
 * Lets the user pick devices to link to one peripheral and submits the choice through a link
 * presenter. onCreate builds a LinkSubmitPresenter over an AlarmSettingsJob for the central
 * controller. onCreateView reads the peripheral id from the arguments, builds a SirenKeyListData
 * for it and shows it through a SirenKeyPickerAdapter. Save adds the selected ids to that data and
 * passes its conditions to the presenter, whose callbacks then drive navigation and the shared
 * dialog. Cancel goes back through showProgress.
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

import com.velrobex.smarthome.R;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.AlarmSettingsJob;
import android.support.v7.widget.DividerItemDecoration;
import unnamed.ExtraKeys;
import unnamed.LinkContract;
import unnamed.LinkSubmitPresenter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.SirenKeyListData;
import unnamed.SirenKeyPickerAdapter;
import unnamed.SmartHomeHolder;

public class AlarmCentralSirenAddDevice extends LoadTrackingFragmentCompat
        implements LinkContract.LinkView {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralSirenAddDevice";

    @BindView(R.id.rv_siren_list)
    RecyclerView rvSirenList;
    @BindView(R.id.tv_siren_setting_save)
    AutofitTextView tvSirenSettingSave;
    private Activity activity;
    private Unbinder unbinder;
    private Bundle arguments;
    private int peripheralId;
    private LinkContract.LinkPresenter presenter;
    /**
     * Set together with adapter, and only when a valid peripheral id arrived, so a non-null
     * adapter implies this is non-null too.
     */
    SirenKeyListData sirenData;
    SirenKeyPickerAdapter adapter;

    /**
     * Cancel reuses showProgress, which only navigates back; no presenter call is made.
     */
    @OnClick(R.id.tv_siren_setting_cancel)
    public void clickCancel() {
        showProgress();
    }

    @OnClick(R.id.tv_siren_setting_save)
    public void clickSave() {
        save();
    }

    /**
     * The activity kept here is the context for the list's layout manager and divider in
     * setupList.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter is wired to this view on construction
        new LinkSubmitPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    /**
     * Without arguments the layout is returned with an empty list and no adapter. With arguments
     * but no PERIPHERAL_ID the default of -1 triggers a back navigation. Only a real id, for
     * example 5, reaches SirenKeyListData(5) and the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_alarm_central_siren_add_device, container, false);
        unbinder = ButterKnife.bind(this, layout);

        arguments = getArguments();
        if (arguments == null) {
            return layout;
        }
        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            // Error Condition when there is no explicit extra for target peripheral
            pressBack();
            return layout;
        }
        sirenData = new SirenKeyListData(peripheralId);
        adapter = new SirenKeyPickerAdapter(peripheralId, sirenData);
        setupList(rvSirenList, adapter);
        return layout;
    }

    private void setupList(RecyclerView rv, SirenKeyPickerAdapter adapter) {
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // The 1 is DividerItemDecoration's vertical orientation, drawing a line between stacked
        // rows.
        rv.addItemDecoration(new DividerItemDecoration(activity, 1));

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
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // Do nothing
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter from this view when the fragment is destroyed; skipped if
        // setPresenter never ran.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    public void save() {
        // Without arguments there is no list, so Save does nothing.
        if (adapter == null) {
            return;
        }

        // The selected ids are copied into this new list, so later changes in the adapter do not
        // affect what is sent.
        List<Integer> selectedIds = new ArrayList<Integer>();

        selectedIds.addAll(adapter.getSelectedIds());

        // Nothing selected means nothing is sent. With ids 3 and 7 picked, both are added to
        // sirenData and the resulting conditions go to applyLinks with this screen's peripheral
        // id; this path needs setPresenter to have run.
        if (selectedIds.size() == 0) {
            return;
        } else {
            sirenData.addPeripherals(selectedIds);
            presenter.applyLinks(peripheralId, sirenData.getConditions());
        }
    }


    /**
     * Called by the presenter and by Cancel; both cases only navigate back.
     */
    @Override
    public void showProgress() {
        pressBack();
    }

    /**
     * showSuccess shows the loading dialog and showError hides the current dialog, both through
     * the shared MessageDialogManager.
     */
    @Override
    public void showSuccess() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void setPresenter(LinkContract.LinkPresenter presenter) {
        this.presenter = presenter;
    }

}
