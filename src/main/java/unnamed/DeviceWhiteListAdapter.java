/*
 * Builds its rows once, in the constructor, from the SDK's device list. It looks up the central's
 * gateway, keeps that gateway's peripherals of the given type, and skips those whose MAC address
 * is already among the white list's conditions. Each remaining device becomes a DelayTimeItem. A
 * tap toggles the item's selected flag, which the bound row observes, and getSelectedIds collects
 * the picked peripheral ids for the caller.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices of one type on the central's gateway that are not yet in the given white list,
 * so they can be added to it. A tap picks or unpicks a row.
 */
public class DeviceWhiteListAdapter extends RecyclerView.Adapter<DeviceWhiteListAdapter.Holder> {
    private final List<DelayTimeItem> items = new ArrayList<>();

    public DeviceWhiteListAdapter(int centralId, DKPeripheralType type, WhiteListBase whiteList) {
        DKPeripheralInfo central = SmartHomeHolder.getDeviceManager().getPeripheralById(centralId);
        // An unknown central, or a gateway without a device list, leaves the adapter empty rather
        // than failing.
        if (central == null) return;
        List<DKPeripheralInfo> peripherals = SmartHomeHolder.getDeviceManager()
                .getPeripheralListByGatewayId(central.getGroupGatewayId());
        if (peripherals == null) return;

        // MAC addresses already in the white list. Null entries are skipped, a null white list
        // filters nothing, and matching uses exact string equality.
        List<String> listed = new ArrayList<>();
        if (whiteList != null) {
            for (AlarmConditionList.AlarmConditionEntry entry : whiteList.getConditions()) {
                if (entry != null) listed.add(entry.getMacAddress());
            }
        }
        for (DKPeripheralInfo peripheral : peripherals) {
            if (peripheral == null || peripheral.getPeripheralType() != type) continue;
            if (listed.contains(peripheral.getMacAddress())) continue;
            int icon;
            try {
                // A type with no known icon falls back to 0 instead of aborting the whole list.
                icon = AirQualityFormatter.INSTANCE.getIconResId(type);
            } catch (PeripheralInfoNotExistException e) {
                icon = 0;
            }
            items.add(new DelayTimeItem(peripheral.getPeripheralName(), icon, peripheral.getPeripheralId()));
        }
    }

    /** The peripheral ids of the picked rows, in list order. */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (DelayTimeItem item : items) {
            if (item.isSelected()) ids.add(item.getPeripheralId());
        }
        return ids;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        WhiteListAddDeviceItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.white_list_add_device_item, parent, false);
        return new Holder(binding);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DelayTimeItem item = items.get(position);
        holder.binding.setItem(item);
        // The listener is set again on every bind, so a recycled row toggles the item now at this
        // position; the row redraws through the item's notification.
        holder.binding.container.setOnClickListener(v -> item.setSelected(!item.isSelected()));
        // Binding right away keeps a recycled row from briefly showing the previous item's name or
        // mark.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final WhiteListAddDeviceItemBinding binding;

        Holder(WhiteListAddDeviceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
