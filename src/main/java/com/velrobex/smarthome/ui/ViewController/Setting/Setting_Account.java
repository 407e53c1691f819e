/*
 * Runs the two-tab account screen through its lifecycle. onCreateView inflates and binds the
 * layout, and onStart opens an EventBus subscription that lives until onStop. onResume installs a
 * fresh pager adapter, the tab and page listeners and the user's name, then picks the starting
 * tab; onDestroyView releases the bindings. The tab headers and the pager stay in step both ways:
 * tapping a header moves the pager, and swiping the pager recolors the headers. The starting tab
 * comes from an integer in the fragment arguments.
 */
package com.velrobex.smarthome.ui.ViewController.Setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.MainActivity;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKUserInfo;

import me.grantland.widget.AutofitTextView;

import unnamed.AccountPagerAdapter;
import unnamed.EventBus;
import unnamed.Logger;
import unnamed.ChangeDisplayNameEvent;
import unnamed.ChangePasswordEvent;
import unnamed.ExtraKeys;
import unnamed.FamilySettingHostEvent;
import unnamed.FamilySettingSubuserEvent;
import unnamed.InviteEvent;
import unnamed.InviteListEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LoadTrackingFragmentCompat;
import unnamed.LogoutEvent;
import unnamed.MessageDialogManager;
import unnamed.NoSubUsersEvent;
import unnamed.ScreenNavigator;
import unnamed.SkipEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Account screen with two tabs over a ViewPager. Child pages post events on EventBus, and this
 * screen turns them into navigation.
 */
public class Setting_Account extends LoadTrackingFragmentCompat {
    /**
     * Class Name
     */
    private static final String className = Setting_Account.class.getName();

    /**
     * Parent Activity
     */
    private Activity activity;

