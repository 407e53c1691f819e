/*
 * Builds a RecyclerView list of the alarm conditions for one zone of one central unit. The
 * constructor asks the central controller for the zone's link entries, resolves each one to a
 * peripheral by MAC address and turns it into an AlarmConditionItem, and the list stays fixed
 * after that. Binding inflates the alarm_condition layout through data binding and wires a click
 * only on enabled rows, which passes the MAC address and the zone value to the listener given to
 * setListener. Subclasses only choose the zone.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKAlarmZone;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.velrobex.smarthomesdk.info.DKLinkInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AlarmConditionAdapter extends RecyclerView.Adapter<AlarmConditionAdapter.AlarmConditionHolder> {

    /**
     * Filled once by the constructor; getItemCount and onBindViewHolder read it by position.
     */
    private List<AlarmConditionItem> conditions = new ArrayList<>();

    private DKAlarmZone zone;
    private OnConditionClickListener listener;

    AlarmConditionAdapter(int centralId, DKAlarmZone zone) {
        this.zone = zone;
        List<DKLinkInfo> list = new ArrayList<>();
        // If the controller is not initialised, the exception is logged and the empty list stays,
        // so the adapter shows nothing.
        try {
            list = DKCentralController.getInstance().getAlarmConditionList(centralId, zone);
        } catch (NotInitializedException e) {
            ErrorLogger.log(e);
        }
        // A null result from the controller also leaves the adapter empty.
        if (list == null) {
            return;
        }

        for (DKLinkInfo info : list) {
            if (info == null) continue;
            // Entries with no known peripheral for their MAC address are dropped, so row positions
            // need not match the controller's list indexes.
            DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralByMacAddress(info.getMacAddress());
            if (peripheralInfo == null) continue;
            try {
                // The formatter's result goes in as the item's type argument, which
                // AlarmConditionItem returns from getIconResId; a formatter exception skips only
                // this entry.
                int res = AirQualityFormatter.INSTANCE.format(peripheralInfo.getPeripheralType());
                conditions.add(new AlarmConditionItem(peripheralInfo.getPeripheralName(),
                        res,
                        info.getType(),
                        info.getMacAddress()));
            } catch (PeripheralInfoNotExistException e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public AlarmConditionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AlarmConditionBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.alarm_condition, parent, false);
        return new AlarmConditionHolder(binding);
    }

    @Override
    public void onBindViewHolder(AlarmConditionHolder holder, int position) {
        AlarmConditionBinding binding = holder.getBinding();
        AlarmConditionItem item = conditions.get(position);
        binding.setCondition(item);
        // Only items whose action enabled them (door open or door close) take clicks.
        if (item.isEnabled()) {
            holder.container.setClickable(true);
            holder.container.setOnClickListener(view -> {
                if (listener != null) {
                    // The zone value is sent as the condition type, not the item's action.
                    listener.onConditionClick(item.getMacAddress(), zone.getValue());
                }
            });
        } else {
            holder.container.setClickable(false);
        }
        // Applies the new item at once so that a recycled row does not show the previous one.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    public void setListener(OnConditionClickListener listener) {
        this.listener = listener;
    }

    public interface OnConditionClickListener {
        void onConditionClick(String macAddress, int conditionType);
    }

    static class AlarmConditionHolder extends RecyclerView.ViewHolder {
        private final AlarmConditionBinding binding;
        private RelativeLayout container;

        AlarmConditionHolder(AlarmConditionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The click target is looked up inside the inflated root.
            container = binding.getRoot().findViewById(R.id.container_condition);
        }

        public AlarmConditionBinding getBinding() {
            return binding;
        }
    }
}
