/*
 * For one alarm peripheral, shows and edits the arm, disarm and home delays and three white lists
 * of alarm conditions, acting as the view side of an AlarmModeContract pair. onCreateView reads
 * the peripheral id from the arguments, loads its AlarmCentralViewModel, and sets up three
 * NumberPickers and three swipeable RecyclerViews. A picker change is written to the view model,
 * then sent to the presenter when the value really changed. A list deletion sends the remaining
 * entries to the presenter. Edit mode is a flag that is read when adapters are built, so entering
 * it, leaving it or refreshing rebuilds all three lists. Between onStart and onStop, a
 * ContainerUpdatedEvent from the event bus triggers that rebuild unless a dialog is showing.
 */
package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.AlarmSystemNotExistException;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.ThemedNumberPicker;
import com.velrobex.smarthomesdk.def.DKAlarmMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import unnamed.AlarmDelayBinding;
import unnamed.EventBus;
import unnamed.ContainerUpdatedEvent;
import unnamed.ScreenNavigator;
import unnamed.AlarmSettingsJob;
import unnamed.SmartHomeHolder;
import unnamed.DataBindingUtil;
import unnamed.MessageDialogManager;
import unnamed.ViewStyler;
import unnamed.ExtraKeys;
import unnamed.AlarmCentralViewModel;
import unnamed.AlarmSystemManager;
import unnamed.WhiteListBase;
import unnamed.AlarmModeContract;
import unnamed.AlarmConditionList;
import unnamed.ArmingModeController;
import unnamed.ArmWhiteList;
import unnamed.DisarmWhiteList;
import unnamed.HomeWhiteList;
import unnamed.AlarmSwipeAdapter;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;

public class AlarmCentralDelayTimeSetting extends LoadTrackingFragmentCompat implements AlarmModeContract.ModeView {

    private static final String CLASS_NAME = AlarmCentralDelayTimeSetting.class.getName();

