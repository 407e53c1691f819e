/*
 * Builds its rows once, in the constructor, from the sensor ids AlarmSystemManager reports as
 * triggered for the given central, so the list does not change after that. Each id is resolved
 * through the device manager and turned into a TriggeredDeviceItem holding the sensor's name, icon
 * and state text. Binding only hands that item to the row's data binding.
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
 * The central's zone sensors that are triggered now (door open, motion, shock), each once, with
 * the state that triggers it.
 */
public class TriggeredDevicesAdapter extends RecyclerView.Adapter<TriggeredDevicesAdapter.Holder> {
    private final List<TriggeredDeviceItem> items = new ArrayList<>();

    public TriggeredDevicesAdapter(int centralId) {
        // Ids already taken, so each sensor gives one row, in the order it first appears.
        List<Integer> seen = new ArrayList<>();
        for (int id : AlarmSystemManager.INSTANCE.getTriggeredPeripheralIds(centralId)) {
            // A sensor listed in several zones is reported once per zone.
            if (seen.contains(id)) continue;
            seen.add(id);
            DKPeripheralInfo info = SmartHomeHolder.getDeviceManager().getPeripheralById(id);
            // An id the device manager does not know is dropped, but it stays in seen, so its
            // repeats are skipped without a second lookup.
            if (info == null) continue;
            int state;
            switch (info.getPeripheralType()) {
                case HOME_DOOR:
                    state = R.string.alarm_triggered_door_open;
                    break;
                case MOTION_SENSOR:
                    state = R.string.alarm_triggered_motion;
                    break;
                case SHOCK_DETECTOR:
                    state = R.string.alarm_triggered_shock;
                    break;
                // Inside the for loop, continue moves on to the next id, so any peripheral type
                // other than these three gets no row.
                default:
                    continue;
            }
            int icon;
            try {
                icon = AirQualityFormatter.INSTANCE.getIconResId(info.getPeripheralType());
            } catch (PeripheralInfoNotExistException e) {
                // 0 is used when the formatter has no icon for the type.
                icon = 0;
            }
            items.add(new TriggeredDeviceItem(info.getPeripheralName(), icon, state));
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TriggeredDeviceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.triggered_device, parent, false);
        return new Holder(binding);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.binding.setItem(items.get(position));
        // Applies the item to the views now rather than on a later main-thread pass, so a reused
        // row never shows the previous item's name or state.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TriggeredDeviceBinding binding;

        Holder(TriggeredDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
