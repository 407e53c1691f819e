/*
 * Runs the home screen as a fragment: a region header fragment, a vertical stack of one ViewPager
 * card layout per peripheral type, a region selector overlay, a bottom tab bar, an external-app
 * shortcut and a global history drawer. onCreate works out card heights from the display and icon
 * sizes, and onCreateView binds the views, sets up the region list and inflates one layout for
 * each supported type that yields a pager adapter. While resumed, a central-controller listener
 * feeds gateway, peripheral and history changes into the refresh helpers. Between onStart and
 * onStop, app EventBus events do the same, and those helpers rebuild, reload or remove card
 * layouts. Most view work is posted to a main-looper Handler, whose pending messages are cleared
 * in onPause.
 */
package com.velrobex.smarthome.ui.ViewController.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.Exceptions.NoPeripheralDataExistException;
import com.velrobex.smarthome.ui.Exceptions.PagerAdapterNotExistException;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.MainScreenViewPagerLayout;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SmartHome_VScrollView;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKBaseStatus;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.utils.DKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventBus;
import unnamed.BackKeyPressedEvent;
import unnamed.RegionListRefreshEvent;
import unnamed.ConnectivityChangedEvent;
import unnamed.CurrencyUnitChangeEvent;
import unnamed.DeviceDataModifiedEvent;
import unnamed.DistanceUnitChangeEvent;
import unnamed.EnterGuestModeEvent;
import unnamed.EnterNormalModeEvent;
import unnamed.ExternalAppSettingUpdateEvent;
import unnamed.GuestModeSharedPermissionEvent;
import unnamed.TabHideEvent;
import unnamed.RegionChangedEvent;
import unnamed.GatewayListChangedEvent;
import unnamed.ShowGlobalHistoryEvent;
import unnamed.ShowRegionSelectorEvent;
import unnamed.TabShowEvent;
import unnamed.TemperatureUnitChangeEvent;
import unnamed.RegionReloadEvent;
import unnamed.WeatherGeneralInfoReadyEvent;
import unnamed.PeripheralTypes;
import unnamed.ScreenNavigator;
import unnamed.PeripheralManager;
import unnamed.ExternalAppManager;
import unnamed.PeripheralResources;
import unnamed.RegionManager;
import unnamed.SmartHomeHolder;
import unnamed.HomeTabs;
import unnamed.AlertDialogHelper;
import unnamed.MessageDialogManager;
import unnamed.DefaultTabStyle;
import unnamed.TabType;
import unnamed.TabBarBuilder;
import unnamed.HomeSettings;
import unnamed.HomeUtils;
import unnamed.GuestPermissionManager;
import unnamed.AlarmSystemManager;
import unnamed.EventListAdapter;
import unnamed.PeripheralCardPager;
import unnamed.PeripheralFragmentAdapter;
import unnamed.PeripheralPagerHelper;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.ErrorLogger;
import unnamed.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ResourceHelper;

/**
 * Lifecycle order matters here: onAttach must store the host before onCreate, because onCreate
 * reads it for the fragment manager and, through initPeripheralHeights, for display metrics and
 * drawables.
 */
public class Main extends LoadTrackingFragmentCompat {

    /**
     * The fully qualified class name serves as the log tag and as the key for registering and
     * unregistering the central event listener, so both calls find the same entry.
     */
    private static final String TAG = Main.class.getName();