    /**
     * Picker index maps to these strings, and each is parsed back to an int, so index 3 means a
     * delay of 30; a stored delay not in this list is shown at index 0.
     */
    private static final String[] DELAY_OPTIONS = {"0", "10", "20", "30", "40"};
    /**
     * Filled in onCreateView with all three pickers so toggleDelayPicker can collapse every picker
     * except the one it opens.
     */
    private final List<NumberPicker> delayPickers = new ArrayList<>();
    /**
     * Keyed by RecyclerView so that rebinding a list releases the manager it replaces;
     * onDestroyView releases whatever is left.
     */
    private final Map<RecyclerView, RecyclerViewTouchActionGuardManager> guardManagers = new HashMap<>();
    private final Map<RecyclerView, RecyclerViewSwipeManager> swipeManagers = new HashMap<>();
    @BindView(R.id.delay_time_setting_done) ImageView mIvDelayTimeSettingDone;
    @BindView(R.id.delay_time_setting_cancel) AutofitTextView mTvDelayTimeSettingCancel;
    @BindView(R.id.delay_time_setting_edit) AutofitTextView mTvDelayTimeSettingEdit;
    @BindView(R.id.set_arm_delay_time) AutofitTextView mTvSetArmDelayTime;
    @BindView(R.id.arm_delay_picker) ThemedNumberPicker mTpArmDelayPicker;
    @BindView(R.id.white_list_arm) RecyclerView mRvWhiteListArm;
    @BindView(R.id.white_list_arm_add_new) AutofitTextView mTvWhiteListArmAddNew;
    @BindView(R.id.set_disarm_delay_time) AutofitTextView mTvSetDisarmDelayTime;
    @BindView(R.id.disarm_delay_picker) ThemedNumberPicker mTpDisarmDelayPicker;
    @BindView(R.id.white_list_disarm) RecyclerView mRvWhiteListDisarm;
    @BindView(R.id.white_list_disarm_add_new) AutofitTextView mTvWhiteListDisarmAddNew;
    @BindView(R.id.set_home_delay_time) AutofitTextView mTvSetHomeDelayTime;
    @BindView(R.id.home_delay_picker) ThemedNumberPicker mTpHomeDelayPicker;
    @BindView(R.id.white_list_home) RecyclerView mRvWhiteListHome;
    @BindView(R.id.white_list_home_add_new) AutofitTextView mTvWhiteListHomeAddNew;
    Unbinder unbinder;
    /**
     * Read from the arguments with -1 as the missing marker; -1 sends the user back before any
     * view is set up.
     */
    private int peripheralId;
    /**
     * Filled only through setPresenter and used by the binding, the delay save and the list
     * callbacks.
     */
    private AlarmModeContract.ModeSelectListener presenter;
    private AlarmCentralViewModel alarmSystem;
    /**
     * Shared by all three pickers: the last delay value parsed from DELAY_OPTIONS, whichever
     * picker moved.
     */
    private int selectedDelay;
    /**
     * Set when a touch scroll starts, on a change outside a drag, and after each save.
     */
    private int previousDelay;
    /**
     * Passed to each new swipe adapter as its selection mode, so changing it has no effect until
     * the lists are rebound.
     */
    private boolean editing = false;
    /**
     * Kept so showAddDevice can add the alarm mode to the same bundle and pass it on.
     */
    private Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller receives this view; the presenter field itself changes only when
        // setPresenter is called.
        new ArmingModeController(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AlarmDelayBinding binding = (AlarmDelayBinding) DataBindingUtil.inflate(inflater, R.layout.alarm_delay, container, false);
        View view = binding.getRoot();
        unbinder = ButterKnife.bind(this, view);
        arguments = getArguments();
        // With no arguments, or with a lookup failure below, the view is returned with pickers
        // unconfigured and lists empty.
        if (arguments == null) {
            return view;
        }
        peripheralId = arguments.getInt(ExtraKeys.Key.PERIPHERAL_ID.name(), -1);
        if (peripheralId == -1) {
            pressBack();
            return view;
        }
        try {
            // A missing alarm system is logged, and the screen stays unbound rather than closing.
            alarmSystem = AlarmSystemManager.INSTANCE.getAlarmSystem(peripheralId);
        } catch (AlarmSystemNotExistException e) {
            ErrorLogger.log(e);
            return view;
        }

        binding.setItem(alarmSystem);
        binding.setListener(presenter);
        delayPickers.add(mTpArmDelayPicker);
        delayPickers.add(mTpDisarmDelayPicker);
        delayPickers.add(mTpHomeDelayPicker);

        setupDelayPicker(DKAlarmMode.ARM);
        setupDelayPicker(DKAlarmMode.HOME);
        setupDelayPicker(DKAlarmMode.DISARM);
        setupWhiteList(mRvWhiteListArm, new ArmWhiteList(peripheralId));
        setupWhiteList(mRvWhiteListDisarm, new DisarmWhiteList(peripheralId));
        setupWhiteList(mRvWhiteListHome, new HomeWhiteList(peripheralId));

        return view;
    }


