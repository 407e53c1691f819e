/*
 * Lists the devices supplied by UnbindDevicesAdapter for the peripheral id passed under
 * PERIPHERAL_ID, and opens the ALARMCENTRAL_UNBIND_DEVICES_SETTING screen for a tapped row.
 * showContent rebuilds the list on two signals: a ContainerUpdatedEvent from the EventBus,
 * subscribed between onStart and onStop, and a SCHEDULE_UPDATE from the central controller,
 * registered between onResume and onPause. Both signals skip the rebuild while
 * MessageDialogManager is showing a dialog. Whenever a rebuild finds no devices, the fragment
 * closes itself.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.percent.PercentRelativeLayout;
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
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import unnamed.ContainerUpdatedEvent;
import unnamed.EventBus;
import android.support.v7.widget.DividerItemDecoration;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import unnamed.ScreenNavigator;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.SmartHomeHolder;
import unnamed.PeripheralTypes;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UnbindDevicesAdapter;

public class AlarmCentralUnbindDeviceList extends LoadTrackingFragmentCompat {

	private static final String tag = AlarmCentralUnbindDeviceList.class.getName();

    @BindView(R.id.recycler_unbind_device_list) RecyclerView mRvUnbindDeviceList;
    @BindView(R.id.container_main) PercentRelativeLayout mRlContainerMain;

    private Unbinder binder;
	/**
	 * Kept as a field because showContent runs again from the refresh callbacks and needs the id
	 * each time.
	 */
	private int peripheralId;

    @OnClick(R.id.btn_list_cancel)
    public void clickCancel() {
        pressBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.alarm_central_unbind_device_list, container, false);
        binder = ButterKnife.bind(this, v);

        final Bundle bundle = getArguments();
        if (bundle == null) return v;

		peripheralId = bundle.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return v;
        }

        // The divider is added here and not in showContent, which runs on every refresh, so
        // dividers do not pile up.
        mRvUnbindDeviceList.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        showContent();
        mRlContainerMain.setBackground(PeripheralTypes.getBackground());

        return v;
    }

    private void showContent() {
        // A new adapter is built on each call, so each refresh reads the current device set for
        // peripheralId.
        UnbindDevicesAdapter adapter = new UnbindDevicesAdapter(peripheralId);

        // This check comes before the null check below, so an empty result closes the screen even
        // when the views are already unbound.
        if(adapter.getDeviceCount() == 0){
            pressBack();	// nothing left to bind, so go back
            return;
        }

        adapter.setOnItemClickListener(position -> {
            Bundle args = new Bundle();
            // The value the adapter hands to the listener is sent under PERIPHERAL_ID, the key
            // AlarmCentralUnbindDeviceSetting reads to look up the peripheral it configures.
            args.putInt(ExtraKeys.Key.PERIPHERAL_ID.name(), position);
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_UNBIND_DEVICES_SETTING, args, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        });

        // A posted refresh can run after the binding has nulled this field, so the adapter and
        // layout manager are attached only while the view is bound.
        if(mRvUnbindDeviceList != null) {
            mRvUnbindDeviceList.setAdapter(adapter);
            mRvUnbindDeviceList.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try{
            if(binder != null) binder.unbind();
        } catch (IllegalStateException ignored) {

        }
    }

	@Override
	public void onStart() {
		super.onStart();

		// bindUntilEvent(STOP) ends the subscription at onStop, so each onStart adds exactly one.
		// onBackpressureBuffer queues events that arrive faster than the main thread handles them.
		// An error is logged and ends the stream until the next onStart.
		EventBus.INSTANCE.toObservable()
		        .compose(bindUntilEvent(FragmentEvent.STOP))
		        .onBackpressureBuffer()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					o -> {
						if (o instanceof ContainerUpdatedEvent) {
							if( !MessageDialogManager.INSTANCE.isShowing() ) showContent();
						}
					},
					error -> ErrorLogger.log(error) );
	}

	private void registerListener() {
        try {
	        // Registered under tag, the class name; unregisterListener removes it by the same key.
	        // The callback's thread is not assumed, so the refresh is posted to the main looper
	        // before it touches views.
	        SmartHomeHolder.getCentralController().registerEventListener(tag, (type, id, data) -> {
		        switch (type) {
			        case SCHEDULE_UPDATE:
				        Handler handler = new Handler(Looper.getMainLooper());
				        handler.post(() -> {
					        if (!MessageDialogManager.INSTANCE.isShowing()) showContent();
				        });

				        break;
			        default:
				        break;
		        }
	        });
        } catch (NotInitializedException e) {
            // When the controller is not initialised the failure is only logged, and no schedule
            // refresh is active.
            Log.e(tag, e.getMessage());
        }
    }

    private void unregisterListener() {
        try {
            SmartHomeHolder.getCentralController().unregisterEventListener(tag);
        } catch (NotInitializedException e) {
            Log.e(tag, e.getMessage());
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        registerListener();
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterListener();
    }

}
