/*
 * Wires the views of a Main screen into its fields and routes clicks on three of them to its
 * handler methods. The constructor finds each view by resource ID under the given source view,
 * casts it to the field's type and assigns it, so the view hierarchy must already exist when it
 * runs. Three of the views also get debouncing click listeners that call hideRegionSelector,
 * maskClicked and launchExternalApp on the target. unbind undoes all of this exactly once: it
 * nulls each field it set and removes the three listeners.
 */
package com.velrobex.smarthome.ui.ViewController.Main;

import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.SmartHome_VScrollView;

public class Main_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind call is detected.
     */
    private Main target;

    /**
     * Held only so unbind can detach the listener later, since by then the target's
     * ivRegionSelectorBtn field has been nulled.
     */
    private View regionSelectorBtnView;
    private View transparentMaskView;
    private View externalAppView;

    /**
     * Every lookup here is required. If an ID is missing under source, or its view has another
     * type, the Butter Knife helper throws IllegalStateException quoting the description string,
     * and any fields after that point stay unset.
     */
    public Main_ViewBinding(final Main target, View source) {
        this.target = target;

        View view;
        target.llTabWidget = Utils.findRequiredViewAsType(source, R.id.ll_tab_widget, "field 'llTabWidget'", LinearLayout.class);
        target.lvRegionSelectorList = Utils.findRequiredViewAsType(source, R.id.lv_region_selector_list, "field 'lvRegionSelectorList'", ListView.class);
        target.tvNoPeripheral = Utils.findRequiredViewAsType(source, R.id.tv_no_peripheral, "field 'tvNoPeripheral'", TextView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.llGlobalHistory = Utils.findRequiredViewAsType(source, R.id.ll_global_history, "field 'llGlobalHistory'", LinearLayout.class);
        // Clickable views are fetched as a plain View first so that one reference can be cast into
        // the typed field and also kept for the listener. The description names the method as
        // well, so an error for a missing view mentions both bindings.
        view = Utils.findRequiredView(source, R.id.iv_region_selector_btn, "field 'ivRegionSelectorBtn' and method 'hideRegionSelector'");
        target.ivRegionSelectorBtn = Utils.castView(view, R.id.iv_region_selector_btn, "field 'ivRegionSelectorBtn'", ImageView.class);
        regionSelectorBtnView = view;
        // The anonymous listener captures target, so this view keeps the Main object reachable
        // until unbind removes it. A click that arrives before the debouncing listener re-enables
        // itself is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.hideRegionSelector();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_transparent_mask_for_region, "field 'llTransparentMaskForRegion' and method 'maskClicked'");
        target.llTransparentMaskForRegion = Utils.castView(view, R.id.ll_transparent_mask_for_region, "field 'llTransparentMaskForRegion'", LinearLayout.class);
        transparentMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.maskClicked();
            }
        });
        target.llRegionSelector = Utils.findRequiredViewAsType(source, R.id.ll_region_selector, "field 'llRegionSelector'", LinearLayout.class);
        target.lvHistoryList = Utils.findRequiredViewAsType(source, R.id.lv_history_list, "field 'lvHistoryList'", ListView.class);
        target.vScrollView = Utils.findRequiredViewAsType(source, R.id.v_scroll_view, "field 'vScrollView'", SmartHome_VScrollView.class);
        target.ivExternalApp = Utils.findRequiredViewAsType(source, R.id.iv_external_app, "field 'ivExternalApp'", ImageView.class);
        target.tvExternalApp = Utils.findRequiredViewAsType(source, R.id.tv_external_name, "field 'tvExternalApp'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_external_app, "field 'rlExternalApp' and method 'launchExternalApp'");
        target.rlExternalApp = Utils.castView(view, R.id.rl_external_app, "field 'rlExternalApp'", PercentRelativeLayout.class);
        externalAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.launchExternalApp();
            }
        });
        target.rlMainPage = Utils.findRequiredViewAsType(source, R.id.rl_main_page, "field 'rlMainPage'", PercentRelativeLayout.class);
        target.mScrollViewContainer = Utils.findRequiredViewAsType(source, R.id.scroll_view_container, "field 'mScrollViewContainer'", LinearLayout.class);
        target.flRegionFragment = Utils.findRequiredViewAsType(source, R.id.fl_region_fragment, "field 'flRegionFragment'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        Main target = this.target;
        // After the first unbind, target is null, so a repeat call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above still trips on a retry even if a later
        // line throws.
        this.target = null;

        // Nulling each field drops Main's references to the views, so Main code that touches them
        // after unbind sees null.
        target.llTabWidget = null;
        target.lvRegionSelectorList = null;
        target.tvNoPeripheral = null;
        target.mDrawerLayout = null;
        target.llGlobalHistory = null;
        target.ivRegionSelectorBtn = null;
        target.llTransparentMaskForRegion = null;
        target.llRegionSelector = null;
        target.lvHistoryList = null;
        target.vScrollView = null;
        target.ivExternalApp = null;
        target.tvExternalApp = null;
        target.rlExternalApp = null;
        target.rlMainPage = null;
        target.mScrollViewContainer = null;
        target.flRegionFragment = null;

        // Listeners are removed through the stored views, not the target fields that were just
        // nulled. This breaks the link from each view back to the target.
        regionSelectorBtnView.setOnClickListener(null);
        regionSelectorBtnView = null;
        transparentMaskView.setOnClickListener(null);
        transparentMaskView = null;
        externalAppView.setOnClickListener(null);
        externalAppView = null;
    }
}
