/*
 * Builds the candidate list once, in the constructor, then shows it as data-bound rows whose tap
 * toggles selection; getSelectedIds reads the result. A candidate must have the given type, be in
 * the current region and on the alarm peripheral's gateway group, and not appear in zoneData or in
 * the alarm's HOME, NORMAL or ALL_DAY zones. Any early return leaves the list empty, so no rows
 * are shown.
 */
package unnamed;

import unnamed.PeripheralSelectionList.PeripheralSelectionEntry;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoArrayEmptyException;
import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists peripherals of one type on the same gateway that are not yet assigned to an alarm zone.
 */
public class PeripheralSelectionAdapter extends RecyclerView.Adapter<PeripheralSelectionAdapter.PeripheralViewHolder> {
    private List<PeripheralItem2> items;

    static class PeripheralViewHolder extends RecyclerView.ViewHolder {
        private final ZoneAddDeviceBinding binding;
        RelativeLayout rowLayout;

        PeripheralViewHolder(ZoneAddDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            rowLayout = (RelativeLayout) binding.getRoot().findViewById(R.id.listRow);
        }

        public ZoneAddDeviceBinding getBinding() {
            return binding;
        }
    }

    public PeripheralSelectionAdapter(int peripheralId, DKPeripheralType type, ZoneConditionBase zoneData) {
        DKPeripheralInfo alarmPeripheral = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        // items is created before any early return, so getItemCount always has a list to size.
        items = new ArrayList<>();
        List<String> devices = new ArrayList<>();

        CopiedRegionInfo region;

        // Without a usable region, or with no peripherals of this type, the constructor stops here
        // and no rows exist.
        try {
            region = RegionManager.INSTANCE.getCurrentRegion();
        } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException err) {

            return;
        }

        List<DKPeripheralInfo> peripherals;

        try {
            peripherals = PeripheralManager.INSTANCE.getPeripheralsByType(region.getRegionId(), type);
        } catch (PeripheralInfoArrayEmptyException e) {

            return;
        }

        if (peripherals.size() == 0) {
            return;
        }

        // Gateway group ids are compared with the alarm peripheral's; for example, a peripheral in
        // group 3 is kept only when the alarm is also in group 3.
        for (DKPeripheralInfo peripheral : peripherals) {
            if (peripheral.getGroupGatewayId() == alarmPeripheral.getGroupGatewayId()) {
                devices.add(peripheral.getMacAddress());
            }
        }
        // skip devices already in this zone
        for (int i = 0; i < zoneData.getCount(); i++) {
            PeripheralSelectionEntry entry = zoneData.getItem(i);
            if (devices.contains(entry.getMacAddress())) {
                devices.remove(entry.getMacAddress());
            }
        }

        // Also excludes MACs in the alarm's HOME, NORMAL and ALL_DAY zones; the SABOTAGE zone is
        // not consulted.
        List<String> assigned = getAssignedMacAddresses(peripheralId);

        for (String mac : devices) {

            if (assigned.contains(mac)) {
                continue;
            }

            // A MAC that the device manager no longer knows is skipped.
            DKPeripheralInfo info = DKDeviceManager.getInstance().getPeripheralByMacAddress(mac);
            if (info == null) {
                continue;
            }

            // Every item starts unselected and uses the type's icon. If the icon lookup fails, the
            // error is logged and that peripheral is left out.
            try {
                items.add(new PeripheralItem2(info.getPeripheralName(), AirQualityFormatter.INSTANCE.getIconResId(type), false, info.getPeripheralId()));
            } catch (PeripheralInfoNotExistException error) {
                ErrorLogger.log(error);
            }
        }
    }

    /**
     * Each zone list is built fresh for alarmId and null entries are skipped. A MAC in several
     * zones appears more than once, which does not affect contains.
     */
    private List<String> getAssignedMacAddresses(int alarmId) {
        List<String> macAddresses = new ArrayList<>();
        List<PeripheralSelectionEntry> entries = new ArrayList<>();

        entries.addAll(new HomeAlarmZoneList(alarmId).getEntries());
        entries.addAll(new NormalAlarmZoneList(alarmId).getEntries());
        entries.addAll(new AllDayAlarmZoneList(alarmId).getEntries());

        for (PeripheralSelectionEntry entry : entries) {
            if (entry != null) {
                macAddresses.add(entry.getMacAddress());
            }
        }

        return macAddresses;
    }

    /**
     * Returns ids, in list order, of the items whose selected flag is set; the list is empty when
     * nothing is selected or no items were built.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();

        for (PeripheralItem2 item : items) {
            if (item != null && item.isSelected()) {
                ids.add(item.getPeripheralId());
            }
        }

        return ids;
    }

    @Override
    public PeripheralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ZoneAddDeviceBinding binder = DataBindingUtil.inflate(inflater, R.layout.zone_add_device, parent, false);
        return new PeripheralViewHolder(binder);
    }

    @Override
    public void onBindViewHolder(PeripheralSelectionAdapter.PeripheralViewHolder peripheralViewHolder, int position) {
        ZoneAddDeviceBinding binding = peripheralViewHolder.getBinding();
        // setItem ties the row to the item so that setSelected updates it. executeBindings applies
        // this now rather than on the next frame, so a recycled row never shows its previous item.
        binding.setItem(items.get(position));
        // The handler uses the position from this bind to find the item to toggle.
        peripheralViewHolder.rowLayout.setOnClickListener(view -> {
            PeripheralItem2 item = items.get(position);
            item.setSelected(!item.isSelected());
        });
        binding.executeBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



}
