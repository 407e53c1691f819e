/*
 * Lists the sirens in the current region that share a group gateway with a given peripheral and
 * are not yet in a SirenKeyListData, so the user can tick some to add. The constructor builds the
 * candidate list once; a click on a row flips its SirenKeyItem's selection, and getSelectedIds
 * gathers the ticked peripheral ids. If the region or its peripherals can't be read, no rows are
 * shown.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoArrayEmptyException;
import com.velrobex.smarthome.ui.Exceptions.SharedDeviceRegionSelectedException;
import com.velrobex.smarthome.ui.Exceptions.UserDataRegionNotExistException;
import com.velrobex.smarthomesdk.control.DKDeviceManager;
import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

public class SirenKeyPickerAdapter extends RecyclerView.Adapter<SirenKeyPickerAdapter.SirenKeyHolder> {
    private List<SirenKeyItem> items;

    public SirenKeyPickerAdapter(int peripheralId, SirenKeyListData selectedItems) {
        DKPeripheralInfo peripheralInfo = DKDeviceManager.getInstance().getPeripheralById(peripheralId);
        // Created before any early return, so a failed lookup leaves an empty list and
        // getItemCount returns 0.
        items = new ArrayList<>();

        CopiedRegionInfo regionInfo = null;
        try {
            regionInfo = RegionManager.INSTANCE.getCurrentRegion();
        } catch (UserDataRegionNotExistException | SharedDeviceRegionSelectedException e) {
            return;
        }

        ArrayList<DKPeripheralInfo> devices = null;
        try {
            // Only peripherals of type SIREN in the current region are candidates.
            devices = PeripheralManager.INSTANCE.getPeripherals(regionInfo.getRegionId(), DKPeripheralType.SIREN);
        } catch (PeripheralInfoArrayEmptyException e) {
            return;
        }

        if (devices.size() == 0) return;

        // Candidates are kept by MAC address because selected entries expose their MAC through
        // getMacAddress().
        List<String> macAddresses = new ArrayList<>();
        for (DKPeripheralInfo device : devices){
            // Matching group gateway ids keeps sirens on other gateways of the region out of the
            // list.
            if (device.getGroupGatewayId() == peripheralInfo.getGroupGatewayId() ) {
                macAddresses.add(device.getMacAddress());
            }
        }

        for (int index = 0; index < selectedItems.getCount(); ++index) {
            final AlarmConditionList.AlarmConditionEntry entry = selectedItems.getCondition(index);
            // remove drops only the first equal MAC, so a MAC listed twice among the candidates
            // would keep one copy.
            if (macAddresses.contains(entry.getMacAddress())) {
                macAddresses.remove(entry.getMacAddress());
            }
        }

        // Each remaining MAC is looked up again for its name and peripheral id; MACs with no
        // device are skipped.
        for (String macAddress : macAddresses) {
            DKPeripheralInfo device = DKDeviceManager.getInstance().getPeripheralByMacAddress(macAddress);
            if (device == null) continue;

            items.add(new SirenKeyItem(device.getPeripheralName(), false, device.getPeripheralId()));
        }
   }

    /**
     * Returns the peripheral ids of ticked rows in list order, the form
     * SirenKeyListData.addPeripherals takes.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> result = new ArrayList<>();
        for (SirenKeyItem item : items) {
            if (item == null) continue;

            if (item.isSelected()) result.add(item.getPeripheralId());
        }

        return result;
    }

    @Override
    public SirenKeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater li = LayoutInflater.from(parent.getContext());
        AlarmCentralSirenAddDeviceListItemBinding binding =
                DataBindingUtil.inflate(li, R.layout.alarm_central_siren_add_device_list_item,
                        parent, false);
        return new SirenKeyHolder(binding);
    }

    @Override
    public void onBindViewHolder(SirenKeyHolder holder, final int position) {
        final AlarmCentralSirenAddDeviceListItemBinding b = holder.getBinding();
        final SirenKeyItem item = items.get(position);
        b.setDevice(item);
        // The click reads the item at the position captured at bind time and flips its flag;
        // setSelected notifies the binding, so no adapter change notice is sent.
        holder.container.setOnClickListener(v -> {
            SirenKeyItem item1 = items.get(position);
            item1.setSelected(!item1.isSelected());
        });

        // Applies the new item at once, so a reused row doesn't briefly show the previous item.
        b.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SirenKeyHolder extends RecyclerView.ViewHolder {
        private final AlarmCentralSirenAddDeviceListItemBinding binding;
        RelativeLayout container;

        SirenKeyHolder(AlarmCentralSirenAddDeviceListItemBinding b) {
            super(b.getRoot());
            this.binding = b;
            this.container = (RelativeLayout) b.getRoot().findViewById(R.id
                    .container_view);
        }

        public AlarmCentralSirenAddDeviceListItemBinding getBinding() {
            return binding;
        }
    }
}
