/*
 * Shows the alarm peripherals of one central unit that match one of four reports chosen by the
 * type argument, as rows bound to the devices_list_item layout. The constructor filters the
 * peripherals once and turns each match into a PeripheralItem with a name and an icon from
 * AirQualityFormatter; the list stays fixed afterwards. Any type outside 1 to 4 leaves the list
 * empty. Peripherals that the formatter cannot map are left out silently.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthomesdk.def.DKPeripheralSignalStrength;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.def.MotionSensorState;
import com.velrobex.smarthomesdk.def.SirenStatus;
import com.velrobex.smarthomesdk.info.DKMotionSensorStatusInfo;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.info.DKSirenStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class PeripheralListAdapter extends RecyclerView.Adapter<PeripheralListAdapter.PeripheralViewHolder> {

    private List<PeripheralItem> items = new ArrayList<>();

    public PeripheralListAdapter(int centralId, int type) {
        items = new ArrayList<>();
        // Cases 1 to 3 filter this list; case 4 looks peripherals up by triggered id instead.
        List<DKPeripheralInfo> peripheralList = AlarmSystemManager.INSTANCE.getAlarmPeripherals(centralId);
        switch (type) {
            // Type 1: peripherals whose signal strength is NONE, with remote keys excluded.
            case 1:
                for (DKPeripheralInfo info : peripheralList) {
                    if (info == null) continue;
                    if (!DKPeripheralSignalStrength.NONE.equals(info.getSignalStrength())) continue;
                    DKPeripheralType peripheralType = info.getPeripheralType();
                    if (DKPeripheralType.ALARM_REMOTE_KEY.equals(peripheralType)) continue;
                    try {
                        int res = AirQualityFormatter.INSTANCE.format(peripheralType);
                        items.add(new PeripheralItem(info.getPeripheralName(), res));
                    } catch (PeripheralInfoNotExistException e) {
                    }
                }
                break;
            // Type 2: low battery among peripherals that have any signal, with remote keys
            // excluded.
            case 2:
                for (DKPeripheralInfo info : peripheralList) {
                    if (info == null) continue;
                    DKPeripheralType peripheralType = info.getPeripheralType();
                    if (DKPeripheralType.ALARM_REMOTE_KEY.equals(peripheralType)) continue;
                    // An entry is skipped only when both the current and the scanning signal
                    // strength are NONE; either one being set keeps it.
                    if (DKPeripheralSignalStrength.NONE.equals(info.getSignalStrength()) &&
                            DKPeripheralSignalStrength.NONE.equals(info.getSignalStrengthOfScanning()))
                        continue;
                    // A battery level of 19 is listed; 20 and above is skipped.
                    if (info.getBattery() >= 20) continue;
                    try {
                        int res = AirQualityFormatter.INSTANCE.format(info.getPeripheralType());
                        items.add(new PeripheralItem(info.getPeripheralName(), res));
                    } catch (PeripheralInfoNotExistException e) {
                    }
                }
                break;
            // Type 3: motion sensors in the SENSOR_DROPPED state and sirens reporting
            // ANTI_THEFT_SWITCH_ACTIVE, among peripherals that have any signal; no other
            // peripheral type can pass.
            case 3:
                for (DKPeripheralInfo info : peripheralList) {
                    if (info == null) continue;
                    if (DKPeripheralSignalStrength.NONE.equals(info.getSignalStrength()) &&
                            DKPeripheralSignalStrength.NONE.equals(info.getSignalStrengthOfScanning()))
                        continue;
                    boolean isDropped = false;
                    switch (info.getPeripheralType()) {
                        case MOTION_SENSOR:
                            // The cast relies on a motion sensor's current status being a
                            // DKMotionSensorStatusInfo; a null status counts as not dropped.
                            DKMotionSensorStatusInfo motionSensorStatusInfo = (DKMotionSensorStatusInfo) info.getCurrentStatus();
                            if (motionSensorStatusInfo == null) break;
                            isDropped = motionSensorStatusInfo.getState().equals(MotionSensorState.SENSOR_DROPPED);
                            break;
                        case SIREN:
                            DKSirenStatusInfo sirenStatusInfo = (DKSirenStatusInfo) info.getCurrentStatus();
                            if (sirenStatusInfo == null) break;
                            isDropped = sirenStatusInfo.getSirenStatus().equals(SirenStatus.ANTI_THEFT_SWITCH_ACTIVE);
                            break;
                    }
                    if (!isDropped) continue;
                    try {
                        int res = AirQualityFormatter.INSTANCE.format(info.getPeripheralType());
                        items.add(new PeripheralItem(info.getPeripheralName(), res));
                    } catch (PeripheralInfoNotExistException e) {
                    }
                }
                break;
            // Type 4: triggered peripherals that are door sensors, motion sensors or shock
            // detectors.
            case 4:
                for (int id : AlarmSystemManager.INSTANCE.getTriggeredPeripheralIds(centralId)) {
                    DKPeripheralInfo info = SmartHomeHolder.getDeviceManager().getPeripheralById(id);
                    // Ids with no known peripheral are skipped.
                    if (info == null) continue;
                    DKPeripheralType peripheralType = info.getPeripheralType();
                    switch (peripheralType) {
                        case HOME_DOOR:
                        case MOTION_SENSOR:
                        case SHOCK_DETECTOR:
                            break;
                        default:
                            // This continue moves on to the next id rather than only leaving the
                            // switch.
                            continue;
                    }
                    try {
                        int res = AirQualityFormatter.INSTANCE.format(peripheralType);
                        items.add(new PeripheralItem(info.getPeripheralName(), res));
                    } catch (PeripheralInfoNotExistException e) {
                    }
                }
                break;
        }
    }

    @Override
    public PeripheralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        DevicesListItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.devices_list_item, parent, false);
        return new PeripheralViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(PeripheralViewHolder holder, int position) {
        DevicesListItemBinding binding = holder.getBinding();
        // Calling executePendingBindings after setItem makes a recycled row show this item at
        // once.
        binding.setItem(items.get(position));

        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PeripheralViewHolder extends RecyclerView.ViewHolder {
        private final DevicesListItemBinding binding;

        PeripheralViewHolder(DevicesListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public DevicesListItemBinding getBinding() {
            return binding;
        }
    }
}
