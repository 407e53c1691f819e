/*
 * Supplies a ListView with the Wi-Fi access points held by StandAloneManager, followed by one
 * extra entry whose SSID is the "enter Wi-Fi manually" string. The list is rebuilt only in
 * refresh, which runs from the constructor and from notifyDataSetChanged, so the extra entry is
 * always last. Each row shows the SSID and shows the lock icon unless the security mode is 0, and
 * rows are recycled through a ViewHolder stored in the view tag.
 */
package com.velrobex.smarthome.ui.ViewController.AddStandAlone;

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

import unnamed.StandAloneManager;

public class WifilistAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<DKWifiApInfo> wifiApList = new ArrayList<>();
    Context context;

    public WifilistAdapter(Activity cContext) {
        this.context = cContext;
        this.inflater = (LayoutInflater) cContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refresh();
    }

    /**
     * The list is cleared before it is filled again, so repeated calls don't pile up duplicates.
     * For example, 3 scanned access points give a count of 4, with the manual entry at position 3.
     */
    private void refresh() {
        wifiApList.clear();

        wifiApList.addAll(StandAloneManager.INSTANCE.getWifiApList());
        DKWifiApInfo addWifiAp = new DKWifiApInfo();
        addWifiAp.setSSid(context.getString(R.string.add_stand_alone_enter_wifi_manually));
        wifiApList.add(addWifiAp);
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is rebuilt before observers are notified, so the redraw reads the new items and
        // the new count.
        refresh();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wifiApList.size();
    }

    @Override
    public Object getItem(int position) {
        return getWifiApAt(position);
    }

    public DKWifiApInfo getWifiApAt(int position) {
        // An out-of-range position returns null instead of throwing; getView then returns the row
        // without changing it.
        if (position < 0 || position >= getCount())
            return null;

        return wifiApList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {

        @BindView(R.id.tv_ssid)
        TextView tvSSID;
        @BindView(R.id.iv_security)
        ImageView ivSecurity;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already holds its ViewHolder in the tag set below, so views aren't looked
        // up again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.wifi_list_ps, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        DKWifiApInfo wifiApInfo = getWifiApAt(position);
        if (wifiApInfo == null)
            return convertView;

        holder.tvSSID.setText(wifiApInfo.getSSid());

        // INVISIBLE rather than GONE keeps the icon's space, so the SSID text lines up the same
        // way in secured and open rows.
        if (wifiApInfo.getSecurityMode() == 0) {
            holder.ivSecurity.setVisibility(View.INVISIBLE);
        } else {
            holder.ivSecurity.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
