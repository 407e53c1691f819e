/*
 * Adapts the access points known to WifiApManager to a list of rows. The list is a snapshot of
 * WifiApManager's list plus one trailing entry labelled with a localized string. The snapshot is
 * rebuilt in the constructor and on every notifyDataSetChanged. getView recycles rows through a
 * ViewHolder stored in the view tag, sets the SSID and shows or hides the security icon.
 */
package com.velrobex.smarthome.ui.ViewController.AddGateway;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.info.DKWifiApInfo;

import java.util.ArrayList;

import unnamed.WifiApManager;

public class WifilistAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Holds the scanned entries plus the extra entry, so after construction the size is scan count
     * plus one. Example: 3 scanned points give a count of 4, and position 3 is the extra entry.
     */
    ArrayList<DKWifiApInfo> wifiList = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getWifiApInfo(position);
    }

    public WifilistAdapter(Activity activity) {
        context = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refreshWifiList();
    }

    private void refreshWifiList() {
        // Clearing first means repeated refreshes replace the snapshot instead of appending
        // duplicate entries.
        wifiList.clear();
        wifiList.addAll(WifiApManager.INSTANCE.getWifiApList());

        // add an extra entry after the scanned access points
        DKWifiApInfo noneEntry = new DKWifiApInfo();
        noneEntry.setSSid(context.getString(R.string.addgateway_autoconnect_none));
        wifiList.add(noneEntry);
    }

    /**
     * Overridden so that calling notifyDataSetChanged alone re-reads WifiApManager; the list is
     * refreshed before the views are told to redraw.
     */
    @Override
    public void notifyDataSetChanged() {
        refreshWifiList();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    /**
     * Out-of-range positions, negative or at least getCount(), return null instead of throwing;
     * getItem shares this behaviour.
     */
    public DKWifiApInfo getWifiApInfo(int position) {
        if (position >= 0 && position < getCount()) {
            return wifiList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in the tag, so binding runs only for newly
        // inflated rows.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.wifi_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        final DKWifiApInfo wifiApInfo = getWifiApInfo(position);
        // Reached only for an out-of-range position; the row is returned with whatever text and
        // icon it last had.
        if (wifiApInfo == null) return convertView;
        viewHolder.tvSSID.setText(wifiApInfo.getSSid());
        // security mode 0 means an open network
        if (wifiApInfo.getSecurityMode() == 0)
            viewHolder.ivSecurity.setVisibility(View.INVISIBLE);
        else
            viewHolder.ivSecurity.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Binds in its constructor and discards the Unbinder, so its fields live as long as the row
     * view.
     */
    static class ViewHolder {
        @BindView(R.id.tv_wifi_list_item_ssid)
        TextView tvSSID;

        @BindView(R.id.iv_wifi_list_item_security)
        ImageView ivSecurity;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
