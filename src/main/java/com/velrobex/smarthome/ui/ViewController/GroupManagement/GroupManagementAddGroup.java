/*
 * Shows a list of candidate group names for one peripheral type, which it reads as an int from the
 * fragment arguments, and lets the user confirm one. Confirming posts a GroupUpdatedEvent with the
 * selected name on the shared event bus and then goes back. Cancelling only goes back. While
 * started, the fragment also listens on that bus and redraws its list on each GroupUpdatedEvent.
 * Pausing posts PanelClosedEvent, which GroupManagementMain uses to clear its open-panel flag.
 */
package com.velrobex.smarthome.ui.ViewController.GroupManagement;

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
import com.velrobex.smarthomesdk.def.DKPeripheralType;

import unnamed.EventBus;
import unnamed.PanelClosedEvent;
import unnamed.GroupUpdatedEvent;
import unnamed.ExtraKeys;
import unnamed.GroupNameAdapter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GroupManagementAddGroup extends LoadTrackingFragmentCompat {

    private final static String CLASS_NAME = GroupManagementAddGroup.class.getName();
    // Context view
    @BindView(R.id.lvGroupNameList)     ListView lvGroupNameList;

    // Variable
    private Unbinder unbinder;
    private GroupNameAdapter groupNameAdapter;
    /**
     * Decoded from the PERIPHERAL_TYPE argument in onCreateView; stays null when the fragment has
     * no arguments.
     */
    private DKPeripheralType peripheralType;
    /**
     * Stored in onAttach, which runs before onCreateView, so it is set by the time the adapter is
     * built from it.
     */
    private Activity activity;

    //動作ここから
    @OnClick(R.id.cancel)
    public void cancel() {
        pressBack();
    }

    @OnClick(R.id.addgroup)
    public void addGroup() {
        // A null name means no row is selected: no event is posted, but the screen still closes.
        final String name = groupNameAdapter.getSelectedName();
        if (name != null) {
            // GroupManagementMain handles this event by adding the name to its group model and
            // redrawing its list.
            EventBus.INSTANCE.post(new GroupUpdatedEvent(name));
        }
        pressBack();
    }
    //動作ここまで

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_management_add_group, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle arguments = getArguments();
        // Without arguments the bare layout is returned, so no adapter is created and
        // peripheralType stays null.
        if (arguments == null) {
            return view;
        }
        // The caller stores the type's int value under the enum key's name, and valueOf maps that
        // int back to the enum.
        peripheralType = DKPeripheralType.valueOf(arguments.getInt(ExtraKeys.Key.PERIPHERAL_TYPE.name()));


        // List
        // アダプタ初期化
        groupNameAdapter = new GroupNameAdapter(activity, peripheralType);
        // The adapter is built from the stored activity and the decoded type.
        lvGroupNameList.setAdapter(groupNameAdapter);

        return view;
    }

    @Override
    public void onStart() {
        // The subscription lasts from start until STOP and is delivered on the main thread,
        // because the adapter refreshes views.
        super.onStart();

        // Regist event receiver
        EventBus.INSTANCE.toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof GroupUpdatedEvent) {
                        // Every other event type on the bus is ignored by this screen.
                        groupNameAdapter.notifyDataSetChanged();
                    }
                }, error -> Logger.error("RxJava error"));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the PanelOpenedEvent that GroupManagementMain posts when it opens this
        // screen, so its save button works again once this overlay pauses.
        EventBus.INSTANCE.post(new PanelClosedEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException once the binding's target is cleared, and
        // that case is swallowed here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }

        } catch (IllegalStateException ise) {
            // Bindings were already cleared
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
