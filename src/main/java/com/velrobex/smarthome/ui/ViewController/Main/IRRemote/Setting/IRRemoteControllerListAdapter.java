/*
 * Supplies the rows of the controller list. The constructor reads the controller list from the
 * peripheral's IR remote status, passes it through the repository's restoreControllers, and wraps
 * each non-null controller as a ControllerItem. getView renders items with recycled ViewHolders.
 * It switches the handle icon and the divider according to the drag mode that the fragment sets
 * before each refresh.
 */
package com.velrobex.smarthome.ui.ViewController.Main.IRRemote.Setting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKIRRemoteType;
import com.velrobex.smarthomesdk.info.DKIRRemoteStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKRemoteController;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.ControllerItem;
import unnamed.RemoteControllerRepository;

class IRRemoteControllerListAdapter extends ArrayAdapter<ControllerItem> {
    private LayoutInflater inflater;
    private boolean dragMode;

    /**
     * Items are loaded only here and never reloaded afterwards, so changed controller data shows
     * only in a new adapter.
     */
    IRRemoteControllerListAdapter(Activity activity, DKPeripheralInfo peripheralInfo) {
        super();

        inflater = activity.getLayoutInflater();
        loadControllers(peripheralInfo);
    }

    void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    private void loadControllers(DKPeripheralInfo peripheralInfo) {
        DKIRRemoteStatusInfo statusInfo = null;

        if (peripheralInfo != null) {
            // The cast assumes the status is an IR remote status; a status of any other type
            // throws ClassCastException.
            statusInfo = (DKIRRemoteStatusInfo) peripheralInfo.getCurrentStatus();
        }

        // A null peripheral or a null status leaves the adapter empty rather than failing.
        if (statusInfo == null) { // exception handling
            return;
        }

        List<DKRemoteController> remoteControllerList = statusInfo.getControllerList();
        List<DKRemoteController> controllerList = RemoteControllerRepository.INSTANCE.restoreControllers(peripheralInfo, remoteControllerList);

        if (controllerList == null) { // exception handling
            return;
        }

        for (DKRemoteController controller : controllerList) {
            if (controller == null) continue;

            // The item reads type, name and id from the captured controller on every call, so
            // changes to that controller object appear on the next redraw.
            ControllerItem controllerItem = new ControllerItem() {
                @Override
                public int getIconRes() {
                    // Only AIR_CONDITION gets the air icon; every other type shows the TV icon.
                    if (controller.getType().equals(DKIRRemoteType.AIR_CONDITION)) {
                        return R.drawable.main_irremote_controller_air;
                    } else {
                        return R.drawable.main_irremote_controller_tv;
                    }
                }

                @Override
                public String getName() {
                    return controller.getName();
                }

                @Override
                public int getId() {
                    return controller.getUniqueId();
                }
            };

            add(controllerItem);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row already carries its holder in its tag, which was set when the row was
        // first inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.screen_main_irremote_setting_controller_listitem, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.ivControllerIcon.setImageResource(getItem(position).getIconRes());

        viewHolder.tvControllerName.setText(getItem(position).getName());

        viewHolder.ivDragManager.setImageResource(dragMode ? R.drawable.irremote_controller_edit_move : R.drawable.irremote_controller_edit);

        // Outside drag mode, only the row at position 4 shows its divider. In drag mode every
        // divider is hidden.
        if (dragMode) {
            viewHolder.ivControllerDivider.setVisibility(View.INVISIBLE);
        } else if (position == 4) {
            viewHolder.ivControllerDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivControllerDivider.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode. The anonymous items here don't override hashCode,
        // so the value comes from ControllerItem or Object, and it moves with the item when rows
        // are reordered.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static class ViewHolder {
        @BindView(R.id.ivControllerIcon)
        ImageView ivControllerIcon;

        @BindView(R.id.tvControllerName)
        AutofitTextView tvControllerName;

        @BindView(R.id.ivDragManager)
        ImageView ivDragManager;

        @BindView(R.id.ivControllerDivider)
        ImageView ivControllerDivider;

        /**
         * The unbinder returned by bind is not kept, so these fields are never cleared.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
