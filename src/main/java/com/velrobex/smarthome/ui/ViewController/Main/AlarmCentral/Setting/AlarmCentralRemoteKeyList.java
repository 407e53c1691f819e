/*
 * Shows the remote keys of one peripheral, taken from the PERIPHERAL_ID argument, as a swipeable
 * list that switches between a normal mode and an edit mode. Every mode change rebuilds the
 * adapter from a fresh RemoteKeyListData and flips the Cancel, Done, Edit and Add controls.
 * showContent enters edit mode, or leaves it when already editing, and openEditor leaves it.
 * Deleting a row passes its MAC address to the presenter, which reaches this fragment only through
 * setPresenter. The list is also rebuilt in its current mode on a ContainerUpdatedEvent while
 * started and on a SCHEDULE_UPDATE while resumed.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.RemoteKeySettingBinding;
import unnamed.EventBus;
import unnamed.ContainerUpdatedEvent;
import unnamed.ScreenNavigator;
import unnamed.RemoteKeyJob;
import unnamed.SmartHomeHolder;
import unnamed.DataBindingUtil;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.PeripheralDetailAddPresenter;
import unnamed.PeripheralDetailContract;
import unnamed.AlarmConditionList;
import unnamed.RemoteKeyListData;
import unnamed.SwipeItemAdapter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.widget.DividerItemDecoration;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;

public class AlarmCentralRemoteKeyList extends LoadTrackingFragmentCompat implements PeripheralDetailContract.PeripheralDetailView {

    @BindView(R.id.rvRemoteKeyList) RecyclerView rvRemoteKeyList;
    @BindView(R.id.ivRemoteKeySettingDone) ImageView ivRemoteKeySettingDone;
    @BindView(R.id.tvRemoteKeySettingCancel) AutofitTextView tvRemoteKeySettingCancel;
    @BindView(R.id.tvRemoteKeySettingEdit) AutofitTextView tvRemoteKeySettingEdit;
    @BindView(R.id.tvRemoteKeySettingAdd) AutofitTextView tvRemoteKeySettingAdd;

    private static final String TAG = AlarmCentralRemoteKeyList.class.getName();
    private PeripheralDetailContract.PeripheralDetailPresenter presenter;
    private Unbinder unbinder;
    private Activity activity;
    /**
     * Set from the PERIPHERAL_ID argument, with -1 meaning the key was absent; every rebuild loads
     * its list by this id.
     */
    private int peripheralId;
    private Bundle arguments;
    /**
     * setupAdapter copies this flag into each new adapter, so it has to be set before setupAdapter
     * runs.
     */
    private boolean editing = false;
    /**
     * Both managers are held only so that the next setupAdapter call can release them before new
     * ones attach to the same RecyclerView.
     */
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private RecyclerViewSwipeManager swipeManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter object is not stored here; only setPresenter fills the presenter field.
        new PeripheralDetailAddPresenter(new RemoteKeyJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RemoteKeySettingBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_remote_key_setting, container, false);
        View rootView = dataBinding.getRoot();

        unbinder = ButterKnife.bind(this, rootView);
        // The layout gets whatever setPresenter has stored so far, which is null if it has not run
        // yet.
        dataBinding.setHandler(presenter);

        arguments = getArguments();
        // Without arguments the view is returned with no adapter, and peripheralId is not set.
        if (null == arguments) {
            return rootView;
        }

        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return rootView;
        }

        initRecyclerView(rvRemoteKeyList, new RemoteKeyListData(peripheralId));
        return rootView;
    }

    private void initRecyclerView(RecyclerView recyclerView, AlarmConditionList alarmConditionList) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        // The divider is added only here, on the path that runs once per created view. Mode
        // changes call setupAdapter directly, so repeated rebuilds do not stack dividers on the
        // same RecyclerView.
        recyclerView.addItemDecoration(dividerItemDecoration);
        setupAdapter(recyclerView, alarmConditionList);
    }

    private void setupAdapter(RecyclerView recyclerView, AlarmConditionList alarmConditionList) {
        // On a rebuild the previous managers are released first, so the old ones stop acting on
        // this RecyclerView; on the first call both are null.
        if (swipeManager != null) {
            swipeManager.release();
        }
        if (touchGuardManager != null) {
            touchGuardManager.release();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        RecyclerViewTouchActionGuardManager swipeHelper = new RecyclerViewTouchActionGuardManager();
        touchGuardManager = swipeHelper;
        swipeHelper.setInterceptVerticalScrollingWhileAnimationRunning(true);
        swipeHelper.setEnabled(true);
        RecyclerViewSwipeManager dndmanager = new RecyclerViewSwipeManager();
        swipeManager = dndmanager;
        SwipeItemAdapter adapter = new SwipeItemAdapter(alarmConditionList);
        adapter.setEditMode(editing);
        adapter.setListener(new SwipeItemAdapter.Listener() {
            @Override
            public void onDeleteClick(int pos) {
                // The MAC address is read before removeCondition, because after removal pos would
                // point at the following entry or past the end.
                presenter.bindMacAddress(alarmConditionList.getCondition(pos).getMacAddress());
                alarmConditionList.removeCondition(pos);
                adapter.notifyItemRemoved(pos);
            }

            @Override
            public void onItemRemoved(int pos) {
                clearOtherCheck(pos);
                // The full refresh is posted to the main looper rather than run inside the
                // callback, so it happens only after the code that called onItemRemoved has
                // returned.
                new Handler(Looper.getMainLooper()).post(() -> adapter.notifyDataSetChanged());
            }

            // Unchecks the first checked entry other than the given position.
            private void clearOtherCheck(int removePos) {
                // -1 stands for no row position, so nothing is unchecked. Example: with removePos
                // 1 and entries 0 and 2 both checked, only entry 0 is cleared, because the loop
                // stops at the first match.
                if (removePos == -1) {
                    return;
                }

                List<AlarmConditionList.AlarmConditionEntry> alarmConditionList2 = alarmConditionList.getConditions();
                for (int i = 0; i < alarmConditionList2.size(); i++) {
                    if (i != removePos) {
                        AlarmConditionList.AlarmConditionEntry condition = alarmConditionList2.get(i);
                        if (condition.isChecked()) {
                            condition.setChecked(false);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onItemChecked(View itemView, boolean isChecked) {
                // -1 means the view has no adapter position, for example while it is being
                // removed, and the event is then ignored.
                final int checkedPos = recyclerView.getChildAdapterPosition(itemView);
                if (checkedPos != -1) {
                    AlarmConditionList.AlarmConditionEntry condition = alarmConditionList.getCondition(checkedPos);
                    // A check is undone at once in the data and the row is redrawn; an uncheck
                    // leaves the entry as it is.
                    if (isChecked) {
                        condition.setChecked(false);
                        adapter.notifyItemChanged(checkedPos);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView holds the swipe manager's wrapper, not the SwipeItemAdapter itself.
        recyclerView.setAdapter(dndmanager.createWrappedAdapter(adapter));

        GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);

        swipeHelper.attachRecyclerView(recyclerView);
        dndmanager.attachRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void openScanner() {
        pressBack();
    }

    @Override
    public void showContent() {
        if (editing) {
            openEditor();
            return;
        }
        editing = true;
        setupAdapter(rvRemoteKeyList, new RemoteKeyListData(peripheralId));
        tvRemoteKeySettingCancel.setVisibility(View.VISIBLE);
        ivRemoteKeySettingDone.setVisibility(View.GONE);
        tvRemoteKeySettingEdit.setText(R.string.Menu_SwipeUnbind_Label);
        tvRemoteKeySettingAdd.setVisibility(View.INVISIBLE);
    }

    @Override
    public void openEditor() {
        editing = false;
        setupAdapter(rvRemoteKeyList, new RemoteKeyListData(peripheralId));
        tvRemoteKeySettingCancel.setVisibility(View.GONE);
        ivRemoteKeySettingDone.setVisibility(View.VISIBLE);
        tvRemoteKeySettingEdit.setText(R.string.Button_Edit);
        tvRemoteKeySettingAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccess() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void showMacInput() {
        // The same arguments bundle goes to the add-device screen, so that screen receives this
        // fragment's PERIPHERAL_ID.
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_ALARM_REMOTE_KEY_ADD_DEVICE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbinder is null when onCreateView never ran. A second unbind throws
        // IllegalStateException because the bindings were already cleared, and that exception is
        // ignored here.
        if (unbinder == null) {
            return;
        }

        try {
            unbinder.unbind();
        } catch (IllegalStateException e) {
            // Do nothing.
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached only if setPresenter ever supplied one.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setPresenter(PeripheralDetailContract.PeripheralDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Rebuilds the list and keeps the current mode. Example: with editing true, it is set to
     * false, then showContent sees false and sets it back to true in edit mode. With editing
     * false, openEditor rebuilds in normal mode.
     */
    private void toggleEditMode() {
        if (editing) {
            editing = false;
            showContent();
        } else {
            openEditor();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription ends at the next STOP event, buffers events that arrive faster than
        // they are handled, and runs the handler on the main thread; errors go to ErrorLogger.
        EventBus.INSTANCE
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if(event instanceof ContainerUpdatedEvent){
                        // Updates that arrive while a message dialog is showing are dropped, not
                        // queued.
                        if(!MessageDialogManager.INSTANCE.isShowing()) {
                            toggleEditMode();
                        }
                    }
                }, ErrorLogger::log);
    }

    private void registerScheduleListener() {
        try {
            // The listener is registered under TAG, the same key that unregisterScheduleListener
            // removes. If the central controller is not initialized, only an error is logged and
            // no listener exists.
            SmartHomeHolder.getCentralController().registerEventListener(TAG, (type, eventId, eventData) -> {
                switch (type) {
                    case SCHEDULE_UPDATE:
                        // Views may only be touched from the main thread, so the rebuild is posted
                        // to the main looper; its body has the same effect as toggleEditMode.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (editing) {
                                editing = false;
                                showContent();
                            } else {
                                openEditor();
                            }
                        });
                        break;
                }
            });
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void unregisterScheduleListener() {
        try {
            SmartHomeHolder.getCentralController().unregisterEventListener(TAG);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered here and removed in onPause, so schedule updates rebuild the
        // list only while the fragment is resumed.
        registerScheduleListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterScheduleListener();
    }
}
