/*
 * Lists the peripherals AlarmSystemManager reports for the central's gateway, read once in the
 * constructor. Each one becomes a row of name and icon. Its peripheral id is kept in a second list
 * at the same index, and a tap on the row passes that id to the listener, if one is set.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices on the central's gateway that could belong to its alarm system but do not yet
 * (AlarmSystemManager.getUnassignedPeripheralsInGateway). A tap hands the row's peripheral id to
 * the listener.
 */
public class UnbindDevicesAdapter extends RecyclerView.Adapter<UnbindDevicesAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int peripheralId);
    }

    private final List<PeripheralItem> items = new ArrayList<>();
    /**
     * Parallel to items: both are filled together in the constructor, so index n of each describes
     * the same peripheral.
     */
    private final List<Integer> peripheralIds = new ArrayList<>();
    private OnItemClickListener listener;

    public UnbindDevicesAdapter(int centralId) {
        for (DKPeripheralInfo info : AlarmSystemManager.INSTANCE.getUnassignedPeripheralsInGateway(centralId)) {
            // A null entry is skipped before either list grows, so the two lists stay the same
            // length.
            if (info == null) continue;
            int icon;
            try {
                icon = AirQualityFormatter.INSTANCE.getIconResId(info.getPeripheralType());
            } catch (PeripheralInfoNotExistException e) {
                icon = 0;
            }
            items.add(new PeripheralItem(info.getPeripheralName(), icon));
            peripheralIds.add(info.getPeripheralId());
        }
    }

    /**
     * Same count as getItemCount.
     */
    public int getDeviceCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        UnbindDeviceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.unbind_device, parent, false);
        return new Holder(binding);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.binding.setItem(items.get(position));
        // The id is read at bind time and captured; since every bind sets a new click listener, a
        // reused holder reports its current row's peripheral.
        int peripheralId = peripheralIds.get(position);
        holder.binding.root.setOnClickListener(v -> {
            // The listener field is read at tap time, so a listener set after the rows were bound
            // still receives their taps, and with none set a tap does nothing.
            if (listener != null) listener.onItemClick(peripheralId);
        });
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final UnbindDeviceBinding binding;

        Holder(UnbindDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
