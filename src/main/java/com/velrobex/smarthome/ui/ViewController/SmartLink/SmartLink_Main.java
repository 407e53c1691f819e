/*
 * Shows the user's smart links as a list, or an empty-state panel when there are none, and
 * navigates to the condition screen to create a link or to the set screen to edit one. Views are
 * bound in onCreateView. onResume picks the list or the empty state from the central controller
 * and registers an update listener, which onPause removes along with any pending refreshes.
 * Updates are routed through a main-looper handler and retried each second until the fragment
 * reports it is loaded. While started, tab show and hide events from the event bus slide the tab
 * widget in or out.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.BuildConfig;
import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;

import unnamed.AlertDialogHelper;
import unnamed.DefaultTabStyle;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.ExtraKeys;
import unnamed.HomeTabs;
import unnamed.HomeUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ScreenNavigator;
import unnamed.TabBarBuilder;
import unnamed.TabHideEvent;
import unnamed.TabShowEvent;
import unnamed.TabType;
import unnamed.ViewStyler;

public class SmartLink_Main extends LoadTrackingFragmentCompat {
    private static final String TAG = SmartLink_Main.class.getName();
    /**
     * Upper bound on links: with 30 or more listed links, newLink shows an alert instead of
     * opening the condition screen.
     */
    private static final int LINK_LIMIT = 30;

    /**
     * Saved in onAttach and used as the context for dialogs, the adapter, animations and the tab
     * bar; onResume casts it to MainActivity in one branch.
     */
    private Activity hostActivity;

    private Unbinder unbinder;
    /**
     * Read in onCreateView and passed on unchanged to the condition screen; when it is null the
     * fragment builds its own tab bar.
     */
    private Bundle arguments;

    @BindView(R.id.llTabWidget)
    LinearLayout llTabWidget;
    @BindView(R.id.rlNoLink)
    RelativeLayout rlNoLink;
    @BindView(R.id.rlWithLink)
    RelativeLayout rlWithLink;
    @BindView(R.id.ivNewLink)
    ImageView ivNewLink;
    @BindView(R.id.lvSmartLinkList)
    ListView lvSmartLinkList;
    @BindView(R.id.tvAddNewLink)
    TextView tvAddNewLink;
    @BindView(R.id.rlSmartLinkMain)
    RelativeLayout rlSmartLinkMain;

    /**
     * Runs refreshes on the main thread, whatever thread the controller's listener is called on,
     * and lets onPause cancel every pending post at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @OnClick(R.id.ivNewLink)
    public void newLink() {
        // Both creation entry points do nothing unless HomeUtils reports local-only mode.
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            if (isLinkLimitReached()) {
                AlertDialogHelper.showAlert(hostActivity,
                        getString(R.string.smart_link_limit_reached_title),
                        String.format(getString(R.string.smart_condition_upper_limit_message),
                                String.valueOf(LINK_LIMIT)));
            } else {
                // Navigation is skipped, not deferred, if the fragment has not finished loading.
                if (fragmentLoaded)
                    ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SMARTLINK_CONDITION, arguments,
                            ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
            }
        }
    }

    /**
     * Counts the rows in the current adapter, so the limit reflects the list last loaded by
     * refreshLinks; with no view or no adapter yet it reports false. For example, 30 rows gives
     * true and 29 gives false.
     */
    private boolean isLinkLimitReached() {
        if (lvSmartLinkList == null) {
            return false;
        }
        SmartLinkAdapter adapter = (SmartLinkAdapter) lvSmartLinkList.getAdapter();
        return adapter != null && adapter.getCount() >= LINK_LIMIT;
    }

    /**
     * Empty-state entry point: opens the condition screen with the same arguments as newLink, but
     * without the limit or loaded checks.
     */
    @OnClick(R.id.tvAddNewLink)
    public void addNewLink() {
        if (HomeUtils.INSTANCE.isLocalOnly()) {
            ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SMARTLINK_CONDITION, arguments,
                    ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smartlink_main, container, false);
        unbinder = ButterKnife.bind(this, view);

        arguments = getArguments();

        // The tab bar is built only when the fragment was created without arguments.
        if (arguments == null) {
            TabBarBuilder tabBarBuilder = new TabBarBuilder(hostActivity);
            tabBarBuilder.setContainer(llTabWidget)
                    .setTabTypes(HomeTabs.createTabElements())
                    .build();
        }

        return view;
    }

    /**
     * A controller that is not initialized is logged and treated as having no links, so one of the
     * two panels is always shown.
     */
    private void refreshLinks() {
        try {
            if (DKCentralController.getInstance().getAllSmartLinkJob().isEmpty()) {
                showEmptyState();
            } else {
                showLinkList();
            }
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
            showEmptyState();
        }
    }

    private void showLinkList() {
        rlNoLink.setVisibility(View.GONE);
        rlWithLink.setVisibility(View.VISIBLE);

        // A new adapter is created on each refresh, so row counts and positions come from the
        // latest load.
        lvSmartLinkList.setAdapter(new SmartLinkAdapter(hostActivity));

        // In local-only mode, rows open the edit screen; otherwise the new-link icon is hidden and
        // rows are not clickable.
        if (HomeUtils.INSTANCE.isLocalOnly() && null != lvSmartLinkList) {
            ivNewLink.setVisibility(View.VISIBLE);
            lvSmartLinkList.setItemsCanFocus(true);
            lvSmartLinkList.setClickable(true);
            lvSmartLinkList.setOnItemClickListener((parent, view, position, id) -> {
                // Re-reads the list and its adapter at click time, because the views can be
                // unbound between setting the listener and the click.
                if (fragmentLoaded) {
                    if (null == lvSmartLinkList) {
                        return;
                    }
                    final SmartLinkAdapter adapter = (SmartLinkAdapter) lvSmartLinkList.getAdapter();

                    if (null != adapter) {
                        Bundle smartLinkSetSceneIDBundle = new Bundle();
                        // Maps the clicked position to its job through the adapter and passes that
                        // job's id under the SMARTLINK_ID key.
                        smartLinkSetSceneIDBundle.putInt(ExtraKeys.Key.SMARTLINK_ID.name(),
                                adapter.getJob(position).getSmartLinkJobId());
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SMARTLINK_SET, smartLinkSetSceneIDBundle,
                                ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    }
                }
            });
        } else {
            ivNewLink.setVisibility(View.INVISIBLE);
            lvSmartLinkList.setItemsCanFocus(false);
            lvSmartLinkList.setClickable(false);
        }
    }

    /**
     * The new-link icon is hidden entirely here, leaving tvAddNewLink as the way to create the
     * first link.
     */
    private void showEmptyState() {
        rlNoLink.setVisibility(View.VISIBLE);
        rlWithLink.setVisibility(View.GONE);
        ivNewLink.setVisibility(View.GONE);

        ViewStyler.INSTANCE.style(tvAddNewLink);
    }

    private void setTabWidgetVisible(boolean visible) {
        // Returning when the state already matches avoids replaying the slide animation on
        // repeated show or hide events.
        if (visible == (llTabWidget.getVisibility() == View.VISIBLE)) {
            // already in desired state
            return;
        }

        Animation animation;

        if (visible) {
            llTabWidget.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_up_in);
            animation.setFillAfter(true);
            // Overrides the resource's duration with 100 ms; fillAfter keeps the end transform
            // once the animation finishes.
            animation.setDuration(100);
            llTabWidget.startAnimation(animation);
        } else {
            // The widget is set to GONE before the slide-out animation starts.
            llTabWidget.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_down_out);
            llTabWidget.startAnimation(animation);
        }
    }

    private void registerSmartLinkListener() {
        try {
            // Registered under TAG, the key unregisterSmartLinkListener uses; only
            // SMART_LINK_UPDATE events trigger a refresh, and other types are ignored.
            DKCentralController.getInstance().registerEventListener(TAG, (type, dkId, message) -> {
                switch (type) {
                    case SMART_LINK_UPDATE:
                        scheduleRefresh();
                        break;
                }
            });
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * If the fragment is not loaded yet, this reposts itself every 1000 ms until it is; the loop
     * ends when loading completes or onPause clears the handler.
     */
    private void scheduleRefresh() {
        if (fragmentLoaded) {
            handler.post(this::refreshLinks);
        } else {
            handler.postDelayed(this::scheduleRefresh, 1000);
        }
    }

    private void unregisterSmartLinkListener() {
        try {
            DKCentralController.getInstance().unregisterEventListener(TAG);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The subscription is disposed at STOP, buffers bursts of events and handles them on the
        // main thread; events other than tab show and hide are ignored, and stream errors are only
        // logged.
        EventBus.INSTANCE.toObservable().compose(bindUntilEvent(FragmentEvent.STOP)).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            boolean visible;

            if (event instanceof TabShowEvent) {
                visible = true;
            } else if (event instanceof TabHideEvent) {
                visible = false;
            } else {
                return;
            }

            setTabWidgetVisible(visible);
        }, e -> Logger.log("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips all view work when the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }

        llTabWidget.setVisibility(View.VISIBLE);
        DefaultTabStyle.getInstance().select(this, TabType.LINK);

        // Refreshing before registering shows the current links even if no update event arrives.
        refreshLinks();
        registerSmartLinkListener();

        // One build flavor gets a solid dark background colour; all others make the root
        // transparent and set a background image on the host activity.
        if (BuildConfig.FLAVOR.equals("hitachi")) {
            rlSmartLinkMain.setBackgroundColor(getResources().getColor(R.color.hitach_primary_dark_color));
        } else {
            rlSmartLinkMain.setBackgroundColor(Color.TRANSPARENT);
            ((MainActivity) hostActivity).setBackgroundImage(R.drawable.bg_link);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        llTabWidget.setVisibility(View.GONE);
        unregisterSmartLinkListener();
        // Drops pending refreshes and any scheduleRefresh retry loop, after the listener that
        // posts them has been removed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // unbind throws IllegalStateException when bindings were already cleared; it is
            // swallowed here so a repeated view teardown does not crash.
            if (null != unbinder) {
                unbinder.unbind();
            }
        } catch (IllegalStateException ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
