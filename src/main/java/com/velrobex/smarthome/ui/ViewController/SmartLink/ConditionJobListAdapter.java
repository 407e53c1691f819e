/*
 * Feeds the condition list of the SmartLink screen: for the peripheral type last set, it reads
 * condition items from AirQualityFormatter and shows each item's description string in a reused
 * row. Each row's text is white or grey according to the shared itemsEnabled flag. The IP-cam
 * motion condition is handled apart: each time that row is drawn, getMotionState queries every
 * gateway's peripheral and camera motion config. The result sets itemsEnabled and decides whether
 * to show a remind icon that posts IpCamRemindEvent when tapped. Callers set the type and the
 * enabled flag, then reattach the adapter so the rows are rebuilt.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrobex.smarthome.ui.Exceptions.GatewayNotExistException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.R;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKGatewayInfo;
import com.velrobex.smarthomesdk.info.DKIPCamMotionDetectionConfig;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AirQualityFormatter;
import unnamed.ErrorLogger;
import unnamed.IpCamRemindEvent;
import unnamed.JobListAdapter;
import unnamed.PeripheralManager;
import unnamed.EventBus;
import unnamed.SmartLinkConditionItem;

public class ConditionJobListAdapter extends JobListAdapter {
    /**
     * One flag serves every row: setItemEnabled writes it, and getView overwrites it when it draws
     * the motion-detection row, so that row's result also colours the rows drawn after it.
     */
    private boolean itemsEnabled;
    DKPeripheralType peripheralType;

    /**
     * Resolves each gateway's MAC address to a peripheral, keeps those of type IP_CAM, then counts
     * the cameras whose motion config mode is ON; a camera whose config lookup throws counts as
     * off. Example: 3 cameras with 2 on gives PART, 3 on gives ALL, and 0 on or no cameras at all
     * gives NONE.
     */
    public static MotionState getMotionState() {
        List<DKPeripheralInfo> ipCamList = new ArrayList<>();
        try {
            List<DKGatewayInfo> gateways = PeripheralManager.INSTANCE.getGatewayList();
            for (DKGatewayInfo gatewayInfo : gateways) {
                if (gatewayInfo == null) {
                    continue;
                }
                DKPeripheralInfo deviceInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(gatewayInfo.getMacAddress());
                if (deviceInfo != null && deviceInfo.getPeripheralType() == DKPeripheralType.IP_CAM) {
                    ipCamList.add(deviceInfo);
                }
            }

        } catch (GatewayNotExistException e) {
            // A failed gateway lookup is logged and the camera list keeps whatever was collected
            // so far; an empty list yields NONE.
            ErrorLogger.log(e);
        }

        if (ipCamList.size() > 0) {
            int openCount = 0;
            for (DKPeripheralInfo info : ipCamList) {
                if (info == null)
                    continue;
                try {
                    DKIPCamMotionDetectionConfig config = DKCentralController.getInstance().getIPCamMotionDetectionConfig(info.getPeripheralId());
                    if (config != null && config.getMode() == DKIPCamMotionDetectionConfig.IPCAM_MOTION_MODE.IPCAM_MOTION_MODE_ON)
                        openCount++;
                } catch (NotInitializedException e) {
                    ErrorLogger.log(e);
                }
            }
            // The list is non-empty here, so openCount equal to its size means every camera has
            // detection on.
            if (openCount == ipCamList.size()) {
                return MotionState.ALL;
            } else if (openCount > 0 && openCount < ipCamList.size()) {
                return MotionState.PART;
            } else if (openCount == 0) {
                return MotionState.NONE;
            } else {
                return MotionState.NONE;
            }

        }

        return MotionState.NONE;
    }

    public void setPeripheralType(DKPeripheralType peripheralType) {
        this.peripheralType = peripheralType;
    }


    @Override
    public int getCount() {
        // The default is written into the field, so getItem reads the same type from then on.
        if (this.peripheralType == null)
            this.peripheralType = DKPeripheralType.WEATHER;
        try {
            return AirQualityFormatter.INSTANCE.getConditionItems(this.peripheralType).size();
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        return 0;
    }


    @Override
    public Object getItem(int position) {
        try {
            ArrayList<SmartLinkConditionItem> items = AirQualityFormatter.INSTANCE.getConditionItems(this.peripheralType);
            // Out-of-range positions and lookup failures return null, which getView turns into
            // empty text and getAction into UNKNOWN.
            if (position >= 0 && position < items.size())
                return items.get(position);
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A reused row carries the ViewHolder that was set as its tag when it was first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout params on the row's root XML element are
            // not applied.
            convertView = inflater.inflate(R.layout.list_cell_jobs, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        try {
            SmartLinkConditionItem item = (SmartLinkConditionItem) getItem(position);
            // A null item throws here, and the catch leaves the row with empty text.
            holder.tvConditionDesc.setText(item.descResId);

            if(item.conditionType == DKSmartLinkAction.IP_CAM_MOTION_DETECTED){

                // PART and NONE show the remind icon, whose tap posts IpCamRemindEvent; ALL and
                // PART enable the row, NONE disables it. The motion state is queried again on
                // every bind of this row.
                switch (getMotionState()) {
                    case ALL:
                        itemsEnabled = true;
                        holder.ivConditionRemind.setVisibility(View.GONE);
                        break;
                    case PART:
                        itemsEnabled = true;
                        holder.ivConditionRemind.setVisibility(View.VISIBLE);
                        holder.ivConditionRemind.setOnClickListener(view -> EventBus.INSTANCE.post(new IpCamRemindEvent()));
                        break;
                    case NONE:
                        itemsEnabled = false;
                        holder.ivConditionRemind.setVisibility(View.VISIBLE);
                        holder.ivConditionRemind.setOnClickListener(view -> EventBus.INSTANCE.post(new IpCamRemindEvent()));
                        break;
                }

            }else {
                // Rows are recycled, so the icon must be hidden explicitly on rows that are not
                // the motion row.
                holder.ivConditionRemind.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.tvConditionDesc.setText("");
        }

        // Placed after the try so the colour is set even when the item lookup failed.
        if (itemsEnabled) {
            holder.tvConditionDesc.setTextColor(Color.WHITE);
        } else {
            holder.tvConditionDesc.setTextColor(Color.GRAY);
        }

        return convertView;
    }


    /**
     * Any failure, including a null item for an invalid position, maps to UNKNOWN rather than
     * throwing into the click handler.
     */
    DKSmartLinkAction getAction(int position){
        try {
            SmartLinkConditionItem item = (SmartLinkConditionItem) getItem(position);
            return item.conditionType;
        } catch (Exception e){
            return DKSmartLinkAction.UNKNOWN;
        }
    }

    /**
     * Takes effect only when rows are next drawn; SmartLink_Condition reattaches the adapter after
     * calling this.
     */
    public void setItemEnabled(boolean enabled) {
        itemsEnabled = enabled;
    }

    static class ViewHolder {
        @BindView(R.id.tv_condition_desc)
        TextView tvConditionDesc;
        @BindView(R.id.iv_condition_remind)
        ImageView ivConditionRemind;

        /**
         * ButterKnife.bind fills both fields through the generated binding and fails if either
         * view is missing from the row layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Result of getMotionState across all IP cameras: every camera, some, or none with motion
     * detection on.
     */
    public enum MotionState {
        ALL(0), PART(1), NONE(2);

        private int value;

        MotionState(int value) {
            this.value = value;
        }
    }
}
