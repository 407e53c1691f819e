/*
 * Lists the regions in a ListView and, when one is tapped, opens the details screen with that
 * region's id in a Bundle. Each resume sets a new RegionListAdapter and registers an SDK event
 * listener under TAG. On gateway or peripheral updates that listener refreshes the gateway cache
 * and redraws the list, and onPause unregisters it. Between start and stop an EventBus
 * subscription redraws the list on region refresh or gateway list changes. It goes back instead
 * when a gateway change leaves no regions.
 */
package com.velrobex.smarthome.ui.ViewController.DeviceManagement;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import unnamed.EventBus;
import unnamed.RegionListRefreshEvent;
import unnamed.GatewayListChangedEvent;
import unnamed.ScreenNavigator;
import unnamed.PeripheralManager;
import unnamed.RegionManager;
import unnamed.ExtraKeys;
import unnamed.RegionListAdapter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeviceManagement_Regions extends LoadTrackingFragmentCompat {
    /**
     * Also used as the key for registering and unregistering the SDK listener, so both calls must
     * pass the same value.
     */
    private static final String TAG = DeviceManagement_Regions.class.getName();

    private Unbinder unbinder;

    @BindView(R.id.lv_rooms)
    ListView lvRegionList;

    private Activity attachedActivity;

    public DeviceManagement_Regions() {
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        attachedActivity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_device_management_regions, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    private void showContent() {
        try {
            // Registered under TAG on each resume and removed under the same key on each pause.
            // The redraw is posted to the main looper, so the adapter is touched only on the UI
            // thread.
            DKCentralController.getInstance().registerEventListener(TAG, (type, id, data) -> {
                switch (type) {
                    case GATEWAY_UPDATE:
                    case PERIPHERAL_UPDATE:
                        // refresh the cached gateway list before redrawing the regions
                        PeripheralManager.INSTANCE.refreshGatewayCache();
                        // The field is read into a local because unbind can set it to null.
                        ListView listView = lvRegionList;
                        if (listView == null) {
                            return;
                        }

                        RegionListAdapter adapter = (RegionListAdapter) listView.getAdapter();
                        if (adapter != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> adapter.notifyDataSetChanged());
                        }
                        break;

                }
            });
        } catch (NotInitializedException e) {
            // If the SDK is not initialized, only a log line is written; the list still shows, but
            // without live updates.
            Log.e(TAG, e.getMessage());
        }
    }

    private void unregisterEventListener() {
        try {
            DKCentralController.getInstance().unregisterEventListener(TAG);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bound until STOP and made again at each start; events are buffered and handled on the
        // main thread.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof GatewayListChangedEvent) {
                        // When a gateway change leaves no regions, there is nothing to list, so
                        // the screen goes back.
                        if (RegionManager.INSTANCE.getRegionCount() > 0) {
                            refreshRegionList();
                        } else {
                            pressBack();
                        }
                    } else if (event instanceof RegionListRefreshEvent) {
                        refreshRegionList();
                    }
                }, error -> {
                    Logger.error("RxJava error");
                });
    }

    private void refreshRegionList() {
        // Posting moves the redraw to a later main-thread turn. The checks run at that point, when
        // the views or the adapter may already be gone.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (lvRegionList == null) {
                return;
            }

            final RegionListAdapter adapter = (RegionListAdapter) lvRegionList.getAdapter();

            if (adapter == null) {
                return;
            }


            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        showContent();
        // A new adapter is created on every resume and replaces the one from the previous resume.
        final RegionListAdapter adapter = new RegionListAdapter(attachedActivity);
        lvRegionList.setAdapter(adapter);
        lvRegionList.setOnItemClickListener((parent, view, position, id) -> {

            Bundle bundle = new Bundle();

            int regionId;
            try {
                // If the region at the tapped position can't be found, id 0 is sent, and the
                // details screen then looks up region 0.
                regionId = adapter.getRegionId(position);
            } catch (UserDataRegionNotExistException e) {
                ErrorLogger.log(e);
                regionId = 0;
            }
            bundle.putInt(ExtraKeys.Key.REGION_ID.name(), regionId);

            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.DEVICEMANAGEMENT_DETAILS, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so at most one listener stays under TAG
        // while the fragment is paused.
        unregisterEventListener();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
            // makes sure app not become crash when it failed to unbind view
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
