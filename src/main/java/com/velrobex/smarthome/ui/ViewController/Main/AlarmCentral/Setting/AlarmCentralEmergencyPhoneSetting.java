/*
 * Shows the emergency phone list for one peripheral and lets the user reorder entries by drag,
 * remove an entry through the list's item action, or open the add screen. The peripheral id comes
 * from the fragment arguments; showContent builds the touch-guard, swipe and drag managers around
 * a SwipeableListAdapter fed by EmergencyPhoneAdapter, and rebuilds them whenever edit mode
 * changes. Removals and reorder saves are sent as jobs through AlarmSettingsJob, and the returned
 * id is kept in pendingJobId, with pendingPosition recording which kind of job it was. Results
 * arrive later on the EventBus, are matched by code against pendingJobId, and are only received
 * between onStart and onStop.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.app.Activity;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.JobFailedException;
import com.velrobex.smarthomesdk.info.DKBriefUserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.ContainerUpdatedEvent;
import unnamed.ActionFailedEvent;
import unnamed.AlarmTriggeredEvent;
import unnamed.Result;
import unnamed.ScreenNavigator;
import unnamed.AlarmSettingsJob;
import unnamed.AlarmArmingModel;
import unnamed.SmartHomeHolder;
import unnamed.MessageDialogManager;
import unnamed.ExtraKeys;
import unnamed.SensorStateHolder;
import unnamed.EmergencyPhoneAdapter;
import unnamed.SwipeableListAdapter;
import unnamed.LoadTrackingFragmentCompat;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ResourceHelper;
import android.support.v7.widget.DividerItemDecoration;

public class AlarmCentralEmergencyPhoneSetting extends LoadTrackingFragmentCompat {

    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralEmergencyPhoneSetting";

    @BindView(R.id.tv_emergencyPhoneSettingEdit)
    protected TextView tvEmergencyPhoneSettingEdit;
    @BindView(R.id.rv_emergencyPhoneList)
    RecyclerView rvEmergencyPhoneList;
    @BindView(R.id.tv_emergencyPhoneSettingTitle)
    TextView tvEmergencyPhoneSettingTitle;
    @BindView(R.id.tv_emergencyPhoneSettingAdd)
    TextView tvEmergencyPhoneSettingAdd;
    @BindView(R.id.tv_emergencyPhoneSettingAddDesc)
    TextView tvEmergencyPhoneSettingAddDesc;

    /**
     * Read from the PERIPHERAL_ID argument, where -1 means it was absent; the list and all jobs
     * are keyed by it.
     */
    protected int peripheralId;

    private Activity activity;

    /**
     * Id returned by the last job sent; bus events whose code differs from it are ignored.
     */
    private int pendingJobId = -1;
    /**
     * -1 marks the pending job as a reorder save; 0 or more marks it as the removal of the row at
     * that position.
     */
    private int pendingPosition = -1;
    private Bundle arguments;

    /**
     * adapter is the outermost wrapper set on the RecyclerView, while selectAdapter is the inner
     * SwipeableListAdapter that row notifications go to.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView.Adapter selectAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private EmergencyPhoneAdapter phoneDataSource;
    /**
     * By the code below, itemTouchManager holds the swipe manager, decorationManager the
     * touch-action guard and divider the drag-drop manager.
     */
    private RecyclerViewSwipeManager itemTouchManager;
    private RecyclerViewTouchActionGuardManager decorationManager;
    private RecyclerViewDragDropManager divider;
    private Unbinder unbinder;
    /**
     * editMode is passed to setAllSelected on every rebuild; dirty becomes true when a drag
     * finishes and makes the Edit button save instead of toggling.
     */
    private boolean editMode = false;
    private boolean dirty = false;

    private AlarmArmingModel peripheralApi;

    @OnClick(R.id.btn_emergencyPhoneSettingBack)
    public void done() {
        pressBack();
    }

    @OnClick(R.id.tv_emergencyPhoneSettingEdit)
    public void clickEdit() {

        // After a drag the button saves the new order; otherwise it toggles edit mode, because
        // enterEditMode exits when already editing.
        if (dirty) {
            saveEmergencyPhones();
        } else {
            enterEditMode();
        }
    }

    /**
     * Sends the current row order as the new emergency phone sequence, copying name and number of
     * each non-null item in list order.
     */
    private void saveEmergencyPhones() {
        List<EmergencyPhoneAdapter.EmergencyPhoneItem> items = phoneDataSource.getItems();
        List<DKBriefUserInfo> infos = new ArrayList<>();
        for (EmergencyPhoneAdapter.EmergencyPhoneItem emergencyPhoneItem : items) {
            if (emergencyPhoneItem == null) {
                continue;
            }
            infos.add(new DKBriefUserInfo(emergencyPhoneItem.getName(), emergencyPhoneItem.getPhoneNumber()));
        }

        // With no entries there is nothing to send, so edit mode is toggled and no job starts.
        if (infos.size() == 0) {
            enterEditMode();
            return;
        }

        try {
            pendingJobId = peripheralApi.editEmergencyPhoneSequence(peripheralId, infos);
            // -1 tells the success handler this was a reorder save, so it clears dirty and leaves
            // edit mode instead of removing a row.
            pendingPosition = -1;
            showLoading();
        } catch (JobFailedException e) {
            hideLoading();
        }
    }

    @OnClick(R.id.tv_emergencyPhoneSettingAdd)
    public void clickAdd() {
        ScreenNavigator navigator = ScreenNavigator.INSTANCE;
        // The same arguments are passed on so the add screen reads the same PERIPHERAL_ID.
        navigator.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_EMERGENCY_PHONE_SETTING_ADD, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        peripheralApi = new AlarmSettingsJob(SmartHomeHolder.getCentralController());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarmcentral_fragment_emergency_phone_setting, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Kept for clickAdd, which forwards it unchanged.
        arguments = getArguments();
        if (arguments == null) {
            return view;
        }

        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            // Invalid peripheral ID;
            // In this state the screen is invalid, hence we back in this case
            pressBack();
            return view;
        }

        // The list is built only for a valid peripheral id; with no arguments the RecyclerView is
        // left without an adapter.
        initRecyclerView();
        updateAddButtonState();
        return view;
    }

    protected void updateAddButtonState() {
        // The count comes from the outermost adapter; at 8 or more entries the add button is
        // dimmed to a quarter alpha and stops taking clicks, while at 7 it stays fully opaque and
        // clickable.
        if (rvEmergencyPhoneList.getAdapter().getItemCount() >= 8) {
            tvEmergencyPhoneSettingAdd.setAlpha(0.25f);
            tvEmergencyPhoneSettingAdd.setClickable(false);
        } else {
            tvEmergencyPhoneSettingAdd.setAlpha(1f);
            tvEmergencyPhoneSettingAdd.setClickable(true);
        }
    }

    /**
     * Acts only when checked is true: it clears the active flag of the row behind the view and
     * redraws that row; a view with no adapter position (-1) is ignored.
     */
    private void unselectItem(View view, boolean checked) {
        int position = rvEmergencyPhoneList.getChildAdapterPosition(view);
        if (position != -1) {
            SensorStateHolder.SensorEntry item = phoneDataSource.getItem(position);
            if (checked) {
                item.setActive(false);
                selectAdapter.notifyItemChanged(position);
            }
        }
    }

    private void initRecyclerView() {
        // Orientation 1 is the vertical constant, so a divider is drawn between stacked rows.
        rvEmergencyPhoneList.addItemDecoration(new DividerItemDecoration(activity, 1));
        showContent();
    }

    /**
     * Tears down any previous managers and adapter chain, then builds a fresh set, so it serves
     * both for the first build and for every edit-mode switch.
     */
    protected void showContent() {
        if (divider != null) {
            divider.release();
        }
        if (itemTouchManager != null) {
            itemTouchManager.release();
        }
        if (decorationManager != null) {
            decorationManager.release();
        }
        if (this.adapter != null) {
            // The adapter is detached from the view before its wrappers are released.
            rvEmergencyPhoneList.setAdapter(null);
            WrapperAdapterUtils.releaseAll(this.adapter);
        }
        layoutManager = new LinearLayoutManager(activity);

        decorationManager = new RecyclerViewTouchActionGuardManager();
        // Vertical scrolling is held back while an item animation is still running.
        decorationManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        decorationManager.setEnabled(true);

        divider = new RecyclerViewDragDropManager();
        divider.setDraggingItemShadowDrawable((NinePatchDrawable) ResourceHelper.getDrawable(activity, R.drawable.divider_recyclerview));
        divider.setOnItemDragEventListener(new RecyclerViewDragDropManager.OnItemDragEventListener() {
            @Override
            public void onItemDragFinished(int fromPosition, int toPosition, boolean isFromUser) {
                // Any finished drag marks the list as changed, including one that ends at its
                // start position.
                dirty = true;
            }

            @Override
            public void onItemDragPositionChanged(int originalPosition, int currentPosition) {

            }

            @Override
            public void onItemDragStarted(int position) {

            }

            @Override
            public void onItemDragMoveDistanceUpdated(int position, int direction) {

            }
        });

        itemTouchManager = new RecyclerViewSwipeManager();

        // A new data source replaces the old one, so later saves and removals read this instance.
        phoneDataSource = new EmergencyPhoneAdapter(peripheralId);

        SwipeableListAdapter adapter = new SwipeableListAdapter(phoneDataSource);
        // In edit mode every row is drawn as selected.
        adapter.setAllSelected(editMode);
        adapter.setListener(new SwipeableListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int position, String userId) {
                try {
                    // Starts a removal job for the entry's user id; the row is removed only once
                    // the success event arrives.
                    pendingJobId = peripheralApi.removeEmergencyPhone(peripheralId, userId);
                    pendingPosition = position;
                    AlarmCentralEmergencyPhoneSetting.this.showLoading();
                } catch (JobFailedException e) {
                    hideLoading();
                }
            }

            @Override
            public void onItemDeleted(int position) {
                clearCheckedExcept(position);
                // The full refresh is posted to the main looper so it runs after the current
                // callback returns, not inside it.
                new Handler(Looper.getMainLooper()).post(() -> selectAdapter.notifyDataSetChanged());
            }

            // Skips exceptPosition and clears the active flag of the first other item whose
            // isTriggered is true, then stops, so at most one other item changes; -1 skips the
            // scan.
            private void clearCheckedExcept(int exceptPosition) {
                if (exceptPosition == -1) {
                    return;
                }

                List<EmergencyPhoneAdapter.EmergencyPhoneItem> items = phoneDataSource.getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (i != exceptPosition) {
                        SensorStateHolder.SensorEntry item = items.get(i);
                        if (item.isTriggered()) {
                            item.setActive(false);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onViewChecked(View view, boolean checked) {
                unselectItem(view, checked);
            }
        });

        this.selectAdapter = adapter;
        // Wrapping goes inner to outer: the list adapter, then the drag wrapper, then the swipe
        // wrapper, which is what the RecyclerView receives.
        this.adapter = divider.createWrappedAdapter(this.selectAdapter);
        this.adapter = itemTouchManager.createWrappedAdapter(this.adapter);

        GeneralItemAnimator itemAnimator = new SwipeDismissItemAnimator();
        // Change animations are turned off, so notifyItemChanged redraws a row without a
        // cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);


        rvEmergencyPhoneList.setLayoutManager(layoutManager);
        rvEmergencyPhoneList.setAdapter(this.adapter);
        rvEmergencyPhoneList.setItemAnimator(itemAnimator);

        // The managers are attached after the layout manager, adapter and animator are set.
        decorationManager.attachRecyclerView(rvEmergencyPhoneList);
        itemTouchManager.attachRecyclerView(rvEmergencyPhoneList);
        divider.attachRecyclerView(rvEmergencyPhoneList);
    }

    /**
     * Toggles: when already in edit mode it exits; otherwise it rebuilds the list with all rows
     * selected and hides the add controls and title.
     */
    private void enterEditMode() {
        if (editMode) {
            exitEditMode();
        } else {
            editMode = true;
            showContent();
            tvEmergencyPhoneSettingEdit.setText(R.string.btn_text_Done);
            tvEmergencyPhoneSettingAdd.setVisibility(View.INVISIBLE);
            tvEmergencyPhoneSettingTitle.setVisibility(View.INVISIBLE);
            tvEmergencyPhoneSettingAddDesc.setVisibility(View.INVISIBLE);
            tvEmergencyPhoneSettingAdd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also used as a refresh: it rebuilds the list from a new data source, rechecks the
     * eight-entry limit and shows the add controls again.
     */
    private void exitEditMode() {
        editMode = false;
        showContent();
        updateAddButtonState();
        tvEmergencyPhoneSettingEdit.setText(R.string.setup_next);
        tvEmergencyPhoneSettingAdd.setVisibility(View.VISIBLE);
        tvEmergencyPhoneSettingTitle.setVisibility(View.VISIBLE);
        tvEmergencyPhoneSettingAddDesc.setVisibility(View.VISIBLE);
        tvEmergencyPhoneSettingAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listen for job results on the main thread until the fragment stops
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object event) -> {
                    // An AlarmTriggeredEvent whose code equals pendingJobId is handled as the
                    // pending job's success.
                    if (event instanceof AlarmTriggeredEvent) {
                        if (pendingJobId == ((Result) event).getCode()) {
                            hideLoading();


                            // Removal: the row at pendingPosition is dropped from the data source,
                            // then a removal and a full refresh are signalled, and the add button
                            // is rechecked since the count fell.
                            if (pendingPosition > -1) {
                                phoneDataSource.removeItem(pendingPosition);
                                selectAdapter.notifyItemRemoved(pendingPosition);
                                selectAdapter.notifyDataSetChanged();
                                updateAddButtonState();
                            } else {
                                // Reorder save: the order now matches what was sent, so the
                                // changed flag is cleared before leaving edit mode.
                                dirty = false;
                                exitEditMode();
                            }
                        }
                    } else if (event instanceof ActionFailedEvent) {
                        if (pendingJobId == ((Result) event).getCode()) {
                            hideLoading();
                        }
                    } else if (event instanceof ContainerUpdatedEvent) {
                        // Outside edit mode a container update rebuilds the list; during editing
                        // it is ignored so the user's in-progress order is not replaced.
                        if (!editMode) {
                            exitEditMode();
                        }
                    }
                }, error -> Logger.error("RxJava error"));
    }

    @Override
    public void onDestroyView() {
        // Managers and adapters are released while the view fields are still set, before super and
        // before unbind clear them.
        releaseResources();
        super.onDestroyView();

        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {

            }
        }
    }

    /**
     * Releases the three managers, detaches the animator and adapter from the list, then releases
     * the wrapper chain, nulling each field so a second call does nothing.
     */
    private void releaseResources() {
        if (divider != null) {
            divider.release();
            divider = null;
        }

        if (itemTouchManager != null) {
            itemTouchManager.release();
            itemTouchManager = null;
        }

        if (decorationManager != null) {
            decorationManager.release();
            decorationManager = null;
        }

        if (rvEmergencyPhoneList != null) {
            rvEmergencyPhoneList.setItemAnimator(null);
            rvEmergencyPhoneList.setAdapter(null);
            rvEmergencyPhoneList = null;
        }

        if (adapter != null) {
            WrapperAdapterUtils.releaseAll(adapter);
            adapter = null;
        }

        selectAdapter = null;
        layoutManager = null;

    }

    /**
     * Loading is shown and hidden through the shared dialog manager; hideLoading dismisses
     * whatever dialog it currently shows.
     */
    private void showLoading() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    private void hideLoading() {
        MessageDialogManager.INSTANCE.hideDialog();
    }
}