    /**
     * Picks the picker and the current delay for the mode, shows DELAY_OPTIONS without wrapping,
     * and selects the stored value. Its listeners then keep the view model and the presenter in
     * step. Modes other than the three handled are ignored.
     */
    private void setupDelayPicker(final DKAlarmMode mode) {
        NumberPicker np;
        int currentDelay;
        switch (mode) {
            case DISARM:
                np = mTpDisarmDelayPicker;
                currentDelay = alarmSystem.getDisarmDelay();
                break;
            case HOME:
                np = mTpHomeDelayPicker;
                currentDelay = alarmSystem.getHomeDelay();
                break;
            case ARM:
                np = mTpArmDelayPicker;
                currentDelay = alarmSystem.getArmDelay();
                break;
            default:
                return;
        }
        ViewStyler.INSTANCE.applyStyle(np);

        // This copy of the options is used only for indexOf on the stored delay.
        final List<String> list = new ArrayList<>(Arrays.asList(DELAY_OPTIONS));

        np.setMinValue(0);
        np.setMaxValue(DELAY_OPTIONS.length - 1);
        np.setDisplayedValues(DELAY_OPTIONS);
        np.setWrapSelectorWheel(false);
        // A stored delay of 20 finds index 2; a delay of 15 finds -1, so the picker falls back to
        // index 0 ("0").
        final int index = list.indexOf(String.valueOf(currentDelay));
        np.setValue(index == -1 ? 0 : index);

        np.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // newVal is an index, for example 4 gives 40; the view model is updated on every
            // change, even during a drag.
            selectedDelay = Integer.parseInt(DELAY_OPTIONS[newVal]);
            switch (mode) {
                case DISARM:
                    alarmSystem.setDisarmDelay(selectedDelay);
                    break;
                case HOME:
                    alarmSystem.setHomeDelay(selectedDelay);
                    break;
                case ARM:
                    alarmSystem.setArmDelay(selectedDelay);
                    break;
            }
            // while the wheel is being dragged, saving waits until scrolling stops
            if (!scrolling) {
                // For a change made without dragging, the old index is the baseline, so moving
                // from index 1 to 2 sends 20 at once.
                previousDelay = Integer.parseInt(DELAY_OPTIONS[oldVal]);
                saveDelayTime(mode);
            }
        });

        final NumberPicker myNp = np;
        // Drag handling: TOUCH_SCROLL records the starting value, and IDLE sends the final one, so
        // a drag across several values makes one presenter call.
        np.setOnScrollListener((view, scrollState) -> {
            switch (scrollState) {
                case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
                    // Clearing the flag here lets later non-drag changes save immediately; the
                    // final value is read from the picker, not from the last change callback.
                    scrolling = false;
                    selectedDelay = Integer.parseInt(DELAY_OPTIONS[myNp.getValue()]);
                    saveDelayTime(mode);
                    break;
                case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrolling = true;
                    // Starting a drag at index 1 sets previousDelay to 10; releasing it at index 3
                    // makes selectedDelay 30, which differs, so 30 is sent once.
                    previousDelay = Integer.parseInt(DELAY_OPTIONS[myNp.getValue()]);
                    break;
                // A fling follows a touch scroll, so scrolling stays true until the wheel reaches
                // IDLE.
                case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }
        });

    }

    /**
     * One flag shared by all three pickers, set only between a touch scroll and the next IDLE.
     */
    private boolean scrolling;

    /**
     * Calls the presenter only when selectedDelay differs from previousDelay. previousDelay then
     * takes the sent value.
     */
    private void saveDelayTime(DKAlarmMode mode) {
        // The equality check keeps an IDLE that comes right after a save from sending the same
        // delay a second time, because previousDelay already holds it.
        if (previousDelay != selectedDelay) {
            presenter.onModeChanged(peripheralId, mode, selectedDelay);
            previousDelay = selectedDelay;
        }
    }

    private void setupWhiteList(RecyclerView recyclerView, WhiteListBase whiteList) {
        // The divider is added only here, once per list, because bindWhiteListAdapter runs again
        // on each edit-mode change and would stack dividers; 1 is the vertical orientation.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
        bindWhiteListAdapter(recyclerView, whiteList);
    }


    /**
     * Builds a fresh layout manager, touch guard, swipe manager and adapter for the list and
     * attaches them. It is used at setup and on every edit-mode switch or refresh, each time with
     * a newly built white-list object.
     */
    private void bindWhiteListAdapter(final RecyclerView rv,
                                      final WhiteListBase whiteList) {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(activity);

        RecyclerViewTouchActionGuardManager swipeHelper = new RecyclerViewTouchActionGuardManager();
        // Holds back vertical scrolling while a swipe animation is running.
        swipeHelper.setInterceptVerticalScrollingWhileAnimationRunning(true);
        swipeHelper.setEnabled(true);

        RecyclerViewSwipeManager swipeAdapterHelper = new RecyclerViewSwipeManager();
        // put returns the manager previously stored for this RecyclerView, which is released
        // before the new one attaches.
        RecyclerViewTouchActionGuardManager oldGuard = guardManagers.put(rv, swipeHelper);
        if (oldGuard != null) {
            oldGuard.release();
        }
        RecyclerViewSwipeManager oldSwipe = swipeManagers.put(rv, swipeAdapterHelper);
        if (oldSwipe != null) {
            oldSwipe.release();
        }
        final AlarmSwipeAdapter mAlarmSwipeAdapter = new AlarmSwipeAdapter(whiteList);
        // The selection mode is fixed when the adapter is built, which is why edit-mode changes
        // rebind the lists.
        mAlarmSwipeAdapter.setSelectionMode(editing);
        mAlarmSwipeAdapter.setListener(new AlarmSwipeAdapter.SwipeRowListener() {
            @Override
            public void onItemDelete(int position) {
                // The entry is removed from the white list before the adapter row, so the entries
                // copied below are the ones left after the deletion.
                whiteList.removeCondition(position);
                mAlarmSwipeAdapter.removeItem(position);
                List<AlarmConditionList.AlarmConditionEntry> list = new ArrayList<>();
                for (int i = 0; i < whiteList.getCount(); i++) {
                    list.add(whiteList.getCondition(i));
                }
                // The RecyclerView id chooses which presenter method receives the remaining
                // entries; a list with any other id sends nothing.
                switch (rv.getId()) {
                    case R.id.white_list_home:
                        presenter.onEntriesRemoved(peripheralId, list);
                        break;
                    case R.id.white_list_disarm:
                        presenter.onEntriesAdded(peripheralId, list);
                        break;
                    case R.id.white_list_arm:
                        presenter.onEntriesLoaded(peripheralId, list);
                        break;
                }
            }

            @Override
            public void onItemEdit(int position) {
                clearOtherChecked(position);
                // The refresh is posted to the main looper so it runs after this callback returns,
                // redrawing the check state that was just cleared.
                new Handler(Looper.getMainLooper()).post(mAlarmSwipeAdapter::refreshAll);
            }

            @Override
            public void onItemToggled(View view, boolean checked) {
                // getChildAdapterPosition returns -1 when the view has no adapter position, and
                // then the toggle is ignored.
                int position = rv.getChildAdapterPosition(view);
                if (position != -1) {
                    AlarmConditionList.AlarmConditionEntry entry = whiteList.getCondition(position);
                    if (checked) {
                        entry.setChecked(false);
                        mAlarmSwipeAdapter.flagItem(position);
                    }
                }
            }

            // Unchecks only the first other checked entry it finds and then stops; a position of
            // -1 leaves everything as it is.
            private void clearOtherChecked(int position) {
                if (position != -1) {
                    List<AlarmConditionList.AlarmConditionEntry> entries = whiteList.getConditions();
                    for (int i = 0; i < entries.size(); i++) {
                        if (i != position) {
                            AlarmConditionList.AlarmConditionEntry en = entries.get(i);
                            if (en.isChecked()) {
                                en.setChecked(false);
                                break;
                            }
                        }
                    }
                }

            }
        });

        rv.setLayoutManager(layoutManager);
        // The swipe manager wraps the adapter, and the wrapped adapter is the one the RecyclerView
        // uses.
        rv.setAdapter(swipeAdapterHelper.createWrappedAdapter(mAlarmSwipeAdapter));

        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Change animations are off, so row updates redraw in place.
        animator.setSupportsChangeAnimations(false);
        rv.setItemAnimator(animator);

        swipeHelper.attachRecyclerView(rv);
        swipeAdapterHelper.attachRecyclerView(rv);
    }

    @Override
    public void onBackPressed() {
        pressBack();
    }

    @Override
    public void toggleArmDelayPicker() {
        toggleDelayPicker(mTpArmDelayPicker, mTvSetArmDelayTime);
    }


    @Override
    public void toggleDisarmDelayPicker() {
        toggleDelayPicker(mTpDisarmDelayPicker, mTvSetDisarmDelayTime);
    }

    @Override
    public void toggleHomeDelayPicker() {
        toggleDelayPicker(mTpHomeDelayPicker, mTvSetHomeDelayTime);
    }

    /**
     * Works like an accordion. Opening the arm picker shows it with the collapse icon and hides
     * the disarm and home pickers. Tapping again hides it and shows the expand icon. A picker in
     * any state other than GONE or VISIBLE is left unchanged.
     */
    private void toggleDelayPicker(NumberPicker targetPicker, TextView targetTextView) {
        if (targetPicker.getVisibility() == View.GONE) {
            // The icon is placed at the end (right) of the label; 0 leaves the other three sides
            // empty.
            targetTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
            targetPicker.setVisibility(View.VISIBLE);
            for (NumberPicker picker : delayPickers) {
                if (picker != targetPicker) {
                    picker.setVisibility(View.GONE);
                }
            }
        } else if (targetPicker.getVisibility() == View.VISIBLE) {
            targetTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
            targetPicker.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(AlarmModeContract.ModeSelectListener presenter) {
        this.presenter = presenter;
    }


    @Override
    public void toggleEditMode() {
        // When editing is already on, this call leaves edit mode instead, so repeated calls
        // alternate.
        if (editing) {
            exitEditMode();
        } else {
            // The flag is set before rebinding because bindWhiteListAdapter reads it for each new
            // adapter.
            editing = true;
            bindWhiteListAdapter(mRvWhiteListHome, new HomeWhiteList(peripheralId));
            bindWhiteListAdapter(mRvWhiteListDisarm, new DisarmWhiteList(peripheralId));
            bindWhiteListAdapter(mRvWhiteListArm, new ArmWhiteList(peripheralId));
            mTvDelayTimeSettingCancel.setVisibility(View.VISIBLE);
            mIvDelayTimeSettingDone.setVisibility(View.GONE);
            mTvDelayTimeSettingEdit.setText(R.string.button_delete);
            // INVISIBLE rather than GONE keeps the space of the add buttons, so the layout does
            // not shift.
            mTvWhiteListHomeAddNew.setVisibility(View.INVISIBLE);
            mTvWhiteListDisarmAddNew.setVisibility(View.INVISIBLE);
            mTvWhiteListArmAddNew.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void exitEditMode() {
        // The flag is cleared first so the rebuilt adapters leave selection mode.
        editing = false;
        bindWhiteListAdapter(mRvWhiteListHome, new HomeWhiteList(peripheralId));
        bindWhiteListAdapter(mRvWhiteListDisarm, new DisarmWhiteList(peripheralId));
        bindWhiteListAdapter(mRvWhiteListArm, new ArmWhiteList(peripheralId));
        mTvDelayTimeSettingCancel.setVisibility(View.GONE);
        mIvDelayTimeSettingDone.setVisibility(View.VISIBLE);
        mTvDelayTimeSettingEdit.setText(R.string.button_edit);
        mTvWhiteListHomeAddNew.setVisibility(View.VISIBLE);
        mTvWhiteListDisarmAddNew.setVisibility(View.VISIBLE);
        mTvWhiteListArmAddNew.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void hideProgress() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs once per bound view; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
        for (RecyclerViewTouchActionGuardManager guard : guardManagers.values()) {
            guard.release();
        }
        // The maps are cleared so a view created later starts with no stale managers to release.
        guardManagers.clear();
        for (RecyclerViewSwipeManager swipe : swipeManagers.values()) {
            swipe.release();
        }
        swipeManagers.clear();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showAddDevice(DKAlarmMode mode) {
        // This writes into the fragment's own arguments bundle, so the next screen also receives
        // PERIPHERAL_ID along with the mode value.
        arguments.putInt(ExtraKeys.Key.ALARM_MODE_ID.name(), mode.getValue());
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_DELAYTIME_SETTING_WHITE_LIST_ADD_DEVICE,
                arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // bindUntilEvent ends the subscription at STOP, and onStart subscribes again, so events
        // are handled only while the fragment is started.
        EventBus
                .INSTANCE
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    // Updates that arrive while a dialog, such as the loading dialog, is showing
                    // are dropped rather than queued.
                    if (e instanceof ContainerUpdatedEvent && !MessageDialogManager.INSTANCE.isShowing()) {
                        refreshList();
                    }
                }, ErrorLogger::log);
    }


    @Override
    public void refreshList() {
        // Posted to the main looper so the rebuild touches views on the UI thread. In edit mode
        // the flag is cleared and toggleEditMode turns it back on, rebuilding the lists in edit
        // mode; otherwise exitEditMode rebuilds them in normal mode.
        new Handler(Looper.getMainLooper())
                .post(() -> {
                    try {
                        if (editing) {
                            editing = false;
                            toggleEditMode();
                        } else {
                            exitEditMode();
                        }
                    } catch (Exception e) {
                        //ignore
                    }

                });
    }
}
