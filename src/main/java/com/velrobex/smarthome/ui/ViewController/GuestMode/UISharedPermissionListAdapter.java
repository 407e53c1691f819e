/*
 * Adapts the permission items of a SharedPermissionInfo into list rows for
 * GuestModeSharedPermissionList, each showing a date in the item's color, weekday text and time
 * text. Rows are recycled through convertView, with a ViewHolder kept as the row's tag to avoid
 * repeated view lookups.
 */
package com.velrobex.smarthome.ui.ViewController.GuestMode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrobex.smarthome.R;

import java.util.List;

import unnamed.PermissionItem;

public class UISharedPermissionListAdapter extends ArrayAdapter<PermissionItem> {
    private LayoutInflater inflater;

    public UISharedPermissionListAdapter(Context context, List<PermissionItem> items) {
        super(context, 0, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On reuse every widget is overwritten below, including the date color, so nothing from an
        // earlier item stays visible.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with attachToRoot false so the ListView attaches the row; parent only
            // supplies layout params.
            convertView = inflater.inflate(R.layout.list_item_shared_permission, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // getItem reads from the list given to the constructor, so position must be below
        // getCount.
        PermissionItem item = getItem(position);

        holder.tvSharedPermissionItemDate.setText(item.getDateText());
        holder.tvSharedPermissionItemDate.setTextColor(item.getColor());
        holder.tvSharedPermissionItemWorkDay.setText(item.getWeekText());
        holder.tvSharedPermissionItemTime.setText(item.getTimeText());

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_shared_permission_item_date)
        TextView tvSharedPermissionItemDate;
        @BindView(R.id.tv_shared_permission_item_work_day)
        TextView tvSharedPermissionItemWorkDay;
        @BindView(R.id.tv_shared_permission_item_time)
        TextView tvSharedPermissionItemTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
