/*
 * Shows the siren conditions linked to one peripheral in a swipeable list and switches that list
 * between a normal and an edit mode. onCreate builds a ZoneLinkSubmitPresenter for this view, and
 * onCreateView hands that presenter to the layout's data binding and fills the list. The
 * presenter's callbacks then drive the screen: showContent toggles edit mode, showMacInput returns
 * to normal mode, showZones opens the add-device screen and openZonePicker goes back. Each mode
 * change rebuilds the adapter from a new SirenKeyListData. Deleting an entry sends the remaining
 * conditions to applyZoneLinks, and while the fragment is started a ContainerUpdatedEvent reloads
 * the list in the current mode.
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

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import unnamed.SwipeItemAdapter;
import unnamed.AlarmConditionList;
import unnamed.AlarmCentralSirenSettingBinding;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import unnamed.ErrorLogger;
import unnamed.ExtraKeys;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.MessageDialogManager;
import unnamed.AlarmSettingsJob;
import unnamed.SirenKeyListData;
import unnamed.ContainerUpdatedEvent;
import unnamed.SmartHomeHolder;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import unnamed.ScreenNavigator;
import unnamed.ZoneLinkContract;
import unnamed.ZoneLinkSubmitPresenter;
import unnamed.EventBus;
import unnamed.DataBindingUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AlarmCentralSirenList extends LoadTrackingFragmentCompat
        implements ZoneLinkContract.ZoneLinkView {
    private static final String CLASS_NAME = "com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.Setting.AlarmCentralSirenList";

    @BindView(R.id.rv_siren_list)
    RecyclerView rvSirenList;
    @BindView(R.id.iv_siren_setting_done)
    ImageView ivSirenSettingDone;
    @BindView(R.id.tv_siren_setting_cancel)
    AutofitTextView tvSirenSettingCancel;
    @BindView(R.id.tv_siren_setting_edit)
    AutofitTextView tvSirenSettingEdit;
    @BindView(R.id.tv_siren_setting_add)
    AutofitTextView tvSirenSettingAdd;
    private Activity activity;
    private Unbinder unbinder;
    private Bundle arguments;
    /**
     * Stays 0 when the fragment has no arguments; showContent and showMacInput then build the list
     * for id 0.
     */
    private int peripheralId;
    private ZoneLinkContract.ZoneLinkPresenter presenter;
    /**
     * Tracks which mode the list is in; each adapter reads it through setEditMode when built, and
     * the button row is switched along with it.
     */
    private boolean editing = false;
    /**
     * Both managers are replaced whenever setupAdapter runs and are released first, so only one
     * pair is attached to the list at a time.
     */
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private RecyclerViewSwipeManager swipeManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter is wired to this view on construction
        new ZoneLinkSubmitPresenter(new AlarmSettingsJob(SmartHomeHolder.getCentralController()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AlarmCentralSirenSettingBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alarm_central_siren_setting, container, false);
        View layout = binding.getRoot();
        unbinder = ButterKnife.bind(this, layout);
        // presenter was set during onCreate, which runs before onCreateView, so the binding
        // receives it here.
        binding.setPresenter(presenter);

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

        // Data is loaded only with a valid id; -1 leaves the list without an adapter after
        // navigating back.
        setupRecycler(rvSirenList, new SirenKeyListData(peripheralId));

        return layout;
    }

    private void setupRecycler(RecyclerView rv, AlarmConditionList list) {
        // The divider is added here, once, rather than in setupAdapter, because setupAdapter runs
        // again on each mode change and would stack another divider every time.
        rv.addItemDecoration(new DividerItemDecoration(activity, 1));
        setupAdapter(rv, list);
    }

    /**
     * Rebuilds the whole list machinery around list. It releases any earlier touch guard and swipe
     * manager, creates new ones, wraps a SwipeItemAdapter in the swipe manager and attaches both
     * to rv. Called once from setupRecycler and again on every mode switch.
     */
    private void setupAdapter(RecyclerView rv, final AlarmConditionList list) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }
        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }

        final RecyclerViewTouchActionGuardManager swipeHelper = new RecyclerViewTouchActionGuardManager();
        // While an item animation runs, the guard intercepts vertical scrolling so a scroll cannot
        // start mid-animation.
        swipeHelper.setInterceptVerticalScrollingWhileAnimationRunning(true);
        swipeHelper.setEnabled(true);

        final RecyclerViewSwipeManager adapterWrapper = new RecyclerViewSwipeManager();
        final SwipeItemAdapter adapter = new SwipeItemAdapter(list);
        // The adapter takes the mode at construction time; changing editing later has no effect
        // until setupAdapter runs again.
        adapter.setEditMode(editing);
        adapter.setListener(new SwipeItemAdapter.Listener() {
            // Removes the entry from the data before notifying the adapter, so the count read
            // afterwards already excludes it. The remaining entries are copied by index and sent:
            // with three entries and position 1 deleted, entries 0 and 2 go to applyZoneLinks as a
            // two-item list. This needs presenter to be set.
            @Override
            public void onDeleteClick(int position) {
                // remove the item
                list.removeCondition(position);
                adapter.notifyItemRemoved(position);

                List<AlarmConditionList.AlarmConditionEntry> conditions = new ArrayList<>();
                for (int i = 0; i<list.getCount(); i++) {
                    AlarmConditionList.AlarmConditionEntry condition = list.getCondition(i);

                    conditions.add(condition);
                }

                // hand the remaining conditions to the presenter
                presenter.applyZoneLinks(peripheralId, conditions);


            }

            // Clears one checked entry other than position, then refreshes every row. The refresh
            // is posted to the main looper so it runs after this callback returns instead of
            // during it.
            @Override
            public void onItemRemoved(int position) {
                uncheckOthers(position);
                new Handler(Looper.getMainLooper()).post(() -> adapter.notifyDataSetChanged());
            }

            // Clears only the first checked entry it meets, skipping position itself, then stops.
            // With entries [checked, unchecked, checked] and position 0, index 0 is skipped and
            // index 2 is cleared; with position 2, index 0 is cleared. A position of -1 leaves all
            // entries unchanged.
            private void uncheckOthers(int position) {
                if (position != -1) {
                    List<AlarmConditionList.AlarmConditionEntry> conditions = list.getConditions();
                    for (int i = 0; i < conditions.size(); i++) {
                        if (i != position) {
                            AlarmConditionList.AlarmConditionEntry condition = conditions.get(i);
                            if (condition.isChecked()) {
                                condition.setChecked(false);
                                break;
                            }
                        }
                    }
                }
            }

            // Maps the row view to its adapter position, which is -1 when the view is no longer
            // bound to one. A report of checked sets that entry to unchecked and rebinds just that
            // row; an unchecked report changes nothing.
            @Override
            public void onItemChecked(View view, boolean isChecked) {
                int position = rv.getChildAdapterPosition(view);
                if (position != -1) {
                    AlarmConditionList.AlarmConditionEntry condition = list.getCondition(position);
                    if (isChecked) {
                        condition.setChecked(false);
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
        rv.setLayoutManager(layoutManager);
        // The RecyclerView receives the swipe manager's wrapper rather than the SwipeItemAdapter
        // itself.
        rv.setAdapter(adapterWrapper.createWrappedAdapter(adapter));
        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // With change animations off, notifyItemChanged rebinds the row in place instead of
        // cross-fading old and new views.
        animator.setSupportsChangeAnimations(false);
        rv.setItemAnimator(animator);

        swipeHelper.attachRecyclerView(rv);

        adapterWrapper.attachRecyclerView(rv);
        // Kept so the next setupAdapter call can release these before attaching new ones.
        touchGuardManager = swipeHelper;
        swipeManager = adapterWrapper;
        rv.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void openZonePicker() {
        pressBack();
    }

    /**
     * Acts as a toggle. In edit mode it leaves through showMacInput; otherwise it enters edit
     * mode, rebuilds the list so the adapter starts in edit mode, shows cancel, hides done,
     * relabels the edit button and hides add. INVISIBLE keeps the add button's space so the row
     * does not shift.
     */
    @Override
    public void showContent() {
        if (editing) {
            showMacInput();
        } else {
            // editing must be set before setupAdapter, since the adapter reads it when built.
            editing = true;
            setupAdapter(rvSirenList, new SirenKeyListData(peripheralId));
            tvSirenSettingCancel.setVisibility(View.VISIBLE);
            ivSirenSettingDone.setVisibility(View.GONE);
            tvSirenSettingEdit.setText(R.string.done);
            tvSirenSettingAdd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns to normal mode. editing is cleared before the rebuild so the new adapter leaves edit
     * mode, and the buttons are restored to their normal state.
     */
    @Override
    public void showMacInput() {
        editing = false;
        setupAdapter(rvSirenList, new SirenKeyListData(peripheralId));
        tvSirenSettingCancel.setVisibility(View.GONE);
        ivSirenSettingDone.setVisibility(View.VISIBLE);
        tvSirenSettingEdit.setText(R.string.edit);
        tvSirenSettingAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccess() {
        MessageDialogManager.INSTANCE.showLoading();
    }

    @Override
    public void showError() {
        MessageDialogManager.INSTANCE.hideDialog();
    }

    /**
     * Opens the add-device screen with this fragment's own arguments, so it receives the same
     * PERIPHERAL_ID.
     */
    @Override
    public void showZones() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.ALARMCENTRAL_ALARM_SIREN_ADD_DEVICE, arguments, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
    }

    /**
     * Subscribes on each start; bindUntilEvent(STOP) disposes the subscription at onStop, so
     * repeated start and stop cycles do not accumulate subscriptions.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Only ContainerUpdatedEvent matters, and it reloads the list without changing
                    // mode. In edit mode, editing is cleared first so showContent takes its
                    // entering branch and re-enters edit mode with a fresh list; otherwise
                    // showMacInput rebuilds in normal mode. The handler touches views, which is
                    // why events are observed on the main thread.
                    if (o instanceof ContainerUpdatedEvent) {
                        if (editing) {
                            editing = false;
                            showContent();
                        } else {
                            showMacInput();
                        }
                    }
                }, throwable -> {
                    // Under RxJava's rules an error ends the subscription, so after logging no
                    // further events arrive until the next onStart.
                    ErrorLogger.log(throwable);
                });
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
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setPresenter(ZoneLinkContract.ZoneLinkPresenter presenter) {
        this.presenter = presenter;
    }

}
