/*
 * Binds eight required child views of one region selector list row into the fields of a
 * RegionSelectorAdapter.ViewHolder, and clears them again on unbind. The adapter's ViewHolder
 * constructor calls ButterKnife.bind once per newly inflated row, and recycled rows reuse that
 * holder. No click listeners are attached, so unbind only nulls fields and rejects a second call.
 */
package com.velrobex.smarthome.ui.ViewController.Main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class RegionSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RegionSelectorAdapter.ViewHolder target;

    /**
     * source is one inflated row. Every lookup is required, so a row layout missing any of the
     * eight IDs makes this constructor throw IllegalStateException naming that field.
     */
    public RegionSelectorAdapter$ViewHolder_ViewBinding(RegionSelectorAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivLocationIndicator = Utils.findRequiredViewAsType(source, R.id.iv_location_indicator, "field 'ivLocationIndicator'", ImageView.class);
        target.ivRegionIndicator = Utils.findRequiredViewAsType(source, R.id.iv_region_indicator, "field 'ivRegionIndicator'", ImageView.class);
        target.ivStatusIndicator = Utils.findRequiredViewAsType(source, R.id.iv_status_indicator, "field 'ivStatusIndicator'", ImageView.class);
        target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
        target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
        target.tvGatewayAmount = Utils.findRequiredViewAsType(source, R.id.tv_gateway_amount, "field 'tvGatewayAmount'", TextView.class);
        target.tvPeripheralAmount = Utils.findRequiredViewAsType(source, R.id.tv_peripheral_amount, "field 'tvPeripheralAmount'", TextView.class);
        target.tvGatewayUnit = Utils.findRequiredViewAsType(source, R.id.tv_gateway_unit, "field 'tvGatewayUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        RegionSelectorAdapter.ViewHolder target = this.target;
        // After the first unbind, target is null, so a repeat call throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLocationIndicator = null;
        target.ivRegionIndicator = null;
        target.ivStatusIndicator = null;
        target.tvRegionName = null;
        target.tvCityName = null;
        target.tvGatewayAmount = null;
        target.tvPeripheralAmount = null;
        target.tvGatewayUnit = null;
    }
}
