/*
 * Turns a list of GuestPermissionItem objects into list rows showing guest name, date, weekdays
 * and time, with the date drawn in the item's own color. getView reuses recycled row views and
 * keeps each row's bound widgets in a ViewHolder stored as the view's tag. Lookups therefore
 * happen once per inflated row rather than on every display.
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

import me.grantland.widget.AutofitTextView;

import unnamed.GuestPermissionItem;

public class UIGuestPermissionListAdapter extends ArrayAdapter<GuestPermissionItem> {
    private LayoutInflater inflater;

    public UIGuestPermissionListAdapter(Context context, List<GuestPermissionItem> items) {
        // Resource id 0 is never used, because getView inflates its own layout.
        super(context, 0, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view carries the ViewHolder tag set below when it was first inflated. Since
        // it still shows the previous item, every widget below must be set again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // attachToRoot is false because the ListView adds the row itself; parent only resolves
            // layout params.
            convertView = inflater.inflate(R.layout.list_item_guest_permission, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        GuestPermissionItem guestPermissionItem = getItem(position);

        holder.tvGuestPermissionItemGuestName.setText(guestPermissionItem.getGuestName());
        holder.tvGuestPermissionItemDate.setText(guestPermissionItem.getDateText());
        // The color is reset on every call for the same reuse reason as the text.
        holder.tvGuestPermissionItemDate.setTextColor(guestPermissionItem.getColor());
        holder.tvGuestPermissionItemWorkDay.setText(guestPermissionItem.getWeekText());
        holder.tvGuestPermissionItemTime.setText(guestPermissionItem.getTimeText());

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_guest_permission_item_guest_name)
        AutofitTextView tvGuestPermissionItemGuestName;
        @BindView(R.id.tv_guest_permission_item_date)
        TextView tvGuestPermissionItemDate;
        @BindView(R.id.tv_guest_permission_item_work_day)
        TextView tvGuestPermissionItemWorkDay;
        @BindView(R.id.tv_guest_permission_item_time)
        TextView tvGuestPermissionItemTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