    /**
     * ButterKnife fills these in onCreateView and clears them when unbound in onDestroyView, which
     * is why posted runnables check several of them for null before use.
     */
    @BindView(R.id.fl_region_fragment)
    FrameLayout flRegionFragment;
    @BindView(R.id.v_scroll_view)
    SmartHome_VScrollView vScrollView;
    @BindView(R.id.scroll_view_container)
    LinearLayout mScrollViewContainer;
    @BindView(R.id.ll_tab_widget)
    LinearLayout llTabWidget;
    @BindView(R.id.ll_region_selector)
    LinearLayout llRegionSelector;
    @BindView(R.id.ll_transparent_mask_for_region)
    LinearLayout llTransparentMaskForRegion;
    @BindView(R.id.lv_region_selector_list)
    ListView lvRegionSelectorList;
    @BindView(R.id.iv_region_selector_btn)
    ImageView ivRegionSelectorBtn;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.ll_global_history)
    LinearLayout llGlobalHistory;
    @BindView(R.id.lv_history_list)
    ListView lvHistoryList;
    @BindView(R.id.iv_external_app)
    ImageView ivExternalApp;
    @BindView(R.id.tv_no_peripheral)
    TextView tvNoPeripheral;
    @BindView(R.id.tv_external_name)
    TextView tvExternalApp;
    @BindView(R.id.rl_external_app)
    PercentRelativeLayout rlExternalApp;
    @BindView(R.id.rl_main_page)
    PercentRelativeLayout rlMainPage;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Bound to the main looper, so posted work always runs on the UI thread whatever thread the
     * controller callbacks arrive on.
     */
    private Handler handler;
    /**
     * The host activity's framework fragment manager, used only for the add-gateway prompt screen.
     * Region and pager fragments go through getChildFragmentManager instead.
     */
    private FragmentManager fragmentManager;
    /**
     * Loaded on every resume by loadAnimations. Until then they are null, and showTabBar and
     * hideTabBar return without touching any view.
     */
    private Animation externalAppHideAnim, externalAppShowAnim, tabHideAnim, tabShowAnim;
    /**
     * Created by showRegionFragment. It stays null while the region card is disabled, until
     * refreshRegionFragment creates it on the first resume.
     */
    private RegionFragment regionFragment;

    /**
     * Maps each peripheral id to the timestamps in the latest history snapshot.
     * collectNewHistoryIds clears and refills it on each non-empty fetch.
     */
    private final HashMap<Integer, List<Long>> historyTimestamps = new HashMap<>();
    /**
     * Holds the card height in pixels for every DKPeripheralType value, filled once in onCreate,
     * so lookups in createPeripheralLayout find an entry for any type.
     */
    private final Map<DKPeripheralType, Integer> peripheralHeights = new HashMap<>();
    /**
     * The snapshot from the previous non-empty fetch. It starts empty, so the first comparison
     * treats every peripheral in the history as new.
     */
    private HashMap<Integer, List<Long>> lastHistoryTimestamps = new HashMap<>();
    /**
     * Becomes true only 500 ms after the show animation starts and false 500 ms after a hide.
     * While it is false, list item clicks and further hide requests are ignored.
     */
    private boolean regionSelectorOpen = false;
    /**
     * Flipped by every setPagerBackground call to stripe consecutive cards. It is reset to false
     * before a rebuild, so the next card styled gets no background.
     */
    private boolean showAlternateBackground = false;
    private Activity activity;
    private LayoutInflater layoutInflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the activity stored in onAttach, and likewise for the height setup below.
        fragmentManager = activity.getFragmentManager();
        regionSelectorOpen = false;
        // A fresh Handler is made on each onCreate. All posted runnables in this class go through
        // it.
        handler = new Handler(Looper.getMainLooper());
        //init peripheral height
        initPeripheralHeights();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_main, container, false);
        // After this call the @BindView fields are non-null until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        layoutInflater = LayoutInflater.from(getActivity());

        // Initialize Message Manager
        MessageDialogManager.INSTANCE.init(getActivity());

        //define drawer descendant focus
        mDrawerLayout.setDescendantFocusability(DrawerLayout.FOCUS_BLOCK_DESCENDANTS);
        // Lock drawer layout at init time
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, llGlobalHistory);
        //setup global region selector list
        setupRegionSelectorList();

        // When the region card is enabled, the header fragment is placed now. If there is no
        // background image, the container shrinks to its content and the header shows only the
        // location, without weather.
        if (PeripheralTypes.isRegionCardEnabled()) {
            showRegionFragment();
            if (!PeripheralTypes.hasRegionBackground()) {
                //region card without background image resource
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flRegionFragment.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                flRegionFragment.setLayoutParams(params);
                //only show location if weather info not exist
                regionFragment.hideWeatherInfo();
                regionFragment.showLocationOnly();
            }
        }

        //show peripheral card
        populatePeripheralLayouts();

        return view;
    }

    /**
     * Walks the supported types in the order PeripheralResources returns them and appends one
     * layout for each type whose adapter can be built. addCount decides the empty-state text: for
     * example, two layouts added gives 2, which hides the text, while zero shows it.
     */
    private void populatePeripheralLayouts() {
        int addCount = 0;

        for (final DKPeripheralType type : PeripheralResources.INSTANCE.getSupportedTypes()) {
            // An alarm central type switches the system type and rebuilds the tab bar at once. If
            // several supported types match, the tab bar is rebuilt once per match.
            if (AlarmSystemManager.INSTANCE.isAlarmCentralType(type)) {
                HomeSettings.INSTANCE.setSystemType(HomeSettings.SystemType.ALARM_SYSTEM);
                setupTabBar();
            }

            MainScreenViewPagerLayout viewPagerLayout = createPeripheralLayout(type);
            if (viewPagerLayout != null) {
                mScrollViewContainer.addView(viewPagerLayout);
                addCount++;
            }
        }

        if (addCount > 0) {
            hideNoPeripheralText();
        } else {
            showNoPeripheralText();
        }
    }

    /**
     * Returns null, and the caller adds nothing, when the helper returns no adapter, throws one of
     * the two data exceptions, or inflation yields null. Otherwise the pager is configured,
     * striped, given its card and tagged, and the caller then adds it to the container.
     */
    private MainScreenViewPagerLayout createPeripheralLayout(final DKPeripheralType peripheralType) {
        PeripheralFragmentAdapter pagerAdapter;
        try {
            pagerAdapter = PeripheralPagerHelper.INSTANCE.createPagerAdapter(getChildFragmentManager(), peripheralType);
            if (pagerAdapter == null) {
                return null;
            }
        } catch (NoPeripheralDataExistException | PagerAdapterNotExistException e) {
            Log.e(TAG, e.toString());
            return null;
        }

        // Passing false for attach lets each caller choose where the layout goes: appended in
        // populatePeripheralLayouts, or inserted at an index in refreshPeripheralLayouts.
        final MainScreenViewPagerLayout viewPagerLayout = (MainScreenViewPagerLayout) layoutInflater.inflate(R.layout.cell_peripheral_view, mScrollViewContainer, false);
        if (viewPagerLayout == null) {
            Logger.info("PagerLayout null continue");
            return null;
        }
        viewPagerLayout.setPeripheralType(peripheralType);
        // Full width, with the per-type height from peripheralHeights, for example 960 px for an
        // unlisted type on a 1920 px display.
        viewPagerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, peripheralHeights.get(peripheralType)));

        final ViewPager viewPager = viewPagerLayout.getViewPager();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three neighbouring pages alive. An adapter with 2 pages gets limit 2, and
        // one with 7 pages gets 3. ViewPager raises any value below 1 to 1.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() <= 3 ? pagerAdapter.getCount() : 3);
        // With clipping off, page content may draw outside the pager's own bounds.
        viewPager.setClipChildren(false);
        viewPager.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewPager.setVisibility(View.VISIBLE);
        // Each call flips showAlternateBackground, so the order in which layouts are created
        // decides which ones get the alternate colour.
        setPagerBackground(viewPager);

        viewPagerLayout.setVisibility(View.VISIBLE);
        // Attaches the card view, tagged "TAG_" plus the type name, inside this layout. The layout
        // itself is tagged with the bare type name on the next line.
        addPeripheralCard(viewPagerLayout, viewPager, pagerAdapter, peripheralType);
        viewPagerLayout.setTag(peripheralType.name());

        return viewPagerLayout;
    }

    //===============================
    //    Click Event Handlers
    //===============================
    @OnClick(R.id.iv_region_selector_btn)
    public void hideRegionSelector() {
        // Does nothing unless the selector is fully open. This covers calls from onPause,
        // refreshRegionSelectorList, the mask, the button and the back key.
        if (!regionSelectorOpen) return;

        llRegionSelector.setVisibility(View.GONE);

        Animation regionSelectorHideAnimation = AnimationUtils.loadAnimation(activity, R.anim.top_bottom_hide);
        // Fill-after keeps the animation's final frame applied once it ends.
        regionSelectorHideAnimation.setFillAfter(true);

        llRegionSelector.setAnimation(regionSelectorHideAnimation);
        llRegionSelector.animate();
        regionSelectorHideAnimation.start();
        llTransparentMaskForRegion.setVisibility(View.GONE);

        // The list is hidden and the flag cleared only after 500 ms. During that delay the
        // selector still counts as open, so item clicks are still accepted. The null check covers
        // the list being unbound before the runnable runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lvRegionSelectorList != null) lvRegionSelectorList.setVisibility(View.GONE);
                regionSelectorOpen = false;
            }
        }, 500);
    }

    @OnClick(R.id.rl_external_app)
    public void launchExternalApp() {
        String packageName = ExternalAppManager.INSTANCE.getCurrentPackageName();
        // An empty package name means no external app is configured, so the click is ignored.
        if (packageName.isEmpty()) return;

        // The intent is started only when ExternalAppManager.launchApp returns true.
        // getLaunchIntentForPackage returns null for a package with no launchable activity, and
        // that case is skipped.
        if (ExternalAppManager.INSTANCE.launchApp(activity)) {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                // The new-task flag starts the other app in its own task rather than on this app's
                // back stack.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            }
        }
    }

    /**
     * The history adapter is created lazily on the first open, or after a region selection set the
     * list adapter to null. It fetches its events before being attached. The tab bar is hidden
     * first and comes back when the list is empty or the drawer closes.
     */
    private void showGlobalHistoryEvent() {
        DKLog.D(TAG, "[showGlobalHistoryEvent] Entry");
        // Don't process this request if we don't have a window yet
        if (getView() == null) return;

        // Hide Tab Bar
        hideTabBar();

        EventListAdapter eventListAdapter = (EventListAdapter) lvHistoryList.getAdapter();
        if (eventListAdapter == null) {
            DKLog.D(TAG, "[showGlobalHistoryEvent] adapter is null");
            eventListAdapter = new EventListAdapter(activity);
            eventListAdapter.fetchPeripheralEvents();
            lvHistoryList.setAdapter(eventListAdapter);
        }

        // With no events, an alert is shown, the tab bar comes back and the drawer stays closed.
        if (eventListAdapter.isEmpty()) {
            AlertDialogHelper.showAlertMessage(activity, activity.getString(R.string.GLOBALEVENT_NOEVENT));
            showTabBar();
        } else {
            // Reload all event peripherals
            eventListAdapter.refreshScheduleEvents();
            // Refresh Adapter
            eventListAdapter.notifyDataSetChanged();
            // Open Global History
            mDrawerLayout.openDrawer(llGlobalHistory);
        }

        // setDrawerListener replaces any earlier listener, so repeated opens leave only one. That
        // listener re-locks the drawer and restores the tab bar on close.
        if (mDrawerLayout.getVisibility() == View.VISIBLE) {
            mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, llGlobalHistory);
                    showTabBar();
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        }
        DKLog.D(TAG, "[showGlobalHistoryEvent] Leave");
    }

    @OnClick(R.id.ll_transparent_mask_for_region)
    public void maskClicked() {
        // Tapping the translucent mask behind the selector closes it the same way the selector
        // button does.
        hideRegionSelector();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resets the striping. No cards are rebuilt here, so the reset affects the next
        // setPagerBackground call, from a reload or a reconcile.
        showAlternateBackground = false;
        // Animations are reloaded before setupTabBar, because showTabBar's posted runnable returns
        // early while tabShowAnim is null.
        loadAnimations();
        // This also hides the selector (a no-op when closed) before the flag is forced to false.
        refreshRegionSelectorList();
        regionSelectorOpen = false;
        refreshRegionFragment();

        setupTabBar();

        updateExternalAppButton();

        // Registered under TAG on every resume and unregistered in onPause, so controller
        // callbacks reach this fragment only while it is resumed.
        registerCentralEventListener();

        // check if we need to show guest device still
        GuestPermissionManager.INSTANCE.checkSharedDevices();

        //prompt to add a gateway if none exists
        showGatewayPrompt();
    }

    /**
     * Shows the shortcut with the configured app's icon and name, or removes it from layout when
     * nothing is configured. showTabBar and hideTabBar also check the same setting before
     * animating it.
     */
    private void updateExternalAppButton() {
        if (ExternalAppManager.INSTANCE.hasExternalAppSetting()) {
            ivExternalApp.setImageDrawable(ExternalAppManager.INSTANCE.getCurrentAppIcon());
            tvExternalApp.setText(ExternalAppManager.INSTANCE.getCurrentAppName());
            rlExternalApp.setVisibility(View.VISIBLE);
        } else {
            rlExternalApp.setVisibility(View.GONE);
        }
    }

    private void setupRegionSelectorList() {
        lvRegionSelectorList.setAdapter(new RegionSelectorAdapter(activity));

        // Clicks are ignored until regionSelectorOpen turns true, 500 ms after the selector opens.
        // This keeps a tap during the show animation from selecting a region.
        lvRegionSelectorList.setOnItemClickListener((parent, view, position, id) -> {
            if (!regionSelectorOpen) return;

            RegionSelectorAdapter regionSelectorAdapter = (RegionSelectorAdapter) parent.getAdapter();
            regionSelectorAdapter.selectRegion(position);
            regionSelectorAdapter.notifyDataSetChanged();

            // Clearing the history adapter forces showGlobalHistoryEvent to build and fetch a new
            // one on its next open.
            lvHistoryList.setAdapter(null);
        });
    }

    private void showRegionFragment() {
        // The reference is assigned before the commit. If the commit throws, the exception is only
        // logged, and regionFragment still points at the new, uncommitted instance. Committing
        // after the state is saved is one case that throws.
        regionFragment = RegionFragment.newInstance();
        try {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_region_fragment, regionFragment)
                    .commit();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Returns early without changing anything when there is no current user region or a
     * shared-device region is selected. Otherwise it rebuilds the whole screen: striping, selector
     * list, header, tab bar, then every card removed and recreated.
     */
    private void reloadRegion() {
        try {
            Logger.info("region info is " + RegionManager.INSTANCE.getCurrentRegion().toString());
        } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
            return;
        }

        // The striping is reset before populatePeripheralLayouts so the first card again gets no
        // background.
        showAlternateBackground = false;
        refreshRegionSelectorList();
        regionSelectorOpen = false;
        refreshRegionFragment();
        setupTabBar();
        removeAllPeripheralLayouts();
        populatePeripheralLayouts();

        //prompt to add a gateway if none exists
        showGatewayPrompt();
    }

    private void showGatewayPrompt() {
        // With zero gateways, the add-gateway screen slides in from the bottom inside the
        // navigation container. Otherwise any such screen is removed with a top slide.
        if (DKDeviceManager.getInstance().getGatewayList().size() == 0) {
            ScreenNavigator.INSTANCE.showScreenInContainer(fragmentManager, R.id.content_fragment_navigation,
                    ScreenNavigator.Screen.ADDGATEWAY_NOGATEWAY, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
        } else {
            ScreenNavigator.INSTANCE.removeScreenAnimated(fragmentManager, ScreenNavigator.Screen.ADDGATEWAY_NOGATEWAY,
                    null, ScreenNavigator.TransitionType.SLIDE_IN_TOP);
        }
    }

    /**
     * Refreshes the existing header, or creates one when none exists yet. This is how the header
     * appears on resume even when the region card was disabled at view creation.
     */
    private void refreshRegionFragment() {
        if (regionFragment != null) {
            regionFragment.refresh();
        } else {
            showRegionFragment();
        }
    }

    /**
     * Reconciles each supported type's peripheral count against whether its pager exists. No
     * peripherals and no pager does nothing. Peripherals without a pager inserts a new layout. No
     * peripherals with a pager removes it, but only if its adapter still reports pages. Both
     * present reloads the pager and rebuilds its card.
     */
    private void refreshPeripheralLayouts() {
        // index starts at 1. It is incremented for each refreshed card and pre-incremented before
        // an insert. For example, one refreshed card followed by a new type inserts the new layout
        // at child position 3.
        int index = 1;
        for (DKPeripheralType type : PeripheralResources.INSTANCE.getSupportedTypes()) {
            int count = PeripheralManager.INSTANCE.getPeripheralCount(type);
            ViewPager viewPager = PeripheralPagerHelper.INSTANCE.findViewPager(mScrollViewContainer, type);

            if (count == 0 && viewPager == null) {
                //no card, no peripheral
                Logger.info(type.name() + " NO PERIPHERAL NO PAGER");
            } else if (count > 0 && viewPager == null) {
                //has peripheral, add peripheral pager
                MainScreenViewPagerLayout viewPagerLayout = createPeripheralLayout(type);
                if (viewPagerLayout != null) {
                    Logger.info(type.name() + " ADD NEW PERIPHERAL");
                    viewPager = viewPagerLayout.getViewPager();
                    mScrollViewContainer.addView(viewPagerLayout, ++index);
                }

                // viewPager is non-null here only when a layout was just created, so the
                // empty-state text is hidden only after a card was actually added.
                if (viewPager != null) {
                    hideNoPeripheralText();
                }
            } else if (count == 0 && viewPager != null) {
                //no card, has peripheral pager
                if (((PeripheralFragmentAdapter) viewPager.getAdapter()).getCount() > 0) {
                    //remove card
                    Logger.info(type.name() + " REMOVE PERIPHERAL");
                    MainScreenViewPagerLayout layout = (MainScreenViewPagerLayout)
                            PeripheralPagerHelper.INSTANCE.findPagerLayout(mScrollViewContainer, type);
                    mScrollViewContainer.removeView(layout);
                }
            } else if (count > 0 && viewPager != null) {
                //has card, has pager
                PeripheralFragmentAdapter peripheralFragmentAdapter = (PeripheralFragmentAdapter) viewPager.getAdapter();
                if (peripheralFragmentAdapter.getCount() > 0) {
                    Logger.info(type.name() + " PERIPHERAL NOTIFY DATA SET CHANGED!");
                    //Reload adapter data and notify
                    peripheralFragmentAdapter.reloadData();
                    peripheralFragmentAdapter.notifyDataSetChanged();

                    //set background if need
                    index++;
                    setPagerBackground(viewPager);
                    refreshCard(type);
                }
            } else {
                // Reached only when the count is negative, because the four branches above cover
                // zero and positive counts, each with and without a pager.
                Logger.info("WHAT?");
            }
        }
    }

    /**
     * Listed types take their card height from the icon's intrinsic height, or the default when
     * the drawable is null. The two TAISEIA types get 1.25 times the default, truncated: a default
     * of 961 gives 1201. Every other enum value gets the default.
     */
    private void initPeripheralHeights() {
        //list icons whose height defines the peripheral card height
        Map<DKPeripheralType, Integer> map = new HashMap<>();
        map.put(DKPeripheralType.WEATHER, R.drawable.local_default_icon_informatino_weather_list);
        map.put(DKPeripheralType.POWER_PLUG, R.drawable.local_default_icon_device_plug_list);
        map.put(DKPeripheralType.LIGHT_BULB, R.drawable.local_default_icon_device_light_list);
        map.put(DKPeripheralType.HOME_DOOR, R.drawable.local_default_icon_device_door_list);
        map.put(DKPeripheralType.SHOCK_DETECTOR, R.drawable.local_default_icon_device_beat_list);
        map.put(DKPeripheralType.SMOKE_DETECTOR, R.drawable.local_default_icon_device_smoke_list);
        map.put(DKPeripheralType.INLET_SWITCH, R.drawable.local_default_icon_device_switch_list);
        map.put(DKPeripheralType.MOTION_SENSOR, R.drawable.local_default_icon_device_motion_list);
        map.put(DKPeripheralType.THERMOSTAT, R.drawable.local_default_icon_device_thermostat_list);
        map.put(DKPeripheralType.AIR_DETECTOR, R.drawable.local_default_icon_device_ap_list);
        map.put(DKPeripheralType.POWER_SOCKET, R.drawable.local_default_icon_device_son_plug_list);

        int defaultHeight = computeDefaultHeight();

        for (DKPeripheralType type : DKPeripheralType.values()) {
            if (map.containsKey(type)) {
                Drawable drawable = ResourceHelper.getDrawable(activity, map.get(type));
                // The intrinsic height is in pixels for the current screen density, so the cards
                // scale with the icons.
                int height = drawable != null ? drawable.getIntrinsicHeight() : defaultHeight;
                peripheralHeights.put(type, height);
            } else if (type == DKPeripheralType.TAISEIA_AIR_CON ||
                    type == DKPeripheralType.TAISEIA_DEHUMIDIFIER) {
                peripheralHeights.put(type, (int) (defaultHeight * 1.25));
            } else {
                peripheralHeights.put(type, defaultHeight);
            }
        }
    }

    /**
     * Half the display height in pixels, using integer division: 1920 gives 960, and 1281 gives
     * 640.
     */
    private int computeDefaultHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels / 2;
    }

    private void showNoPeripheralText() {
        // Posted rather than run directly, so it runs after the current work. The null check
        // covers the view having been unbound before the runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tvNoPeripheral != null) tvNoPeripheral.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideNoPeripheralText() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tvNoPeripheral != null) tvNoPeripheral.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Closes an open selector first, then reloads the adapter's regions and redraws. Both steps
     * are skipped while the list view is unbound.
     */
    private void refreshRegionSelectorList() {
        if (lvRegionSelectorList != null) {
            hideRegionSelector();
            RegionSelectorAdapter selectorAdapter = (RegionSelectorAdapter) lvRegionSelectorList.getAdapter();
            if (selectorAdapter != null) {
                selectorAdapter.refreshRegions();
                selectorAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showRegionSelector() {
        // Don't process this request if we don't have a window yet
        if (getView() == null || regionSelectorOpen) return;

        llTransparentMaskForRegion.setVisibility(View.VISIBLE);
        lvRegionSelectorList.setVisibility(View.VISIBLE);
        // Brought to the front so the selector draws above the cards in the same parent.
        llRegionSelector.bringToFront();
        llRegionSelector.setVisibility(View.VISIBLE);

        Animation regionSelectorShowAnimation = AnimationUtils.loadAnimation(activity, R.anim.top_bottom_show);
        llRegionSelector.setAnimation(regionSelectorShowAnimation);
        llRegionSelector.animate();
        regionSelectorShowAnimation.start();

        // Marking the selector open is delayed to match the animation. Until then, hides and item
        // clicks are ignored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                regionSelectorOpen = true;
            }
        }, 500);
    }

    /**
     * Runs on the handler. If tabShowAnim is not loaded, the whole runnable returns, including the
     * external-app part. The animation is applied only when the tab widget is not already visible.
     */
    private void showTabBar() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                //tab widget
                if (llTabWidget != null) {
                    // A null animation means loadAnimations has not run since this instance was
                    // created.
                    if (tabShowAnim == null) return;

                    if (llTabWidget.getVisibility() != View.VISIBLE) {
                        llTabWidget.setAnimation(tabShowAnim);
                        llTabWidget.setVisibility(View.VISIBLE);
                    }
                    //external-app
                    if (rlExternalApp != null) {
                        if (externalAppShowAnim == null) return;

                        // The shortcut reappears only when an app is configured and it is
                        // currently GONE. It stays hidden when updateExternalAppButton removed it
                        // because no app is set.
                        if (ExternalAppManager.INSTANCE.hasExternalAppSetting() && rlExternalApp.getVisibility() == View.GONE) {
                            rlExternalApp.setAnimation(externalAppShowAnim);
                            rlExternalApp.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * This mirrors showTabBar. The tab widget plays its hide animation via startAnimation, while
     * the shortcut's animation is only attached with setAnimation before it is set to GONE.
     */
    private void hideTabBar() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                //tab widget
                if (llTabWidget != null) {
                    if (tabHideAnim == null) return;

                    if (llTabWidget.getVisibility() == View.VISIBLE) {
                        llTabWidget.startAnimation(tabHideAnim);
                        llTabWidget.setVisibility(View.GONE);
                    }
                    //external-app
                    if (rlExternalApp != null) {
                        if (externalAppHideAnim == null) return;

                        if (ExternalAppManager.INSTANCE.hasExternalAppSetting() && rlExternalApp.getVisibility() == View.VISIBLE) {
                            rlExternalApp.setAnimation(externalAppHideAnim);
                            rlExternalApp.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reloads all four animations on every resume. The external app uses the top_bottom resources
     * and the tab bar uses the bottom ones. The attached listeners are empty.
     */
    private void loadAnimations() {
        externalAppHideAnim = AnimationUtils.loadAnimation(activity, R.anim.top_bottom_hide);
        externalAppHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        externalAppShowAnim = AnimationUtils.loadAnimation(activity, R.anim.top_bottom_show);
        externalAppShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        tabHideAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_hide);
        tabHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        tabShowAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_show);
        tabShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void registerCentralEventListener() {
        try {
            // All view work in the callback goes through the handler, either posted here or inside
            // refreshHistoryList and refreshNewHistoryPeripherals. If the controller is not
            // initialised, the exception is logged and no listener is registered.
            DKCentralController.getInstance().registerEventListener(TAG, (event, id, data) -> {
                switch (event) {
                    case GATEWAY_UPDATE:
                        Logger.info("GATEWAY_UPDATE");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A gateway update is handled like a gateway removal: the cards
                                // are reconciled, or the region is reloaded when no peripherals
                                // remain.
                                handleGatewayRemoved();
                            }
                        });
                        break;

                    case PERIPHERAL_ONLINE:
                    case PERIPHERAL_OFFLINE:
                        Logger.info("PERIPHERAL_ONLINE / PERIPHERAL_OFFLINE");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshPeripheral((int) id);
                            }
                        });
                        break;
                    case GROUP_UPDATE:
                        Logger.info("GROUP_UPDATE");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A group change rebuilds the card view of every supported type
                                // without reloading the adapter data.
                                refreshAllCards();
                            }
                        });
                        break;
                    case SCHEDULE_UPDATE:
                    case SMART_LINK_UPDATE:
                        // Schedules and smart links only affect the history list, which is
                        // refreshed only if the drawer's adapter already exists.
                        refreshHistoryList();
                        break;
                    case HISTORY_EVENT_UPDATE:
                        Logger.info("HISTORY_EVENT_UPDATE");
                        refreshHistoryList();
                        // History updates refresh the list, then refresh only the pagers of
                        // peripherals with new events of the four notification types.
                        refreshNewHistoryPeripherals();
                        break;
                    case QA_SERVER_MODE:
                        Logger.info("QA_SERVER_MODE");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "QA SERVER MODE", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    default:
                        break;
                }
            });
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void refreshAllCards() {
        for (DKPeripheralType type : PeripheralResources.INSTANCE.getSupportedTypes()) {
            refreshCard(type);
        }
    }

    /**
     * Silently does nothing when the layout, its pager or the pager's adapter is missing.
     * Otherwise it replaces the card view through addPeripheralCard.
     */
    private void refreshCard(DKPeripheralType type) {
        FrameLayout pagerContainer = PeripheralPagerHelper.INSTANCE.findPagerLayout(mScrollViewContainer, type);
        if (pagerContainer == null)
            return;

        ViewPager viewPager = PeripheralPagerHelper.INSTANCE.findViewPager(mScrollViewContainer, type);
        if (viewPager == null)
            return;

        PeripheralFragmentAdapter pagerAdapter = (PeripheralFragmentAdapter) viewPager.getAdapter();
        if (pagerAdapter == null)
            return;

        addPeripheralCard(pagerContainer, viewPager, pagerAdapter, type);
    }

    /**
     * While peripherals remain, only the changed types are reconciled and the header refreshed.
     * With none left, reloadRegion rebuilds the whole screen and brings up the add-gateway prompt
     * when no gateway exists.
     */
    private void handleGatewayRemoved() {
        if (PeripheralManager.INSTANCE.getPeripherals().size() > 0) {
            // We've still got some peripheral devices
            refreshPeripheralLayouts();
            refreshRegionFragment();
        } else {
            // No Peripheral Devices
            reloadRegion();
        }
    }

    /**
     * Any existing card tagged "TAG_" plus the type name is removed first, so repeated refreshes
     * keep at most one tagged card per layout. If addPage returns null, the old card is already
     * gone and nothing replaces it.
     */
    private void addPeripheralCard(FrameLayout pagerContainer, ViewPager viewPager, PeripheralFragmentAdapter pagerAdapter,
                                   DKPeripheralType type) {
        View card = pagerContainer.findViewWithTag("TAG_" + type.name());
        if (card != null) {
            pagerContainer.removeView(card);
        }

        card = new PeripheralCardPager(activity, viewPager, pagerAdapter, type)
                .addPage();

        if (card != null) {
            card.setTag("TAG_" + type.name());
            pagerContainer.addView(card);
        }
    }

    private void refreshHistoryList() {
        // Nothing happens until the history drawer has been opened once, because the adapter is
        // created only there. The runnable reads the adapter again at run time.
        if (lvHistoryList == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                EventListAdapter eventListAdapter = (EventListAdapter) lvHistoryList.getAdapter();
                if (eventListAdapter == null) return;

                eventListAdapter.fetchPeripheralEvents();
                eventListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the peripheral, finds the pager for its type, and asks that pager's adapter to
     * refresh just this id. An unknown id, a missing pager or a missing adapter makes it a no-op.
     */
    private void refreshPeripheral(int peripheralId) {
        DKPeripheralInfo peripheralInfo = SmartHomeHolder.getDeviceManager().getPeripheralById(peripheralId);
        if (peripheralInfo == null) return;

        ViewPager viewPager = PeripheralPagerHelper.INSTANCE.findViewPager(mScrollViewContainer, peripheralInfo.getPeripheralType());
        if (viewPager == null) return;

        PeripheralFragmentAdapter pagerAdapter = (PeripheralFragmentAdapter) viewPager.getAdapter();
        if (pagerAdapter == null) return;

        pagerAdapter.refreshPeripheral(peripheralId);
    }

    /**
     * Removes the layout found for the type, if any. Used when the last peripheral of a type is
     * removed and, for all types, before a full rebuild.
     */
    private void removePeripheralLayout(DKPeripheralType type) {
        FrameLayout pagerContainer = PeripheralPagerHelper.INSTANCE.findPagerLayout(mScrollViewContainer, type);
        if (pagerContainer != null) {
            mScrollViewContainer.removeView(pagerContainer);
        }
    }

    private void removeAllPeripheralLayouts() {
        for (DKPeripheralType type : PeripheralResources.INSTANCE.getSupportedTypes()) {
            removePeripheralLayout(type);
        }
    }

    private void notifyAllPagersChanged() {
        for (DKPeripheralType type : PeripheralResources.INSTANCE.getSupportedTypes()) {
            notifyPagerChanged(type);
        }
    }

    /**
     * Reloads the adapter data and notifies the pager, but unlike refreshCard it leaves the card
     * view untouched.
     */
    private void notifyPagerChanged(DKPeripheralType type) {
        ViewPager viewPager = PeripheralPagerHelper.INSTANCE.findViewPager(mScrollViewContainer, type);
        if (viewPager == null) return;

        PeripheralFragmentAdapter pagerAdapter = (PeripheralFragmentAdapter) viewPager.getAdapter();
        if (pagerAdapter == null) return;

        pagerAdapter.reloadData();
        pagerAdapter.notifyDataSetChanged();
    }

    private void refreshNewHistoryPeripherals() {
        // Skipped entirely while busy. In that case collectNewHistoryIds does not run, the saved
        // snapshot is not advanced, and the same new events are still found on the next update.
        if (!HomeUtils.INSTANCE.isBusy()
                ) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<Integer> peripherals = collectNewHistoryIds();
                    for (int eachId : peripherals)
                        refreshPeripheral(eachId);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tab widget is hidden at once, without animation, so the next resume's setupTabBar
        // reveals it again.
        llTabWidget.setVisibility(View.GONE);
        unregisterCentralEventListener();
        // Drops every pending post. hideRegionSelector runs after this, so its delayed reset is
        // queued afresh and still executes.
        handler.removeCallbacksAndMessages(null);
        hideRegionSelector();
    }

    private void unregisterCentralEventListener() {
        try {
            DKCentralController.getInstance().unregisterEventListener(TAG);
        } catch (NotInitializedException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Rebuilds the tab views from scratch and selects the device tab. The widget is then set back
     * to GONE, because showTabBar animates only when the widget is not visible, so the reveal
     * animation then plays.
     */
    private void setupTabBar() {
        llTabWidget.removeAllViews();
        new TabBarBuilder(activity)
                .setContainer(llTabWidget)
                .setTabTypes(HomeTabs.createTabElements())
                .build();

        llTabWidget.setVisibility(View.VISIBLE);
        DefaultTabStyle.getInstance().select(this, TabType.DEVICE);
        llTabWidget.setVisibility(View.GONE);
        showTabBar();
    }

    /**
     * Returns ids of peripherals whose history gained timestamps since the last snapshot, keeping
     * only door, motion, shock and smoke types. For example, a previous {5:[100,200]} and a
     * current {5:[100,200,300], 7:[50]} yield [5,7]; if 7's first status is a power plug, the
     * result is [5]. An empty or null fetch returns an empty list and leaves the snapshot
     * unchanged.
     */
    private List<Integer> collectNewHistoryIds() {
        List<Integer> peripherals = new ArrayList<>();
        HashMap<Integer, List<DKBaseStatus>> allHistoryEvent = new HashMap<>();
        try {
            // If the controller is not initialised, the error is reported and the map stays empty,
            // so the method returns an empty list.
            allHistoryEvent = DKCentralController.getInstance().getAllHistoryEvent();
        } catch (NotInitializedException e) {
            ErrorLogger.report(e);
        }
        if (allHistoryEvent != null && allHistoryEvent.size() > 0) {
            historyTimestamps.clear();
            for (Map.Entry<Integer, List<DKBaseStatus>> eachEntry : allHistoryEvent.entrySet()) {
                if (eachEntry == null) continue;

                List<Long> newTimeStamp = new ArrayList<>();

                List<DKBaseStatus> statusList = eachEntry.getValue();
                for (DKBaseStatus status : statusList) {
                    if (status == null) continue;

                    newTimeStamp.add(status.getTimeStamp());
                }

                historyTimestamps.put(eachEntry.getKey(), newTimeStamp);
            }
            // Without a previous snapshot, every peripheral in the current history counts as new.
            if (lastHistoryTimestamps == null || lastHistoryTimestamps.size() == 0) {
                // If lastHistoryTimestamps == null,
                // save all peripheral id as new peripherals from current history timestamps
                peripherals = new ArrayList<>(historyTimestamps.keySet());
            } else {
                for (Map.Entry<Integer, List<Long>> item : historyTimestamps.entrySet()) {
                    // key: peripheral id, value : the list of new status timestamps from peripheral
                    int newEventPeripheralId = item.getKey();
                    // Last history event has this peripheral
                    if (lastHistoryTimestamps.containsKey(newEventPeripheralId)) {
                        List<Long> newStatusTimestamps = new ArrayList<>(item.getValue());
                        // If current peripheral history event is the same as last peripheral history event
                        // We don't need to refresh UI. Skip it.
                        newStatusTimestamps.removeAll(lastHistoryTimestamps.get(newEventPeripheralId));
                        if (newStatusTimestamps.size() <= 0) {
                            continue;
                        }
                    }
                    peripherals.add(newEventPeripheralId);
                }
            }
            if (peripherals.size() != 0) {
                // set check priority for new peripherals:
                // Only check four types for notification switch:
                // door sensor, motion sensor, smoke detector, shock detector
                final List<Integer> peripheralIdList = new ArrayList<>();
                peripheralIdList.addAll(peripherals);
                for (int peripheralId : peripheralIdList) {
                    List<DKBaseStatus> history = allHistoryEvent.get(peripheralId);
                    if (history == null || history.size() == 0) {
                        continue;
                    }
                    DKBaseStatus status = history.get(0);
                    if (status == null) continue;
                    // The type is taken from the first status in the peripheral's history list.
                    DKPeripheralType peripheralType = status.getDKPeripheralType();
                    if (!peripheralType.equals(DKPeripheralType.HOME_DOOR) && !peripheralType.equals(DKPeripheralType.MOTION_SENSOR)
                            && !peripheralType.equals(DKPeripheralType.SHOCK_DETECTOR) && !peripheralType.equals(DKPeripheralType.SMOKE_DETECTOR)) {
                        // Boxing to Integer calls remove(Object), which removes the id value.
                        // remove(int) would treat it as a list index.
                        peripherals.remove(Integer.valueOf(peripheralId));
                    }
                }
            }
            // A copy is saved so that clearing historyTimestamps on the next call does not also
            // empty the stored snapshot.
            lastHistoryTimestamps = new HashMap<>(historyTimestamps);
        }
        return peripherals;
    }

    /**
     * Applied on EnterNormalModeEvent to the whole main page. setGuestBackground below is applied
     * on EnterGuestModeEvent.
     */
    private void setNormalBackground() {
        rlMainPage.setBackgroundResource(R.drawable.custom_bg_home);
    }

    private void setGuestBackground() {
        rlMainPage.setBackgroundResource(R.drawable.common_background);
    }

    /**
     * Alternates between the alternate colour and no background (resource 0) on each call. Three
     * cards styled in a row after a reset get none, alternate, none.
     */
    private void setPagerBackground(ViewPager viewPager) {
        if (showAlternateBackground) {
            viewPager.setBackgroundResource(R.color.main_background_alternate);
        } else {
            viewPager.setBackgroundResource(0);
        }
        showAlternateBackground = !showAlternateBackground;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which the posted runnables check for null.
        // ButterKnife throws IllegalStateException when the bindings are already cleared, and that
        // case is ignored.
        final Unbinder unbinder = this.unbinder;
        try {
            if (unbinder != null) {
                this.unbinder.unbind();
            }
        } catch (final IllegalStateException e) {
            // Ignore if view already unbound
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription ends at the STOP lifecycle event. Events that arrive faster than they
        // are handled are buffered, and delivery on the main thread lets the branches touch views
        // directly. An error is logged, and under Rx rules it also ends the subscription.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof ShowRegionSelectorEvent) {
                        Logger.info("ShowRegionSelectorEvent");
                        showRegionSelector();
                    } else if (event instanceof ShowGlobalHistoryEvent) {
                        Logger.info("ShowGlobalHistoryEvent");
                        showGlobalHistoryEvent();
                    } else if (event instanceof WeatherGeneralInfoReadyEvent) {
                        Logger.info("WeatherGeneralInfoReadyEvent");
                        if (regionFragment != null) {
                            regionFragment.updateWeatherInfo();
                        }
                    } else if (event instanceof RegionListRefreshEvent) {
                        // Returning from the lambda skips only this event. The subscription keeps
                        // running.
                        if (lvRegionSelectorList == null) return;

                        RegionSelectorAdapter regionSelectorAdapter = (RegionSelectorAdapter) lvRegionSelectorList.getAdapter();
                        if (regionSelectorAdapter == null) return;

                        regionSelectorAdapter.notifyDataSetChanged();
                    } else if (event instanceof TabShowEvent) {
                        showTabBar();
                    } else if (event instanceof TabHideEvent) {
                        hideTabBar();
                    } else if (event instanceof RegionChangedEvent) {
                        Logger.info("RegionChangedEvent");
                        if (lvRegionSelectorList == null) return;

                        hideRegionSelector();
                        reloadRegion();
                    } else if (event instanceof GatewayListChangedEvent) {
                        Logger.info("RegionUpdateEvent");
                        // Only the current region's change kind matters. With no user region, the
                        // error is reported and regionId stays null. With a shared-device region,
                        // reloadRegion runs and the event is finished.
                        Map<Integer, RegionManager.RegionChangeType> changeType = RegionManager.INSTANCE.getRegionChanges();
                        Integer regionId = null;
                        try {
                            regionId = RegionManager.INSTANCE.getCurrentRegion().getRegionId();
                        } catch (UserDataRegionNotExistException e) {
                            ErrorLogger.report(e);
                        } catch (SharedDeviceRegionSelectedException e) {
                            reloadRegion();
                            return;
                        }

                        // Device-list and other changes reconcile the cards and header. Unchanged,
                        // added or removed regions only refresh the selector list.
                        if (changeType.containsKey(regionId)) {
                            switch (changeType.get(regionId)) {
                                case NOTHING_CHANGED:
                                    refreshRegionSelectorList();
                                    break;
                                case OTHER_CHANGED:
                                    Logger.info("OTHER_CHANGED");
                                    refreshPeripheralLayouts();
                                    refreshRegionFragment();
                                    break;
                                case REGION_ADDED:
                                case REGION_REMOVED:
                                    Logger.info("REGION ADD/REMOVE");
                                    refreshRegionSelectorList();
                                    break;
                                case DEVICE_LIST_CHANGED:
                                    Logger.info("DEVICE LIST CHANGED");
                                    refreshPeripheralLayouts();
                                    refreshRegionFragment();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (event instanceof BackKeyPressedEvent) {
                        Logger.info("BackKeyPressedEvent");
                        // Back key priority: close the history drawer, else close the selector,
                        // else offer the exit dialog unless the app is busy. The confirm button
                        // calls clearSavedPassword, which requires the host to be MainActivity.
                        if (mDrawerLayout.isDrawerOpen(llGlobalHistory)) {
                            mDrawerLayout.closeDrawer(llGlobalHistory);
                        } else if (regionSelectorOpen) {
                            hideRegionSelector();
                        } else if (!HomeUtils.INSTANCE.isBusy()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.popup_ok));
                            builder.setTitle(R.string.GLOBALEVENT_ALERT_EXIT_TITLE)
                                    .setMessage(R.string.GLOBALEVENT_ALERT_EXIT_CONTENT)
                                    .setPositiveButton(activity.getString(R.string.RELOGIN_CONFIRM), (dialog, which) -> ((MainActivity) activity).clearSavedPassword())
                                    .setNegativeButton(activity.getString(R.string.ALERTMESSAGE_BUTTON_CANCEL), (dialog, which) -> dialog.dismiss())
                                    .setOnCancelListener(DialogInterface::dismiss);
                            AlertDialog logoutAlert = builder.create();
                            logoutAlert.show();
                        }
                    } else if (event instanceof DeviceDataModifiedEvent) {
                        Logger.info("DeviceDataModifiedSuccessEvent");
                        DKPeripheralType type;

                        switch (((DeviceDataModifiedEvent) event).getModifyType()) {
                            case GATEWAY_RENAME:
                                Logger.info("GATEWAY_RENAME");
                                break;
                            case PERIPHERAL_RENAME:
                                Logger.info("PERIPHERAL_RENAME");
                                refreshHistoryList();
                                int id = ((DeviceDataModifiedEvent) event).getPeripheralId();
                                // An id of 0 is treated as no specific peripheral, so only the
                                // history list is refreshed.
                                if (id == 0) {
                                    break;
                                }
                                DKPeripheralInfo info = SmartHomeHolder.getDeviceManager().getPeripheralById(id);
                                if (info == null) {
                                    break;
                                }
                                type = info.getPeripheralType();
                                // A rename reloads only the renamed peripheral's type pager. The
                                // card view stays as it is.
                                notifyPagerChanged(type);
                                break;
                            case GATEWAY_REMOVE:
                                Logger.info("GATEWAY_REMOVE");
                                handleGatewayRemoved();
                                refreshHistoryList();
                                break;
                            case PERIPHERAL_REMOVE:
                                Logger.info("PERIPHERAL_REMOVE");
                                DKPeripheralType removedType = ((DeviceDataModifiedEvent) event).getPeripheralType();
                                if (removedType != null) {
                                    // Removing the last peripheral of a type drops its whole
                                    // layout. Otherwise only that type's pager data is reloaded.
                                    if (PeripheralManager.INSTANCE.getPeripheralCount(removedType) == 0) {
                                        removePeripheralLayout(removedType);
                                    } else {
                                        notifyPagerChanged(removedType);
                                    }
                                }
                                refreshHistoryList();
                                break;
                            case JUST_REFRESH_PERIPHERAL:
                                Logger.info("JUST_REFRESH_PERIPHERAL");
                                int refreshId = ((DeviceDataModifiedEvent) event).getPeripheralId();
                                // As with renames, an id of 0 skips the peripheral refresh.
                                if (refreshId != 0) {
                                    refreshPeripheral(refreshId);
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (event instanceof ConnectivityChangedEvent) {
                        Logger.info("ConnectivityChangedEvent");
                        // Connection status is refreshed before every pager reloads, so the
                        // adapters read the updated status.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (regionFragment != null) {
                                    regionFragment.onConnectivityChanged();
                                }

                                PeripheralManager.INSTANCE.refreshConnectionStatus();
                                notifyAllPagersChanged();
                            }
                        });
                    } else if (event instanceof RegionReloadEvent) {
                        reloadRegion();
                    } else if (event instanceof GuestModeSharedPermissionEvent) {
                        Logger.info("GuestModeSharedPermissionUpdate");
                        // Reload shared region list to refresh shared item name
                        RegionSelectorAdapter adapter = (RegionSelectorAdapter) lvRegionSelectorList.getAdapter();
                        adapter.refreshRegions();
                        adapter.notifyDataSetChanged();
                    } else if (event instanceof EnterGuestModeEvent) {
                        Logger.info("EnterGuestModeEvent");
                        setGuestBackground();
                    } else if (event instanceof EnterNormalModeEvent) {
                        Logger.info("EnterNormalModeEvent");
                        setNormalBackground();
                    } else if (event instanceof TemperatureUnitChangeEvent) {
                        Logger.info("TemperatureUnitChangeEvent");

                        if (regionFragment != null) {
                            regionFragment.updateWeatherInfo();
                        }
                        // A temperature unit change reloads only the weather and thermostat
                        // pagers, and only for types that currently have peripherals.
                        List<DKPeripheralType> settingTypes = getWeatherAndThermostatTypes();
                        for (DKPeripheralType type : settingTypes) {
                            int peripheralCount = PeripheralManager.INSTANCE.getPeripheralCount(type);
                            if (peripheralCount > 0) {
                                notifyPagerChanged(type);
                            }
                        }
                    } else if (event instanceof DistanceUnitChangeEvent) {
                        Logger.info("DistanceUnitChangeEvent");

                        if (regionFragment != null) {
                            regionFragment.onDistanceUnitChanged();
                        }
                    } else if (event instanceof ExternalAppSettingUpdateEvent) {
                        Logger.info("ExternalAppSettingUpdateEvent");
                        updateExternalAppButton();
                    }else if (event instanceof CurrencyUnitChangeEvent) {
                        Logger.info("CurrencyUnitChangeEvent");
                        // A currency change reloads only the power plug pager, and only when at
                        // least one plug exists.
                        int peripheralCount = PeripheralManager.INSTANCE.getPeripheralCount(DKPeripheralType.POWER_PLUG);
                        if (peripheralCount > 0) {
                            notifyPagerChanged(DKPeripheralType.POWER_PLUG);
                        }
                    }
                }, throwable -> Logger.error("RxJava error \n " + throwable));
    }

    /**
     * Returns a new list of the two types whose cards are reloaded when the temperature unit
     * changes.
     */
    private List<DKPeripheralType> getWeatherAndThermostatTypes() {
        List<DKPeripheralType> list = new ArrayList<>();
        list.add(DKPeripheralType.WEATHER);
        list.add(DKPeripheralType.THERMOSTAT);
        return list;
    }
}
