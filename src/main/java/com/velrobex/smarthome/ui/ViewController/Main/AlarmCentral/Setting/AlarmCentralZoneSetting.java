/*
 * Shows the home, normal and 24-hour alarm zones of one central, identified by PERIPHERAL_ID from
 * the fragment arguments, as three swipeable lists, and switches them between a view mode and an
 * editing mode. bindZoneList rebuilds each list from a fresh zone model. It also releases the
 * touch guard and swipe manager of the previous binding, which are kept in two maps keyed by list.
 * Row deletes are pushed to the presenter per zone, while the presenter drives mode changes,
 * navigation and the progress dialog through the View2 callbacks. While the fragment is started,
 * bus events trigger a rebuild in the current mode.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ScrollChangingInterceptScrollView;
import com.velrobex.smarthomesdk.def.DKAlarmZone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import unnamed.ZoneSettingBinding;
import unnamed.EventBus;
import unnamed.PeripheralIdentity;
import unnamed.ContainerUpdatedEvent;
import unnamed.ScreenNavigator;
import unnamed.ScreenNavigator.Screen;
import unnamed.ScreenNavigator.TransitionType;
import unnamed.AlarmSettingsJob;
import unnamed.SmartHomeHolder;
import unnamed.DataBindingUtil;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.AlarmSystemManager;
import unnamed.ZoneConditionBase;
import unnamed.AlarmZoneContract;
import unnamed.AlarmZonePresenter;
import unnamed.PeripheralSelectionList.PeripheralSelectionEntry;
import unnamed.AllDayAlarmZoneList;
import unnamed.HomeAlarmZoneList;
import unnamed.DeviceSwipeAdapter;
import unnamed.NormalAlarmZoneList;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.widget.DividerItemDecoration;

public class AlarmCentralZoneSetting extends LoadTrackingFragmentCompat implements AlarmZoneContract.View2 {
    private static final String TAG = AlarmCentralZoneSetting.class.getName();

    @BindView(R.id.tvZoneSettingAddHome)
    AutofitTextView tvZoneSettingAddHome;
    @BindView(R.id.rvZoneHomeList)
    RecyclerView rvZoneHomeList;
    @BindView(R.id.tvZoneSettingAddNormal)
    AutofitTextView tvZoneSettingAddNormal;
    @BindView(R.id.rvZoneNormalList)
    RecyclerView rvZoneNormalList;
    @BindView(R.id.tvZoneSettingAdd24Hour)
    AutofitTextView tvZoneSettingAdd24Hour;
    @BindView(R.id.rvZone24HourList)
    RecyclerView rvZone24HourList;
    @BindView(R.id.tvZoneSettingCancel)
    AutofitTextView tvZoneSettingCancel;
    @BindView(R.id.ivZoneSettingDone)
    ImageView ivZoneSettingDone;
    @BindView(R.id.tvZoneSettingEdit)
    AutofitTextView tvZoneSettingEdit;
    @BindView(R.id.scrollView)
    ScrollChangingInterceptScrollView mScrollView;
    @BindView(R.id.tvZoneSettingDesc)
    AutofitTextView mTvZoneSettingDesc;

    private Unbinder unbinder;
    private Activity activity;

    private AlarmZoneContract.Presenter presenter;
    /**
     * True while the lists are in editing mode; it sets the adapters' selection mode and decides
     * what showContent and showLoading do.
     */
    private boolean editing = false;

    /**
     * Kept so selectZone and showHome can forward the same bundle, including PERIPHERAL_ID, to the
     * next screen.
     */
    private Bundle mArguments;
    private int peripheralId;

    /**
     * Hold the managers attached to each list so they can be released before a rebind and in
     * onDestroyView.
     */
    private final Map<RecyclerView, RecyclerViewTouchActionGuardManager> touchGuards = new HashMap<>();
    private final Map<RecyclerView, RecyclerViewSwipeManager> swipeManagers = new HashMap<>();

    public AlarmCentralZoneSetting() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlarmZonePresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        ZoneSettingBinding dataBinding = (ZoneSettingBinding) DataBindingUtil.inflate(inflater, R.layout.zone_setting, container, false);
        View mainView= dataBinding.getRoot();
        unbinder = ButterKnife.bind(this, mainView);
        // The layout receives the presenter held at this moment; a later setPresenter call changes
        // only the field, not the binding's listener.
        dataBinding.setListener(presenter);

        mArguments = getArguments();
        if (mArguments == null) {
            return mainView;
        }
        // -1 marks a missing PERIPHERAL_ID; the screen goes back and the lists are left without
        // adapters.
        peripheralId = mArguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return mainView;
        }

        setupZoneList(rvZoneHomeList, new HomeAlarmZoneList(peripheralId));
        setupZoneList(rvZoneNormalList, new NormalAlarmZoneList(peripheralId));
        setupZoneList(rvZone24HourList, new AllDayAlarmZoneList(peripheralId));
        return mainView;
    }

    private void setupZoneList(RecyclerView recyclerView, ZoneConditionBase model) {

        // The divider is added only here, once per list, because bindZoneList runs again on every
        // mode change and each addItemDecoration call would add another divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));

        bindZoneList(recyclerView, model);
    }

    private void bindZoneList(RecyclerView recyclerView, ZoneConditionBase model) {
        // Releasing first keeps at most one guard and one swipe manager attached to a list when it
        // is rebound.
        releaseZoneListManagers(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // swipe holds the touch-action guard and adapterWrapper the swipe manager; the guard
        // blocks vertical scrolling while an item animation runs.
        RecyclerViewTouchActionGuardManager swipe = new RecyclerViewTouchActionGuardManager();
        swipe.setInterceptVerticalScrollingWhileAnimationRunning(true);
        swipe.setEnabled(true);
        RecyclerViewSwipeManager adapterWrapper = new RecyclerViewSwipeManager();

        DeviceSwipeAdapter adapter = new DeviceSwipeAdapter(model);
        // Selection mode follows editing at bind time, so changing editing has no effect until the
        // lists are rebound.
        adapter.setSelectionMode(editing);
        adapter.setListener(new DeviceSwipeAdapter.DeviceRowListener() {
            // After the removal the remaining entries are copied one by one and sent to the
            // presenter method that matches this RecyclerView's id. For entries [A, B, C] and
            // position 1, B's MAC leaves the white list and the presenter receives [A, C]. An
            // out-of-range position is ignored.
            @Override
            public void onItemDelete(int position) {
                try {
                    // The entry is read before removal because its MAC is needed to drop it from
                    // the arming white list.
                    PeripheralSelectionEntry entry = model.getItem(position);
                    AlarmSystemManager.INSTANCE.removeFromArmingWhiteList(peripheralId, entry.getMacAddress());
                    model.removeEntry(position);
                    adapter.notifyItemRemoved(position);
                    List<PeripheralSelectionEntry> entries = new ArrayList<>();
                    for (int i = 0; i < model.getCount(); i++) {
                        entries.add(model.getItem(i));
                    }
                    switch (recyclerView.getId()) {
                        case R.id.rvZoneHomeList:
                            presenter.onHomeZone(peripheralId, entries);
                            break;
                        case R.id.rvZoneNormalList:
                            presenter.onNormalZone(peripheralId, entries);
                            break;
                        case R.id.rvZone24HourList:
                            presenter.onAllDayZone(peripheralId, entries);
                            break;
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }

            @Override
            public void onItemEdit(int position) {
                clearOtherSelections(position);

                // The refresh is posted to the main looper, so it runs after this callback returns
                // rather than inside it.
                new Handler(Looper.getMainLooper()).post(() -> adapter.notifyDataSetChanged());
            }

            // Unchecks the first other checked entry
            private void clearOtherSelections(int position) {
                // -1 means no row. Otherwise, with rows 0 and 2 checked and position 2, only row 0
                // is unchecked.
                if (position != -1) {
                    List<PeripheralSelectionEntry> items = model.getEntries();
                    for (int i = 0; i < items.size(); i++) {
                        if (i != position) {
                            PeripheralSelectionEntry item = items.get(i);
                            if (item.isChecked()) {
                                item.setChecked(false);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemToggled(View view, boolean isChecked) {
                // getChildAdapterPosition returns -1 (NO_POSITION) when the view no longer maps to
                // an adapter row, and such toggles are ignored.
                int position = recyclerView.getChildAdapterPosition(view);
                try {
                    if (position != -1) {
                        PeripheralSelectionEntry entry = model.getItem(position);
                        // A check clears the entry's own flag and lets adapter.selectItem mark the
                        // row; unchecking changes nothing here.
                        if (isChecked) {
                            if (entry != null) {
                                entry.setChecked(false);
                            }
                            adapter.selectItem(position);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // The list shows the swipe manager's wrapper around the adapter, not the adapter itself.
        recyclerView.setAdapter(adapterWrapper.createWrappedAdapter(adapter));

        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
        // The guard is attached before the swipe manager, after the wrapped adapter is in place.
        // Both are then recorded so the next bind or onDestroyView can release them.
        swipe.attachRecyclerView(recyclerView);
        adapterWrapper.attachRecyclerView(recyclerView);
        touchGuards.put(recyclerView, swipe);
        swipeManagers.put(recyclerView, adapterWrapper);
    }

    private void releaseZoneListManagers(RecyclerView recyclerView) {
        RecyclerViewTouchActionGuardManager oldGuard = touchGuards.remove(recyclerView);
        if (oldGuard != null) {
            oldGuard.release();
        }
        RecyclerViewSwipeManager oldSwipe = swipeManagers.remove(recyclerView);
        if (oldSwipe != null) {
            oldSwipe.release();
        }
    }

    @Override
    public void onDestroyView() {
        // Iterates over a copy of the keys because releaseZoneListManagers removes entries from
        // touchGuards, which would break iteration over the live key set.
        for (RecyclerView list : new ArrayList<>(touchGuards.keySet())) {
            releaseZoneListManagers(list);
        }
        super.onDestroyView();
        // A second unbind throws IllegalStateException, which is swallowed here.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void close() {
        pressBack();
    }

    /**
     * Works as a toggle: in editing mode it returns to the links view, otherwise it enters
     * editing.
     */
    @Override
    public void showContent() {

        if (editing) {
            showLinks();
        } else {
            // editing is set before binding so the new adapters are created in selection mode.
            editing = true;


            // Bind with editing
            bindZoneList(rvZoneHomeList, new HomeAlarmZoneList(peripheralId));
            bindZoneList(rvZoneNormalList, new NormalAlarmZoneList(peripheralId));
            bindZoneList(rvZone24HourList, new AllDayAlarmZoneList(peripheralId));

            // Show editing controls
            tvZoneSettingCancel.setVisibility(View.VISIBLE);
            ivZoneSettingDone.setVisibility(View.GONE);
            tvZoneSettingEdit.setText(R.string.zone_setting_save);
            // INVISIBLE rather than GONE keeps the space of the add labels, so the layout does not
            // shift.
            tvZoneSettingAddHome.setVisibility(View.INVISIBLE);
            tvZoneSettingAddNormal.setVisibility(View.INVISIBLE);
            tvZoneSettingAdd24Hour.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLinks() {
        // Cleared before rebinding so all three adapters leave selection mode.
        editing = false;

        bindZoneList(rvZoneHomeList, new HomeAlarmZoneList(peripheralId));
        bindZoneList(rvZoneNormalList, new NormalAlarmZoneList(peripheralId));
        bindZoneList(rvZone24HourList, new AllDayAlarmZoneList(peripheralId));

        tvZoneSettingCancel.setVisibility(View.GONE);
        ivZoneSettingDone.setVisibility(View.VISIBLE);
        tvZoneSettingEdit.setText(R.string.zone_setting_edit);
        tvZoneSettingAddHome.setVisibility(View.VISIBLE);
        tvZoneSettingAddNormal.setVisibility(View.VISIBLE);
        tvZoneSettingAdd24Hour.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaved() {
        // showSaved opens the loading dialog and showFailure closes it; the bus handler in onStart
        // skips refreshes while a dialog shows.
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showFailure() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void selectZone(DKAlarmZone zone) {
        // The zone id is written into the fragment's own argument bundle. That bundle then goes to
        // the add-device screen carrying PERIPHERAL_ID and ZONE_ID, the keys
        // AlarmCentralZoneAddDevice reads. Without arguments nothing happens.
        if (mArguments != null) {
            mArguments.putInt(ExtraKeys.Key.ZONE_ID.name(), zone.getValue());
            ScreenNavigator.INSTANCE.showScreen(Screen.ALARMCENTRAL_ZONE_ADD_DEVICE, mArguments, TransitionType.SLIDE_IN_RIGHT);
        }
    }

    @Override
    public void setPresenter(AlarmZoneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refresh the zone lists on peripheral events, and when the central's data container (its
        // zones) changed, until the fragment stops
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        o -> {
                            if (o instanceof PeripheralIdentity || o instanceof ContainerUpdatedEvent) {
                                // Events that arrive while a dialog is showing are dropped, not
                                // queued, so no refresh happens during that time.
                                if (MessageDialogManager.INSTANCE.isShowing()) {
                                    return;
                                }
                                showLoading();
                            }
                        },
                        e -> ErrorLogger.log(e)
                );
    }

    @Override
    public void showLoading() {
        // When editing, the flag is cleared first so showContent takes its entering branch and
        // rebuilds the lists in editing mode. Calling it with editing still true would leave
        // editing instead. Any exception during the rebuild is dropped.
        new Handler(Looper.getMainLooper()).post(()->{
            try {
                if (editing) {
                    editing = false;
                    showContent();
                } else {
                    showLinks();
                }
            } catch (Exception ex) {
            }
        });
    }

    @Override
    public void showHome() {
        ScreenNavigator.INSTANCE.showScreen(Screen.ALARMCENTRAL_ZONE_SETTING_DESC, mArguments, TransitionType.SLIDE_IN_RIGHT);
    }
}
