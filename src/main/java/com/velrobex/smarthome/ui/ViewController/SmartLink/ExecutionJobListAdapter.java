/*
 * Feeds the execution list of the SmartLink screen: for the peripheral type last set, it reads
 * execution items from ExecutionTypeManager and shows each item's description string in a reused
 * row. Row text is white or grey according to a flag the caller sets. Unlike the condition
 * adapter, getView never changes that flag, so every row follows the last setItemEnabled call.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.DKSmartLinkAction;

import java.util.ArrayList;

import unnamed.ErrorLogger;
import unnamed.ExecutionTypeManager;
import unnamed.JobListAdapter;
import unnamed.SmartLinkExecutionItem;

public class ExecutionJobListAdapter extends JobListAdapter {
    private boolean itemsEnabled;
    /**
     * Null until set; getCount then substitutes POWER_PLUG, and getItem keeps using that type from
     * then on.
     */
    DKPeripheralType peripheralType;

    public void setPeripheralType(DKPeripheralType peripheralType) {
        this.peripheralType = peripheralType;
    }

    @Override
    public int getCount() {
        if (this.peripheralType == null)
            this.peripheralType = DKPeripheralType.POWER_PLUG;
        try {
            return ExecutionTypeManager.INSTANCE.getExecutionItems(this.peripheralType).size();
        } catch (PeripheralInfoNotExistException e) {
            ErrorLogger.log(e);
        }
        return 0;
    }


    @Override
    public Object getItem(int position) {
        try {
            ArrayList<SmartLinkExecutionItem> items = ExecutionTypeManager.INSTANCE.getExecutionItems(this.peripheralType);
            // Invalid positions and failed lookups yield null, which getView shows as empty text
            // and getAction reports as UNKNOWN.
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
        if (convertView != null) {
            // A reused row already holds its ViewHolder as its tag from the first inflation.
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_cell_execution, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        try {
            SmartLinkExecutionItem item = (SmartLinkExecutionItem) getItem(position);
            // A null item throws here, and the catch blanks the text rather than failing the whole
            // list.
            holder.tvExecutionDesc.setText(item.descResId);
        } catch (Exception e) {
            holder.tvExecutionDesc.setText("");
        }

        if (itemsEnabled) {
            holder.tvExecutionDesc.setTextColor(Color.WHITE);
        } else {
            holder.tvExecutionDesc.setTextColor(Color.GRAY);
        }

        return convertView;
    }


    /**
     * Called by the execution list's click handler; a null item or an item of the wrong type maps
     * to UNKNOWN.
     */
    public DKSmartLinkAction getAction(int position){
        try {
            SmartLinkExecutionItem item = (SmartLinkExecutionItem) getItem(position);
            return item.executionType;
        } catch (Exception e){
            return DKSmartLinkAction.UNKNOWN;
        }
    }

    /**
     * Read at the next getView, so callers reattach the adapter to recolour rows already shown.
     */
    public void setItemEnabled(boolean enabled) {
        itemsEnabled = enabled;
    }

    static class ViewHolder {
        @BindView(R.id.tv_execution_desc)
        TextView tvExecutionDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