    /**
     * GUI Component
     */
    private Unbinder unbinder;
    @BindView(R.id.tab_Left_title)
    AutofitTextView leftTab;
    @BindView(R.id.tab_Right_title)
    AutofitTextView rightTab;
    @BindView(R.id.tv_UserName)
    TextView tvUserName;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.ll_MainSettingBox)
    LinearLayout llMainSetting;
    @BindView(R.id.accound)
    LinearLayout accound;
    @BindView(R.id.user_picture)
    ImageView userPicture;
    /**
     * Local Declaration
     */

    private int initialTab;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the logout branch, which casts it to MainActivity, so this screen must be
        // hosted by that activity.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // The bindings must exist before onStart and onResume touch the tabs and pager; the
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Marks the right header as selected and the left as unselected, the mirror image of
     * highlightLeftTab.
     */
    private void showContent() {
        // prevent async crashing
        if (!isAdded())
            return;

        leftTab.setTextColor(getResources().getColor(R.color.light_gray));
        leftTab.setBackground(getResources().getDrawable(R.drawable.setting_tab_left_off));
        rightTab.setTextColor(Color.WHITE);
        rightTab.setBackground(getResources().getDrawable(R.drawable.setting_tab_right_on));
    }

    private void highlightLeftTab() {
        // prevent async crashing
        if (!isAdded())
            return;

        leftTab.setTextColor(Color.WHITE);
        leftTab.setBackground(getResources().getDrawable(R.drawable.setting_tab_left_on));
        rightTab.setTextColor(getResources().getColor(R.color.light_gray));
        rightTab.setBackground(getResources().getDrawable(R.drawable.setting_tab_right_off));
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new subscription starts on every onStart, and bindUntilEvent(STOP) ends it at onStop,
        // so events posted while the screen is stopped are not handled here. onBackpressureBuffer
        // keeps events that arrive faster than the main thread takes them. An error is logged and
        // ends the stream until the next start.
        EventBus.INSTANCE.toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // A new Bundle is made for each event, and only the branches that pass the tab
                    // key fill it.
                    Bundle bundle = new Bundle();
                    if (event instanceof SkipEvent) {
                        // nothing to do for this event
                    } else if (event instanceof LogoutEvent) {
                        // Casts activity, so a host other than MainActivity would throw
                        // ClassCastException here.
                        MessageDialogManager.INSTANCE.showLoading();
                        ((MainActivity) activity).clearSavedPassword();
                    } else if (event instanceof ChangePasswordEvent) {
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_PASSWORD, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof InviteEvent) {
                        // This is the same key onResume reads for the starting tab, and it carries
                        // 1, the value that selects the right tab there.
                        bundle.putInt(ExtraKeys.Key.SETTINT_ACCOUNT_PAGE_RIGHTPAGE.name(), 1);
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ACCOUNT_USER_MANAGEMENT_INVITE, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof ChangeDisplayNameEvent) {
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_CHANGEDISPLAYNAME, null, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof InviteListEvent) {
                        bundle.putInt(ExtraKeys.Key.SETTINT_ACCOUNT_PAGE_RIGHTPAGE.name(), 1);
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ACCOUNT_USER_MANAGEMENT_LIST_INVITE, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof FamilySettingHostEvent) {
                        bundle.putInt(ExtraKeys.Key.SETTINT_ACCOUNT_PAGE_RIGHTPAGE.name(), 1);
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_HOST, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof FamilySettingSubuserEvent) {
                        bundle.putInt(ExtraKeys.Key.SETTINT_ACCOUNT_PAGE_RIGHTPAGE.name(), 1);
                        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_ACCOUNT_USER_MANAGEMENT_LIST_FAMILYSETTING_SUBUSER, bundle, ScreenNavigator.TransitionType.SLIDE_IN_RIGHT);
                    } else if (event instanceof NoSubUsersEvent && pager.getAdapter() != null) {
                        // the member list is left alone: the family page offers an invitation again
                        pager.getAdapter().notifyDataSetChanged();
                    }
                }, e -> Logger.logError("RxJava error"));
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // initialTab starts at 0, the left tab; without arguments it keeps whatever value it
            // had from an earlier resume.
            initialTab = bundle.getInt(ExtraKeys.Key.SETTINT_ACCOUNT_PAGE_RIGHTPAGE.name(), 0);
        }

        // A new adapter is installed on every resume, so the pager starts again from its first
        // page before the starting tab is applied below.
        pager.setAdapter(new AccountPagerAdapter(getChildFragmentManager()));

        // Each header moves the pager with animation and recolors both headers itself, rather than
        // waiting for onPageSelected.
        leftTab.setOnClickListener(view -> {
            pager.setCurrentItem(0, true);
            highlightLeftTab();
        });
        rightTab.setOnClickListener(view -> {
            pager.setCurrentItem(1, true);
            showContent();
        });
        // Covers swipes, where no header is tapped. Posting to the main looper runs the recoloring
        // after the current callback; the isAdded checks in the color methods cover a detach in
        // between.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // run in main thread
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (position == 0) {
                        highlightLeftTab();
                    } else {
                        showContent();
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        try {
            // If NotInitializedException is thrown, it is logged and the name keeps the layout's
            // text; a null user leaves the name the same way.
            DKUserInfo info = DKCentralController.getInstance().getCurrentUser();
            if (info != null) {
                tvUserName.setText(info.getFirstName() + ' ' + info.getLastName());
            }
        } catch (NotInitializedException e) {
            Log.e(className, e.getMessage());
        }

        // performClick runs the header listeners set above, so they must be installed first. For
        // example, initialTab 1 moves the pager to page 1 and colors the right header. Any value
        // other than 0 or 1 selects neither tab.
        switch (initialTab) {
            case 0:
                leftTab.performClick();
                break;
            case 1:
                rightTab.performClick();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // unbind clears the bound views; the IllegalStateException it throws on a repeated call is
        // ignored.
        super.onDestroyView();
        try {
            if (unbinder != null)
                unbinder.unbind();
        } catch (IllegalStateException ignore) {
            // do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
