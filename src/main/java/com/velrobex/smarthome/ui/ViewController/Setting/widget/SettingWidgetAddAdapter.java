package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.WidgetMemberType;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;

import java.util.List;

/**
 * Rows of Setting_Widget_Management_Add: a region header, or a peripheral/group with its icon and
 * whether it is picked for the widget.
 */
public class SettingWidgetAddAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<Setting_Widget_Management_Add.Data> mList;

    public SettingWidgetAddAdapter(Activity context, List<Setting_Widget_Management_Add.Data> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_setting_widget_add, parent, false);
        }
        Setting_Widget_Management_Add.Data data = mList.get(position);
        TextView region = (TextView) view.findViewById(R.id.tv_setting_widget_add_region);
        View row = view.findViewById(R.id.rl_setting_widget_add_member);
        if (data.isOnlyRegion()) {
            region.setVisibility(View.VISIBLE);
            region.setText(data.getRegionName());
            row.setVisibility(View.GONE);
            return view;
        }
        region.setVisibility(View.GONE);
        row.setVisibility(View.VISIBLE);
        DKWidgetMemberInfo info = data.getMemberInfo();
        boolean isGroup = info.getType() == WidgetMemberType.GROUP;
        ((ImageView) view.findViewById(R.id.iv_setting_widget_add_icon)).setImageResource(isGroup
                ? SettingWidgetUIUtils.getGroupIcon(info.getPeripheralType())
                : SettingWidgetUIUtils.getPeripheralIcon(info.getPeripheralType()));
        ((TextView) view.findViewById(R.id.tv_setting_widget_add_name)).setText(isGroup ? info.getGroupName() : info.getPeripheralName());
        view.findViewById(R.id.iv_setting_widget_add_check).setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
