/*
 * Lists the alarm remote keys in the current region that share a group gateway with a given
 * peripheral and are not yet in a RemoteKeyListData, so the user can tick some to add. The
 * constructor builds the candidate list once; a click on a row flips its RemoteKeyItem's
 * selection, and getSelectedIds collects the ticked peripheral ids. If the region or its
 * peripherals can't be read, the list is empty.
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

public class RemoteKeyPickerAdapter extends RecyclerView.Adapter<RemoteKeyPickerAdapter.KeyHolder> {
    private List<RemoteKeyItem> items;

    public RemoteKeyPickerAdapter(int peripheralId, RemoteKeyListData existedItems) {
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
            devices = PeripheralManager.INSTANCE.getPeripherals(regionInfo.getRegionId(), DKPeripheralType.ALARM_REMOTE_KEY);
        } catch (PeripheralInfoArrayEmptyException e) {
            return;
        }

        if (devices.size() == 0) return;

        // Candidates are kept by MAC address because existing entries expose their MAC through
        // getMacAddress().
        List<String> ids = new ArrayList<>();
        for (DKPeripheralInfo device : devices){
            // Compares group gateway ids, so keys on other gateways of the same region are left
            // out.
            if (device.getGroupGatewayId() == peripheralInfo.getGroupGatewayId() ) {
                ids.add(device.getMacAddress());
            }
        }

        for (int index = 0; index < existedItems.getCount(); ++index) {
            final AlarmConditionList.AlarmConditionEntry entry = existedItems.getCondition(index);
            // remove drops only the first match, so a MAC listed twice among the candidates would
            // keep one copy.
            if (ids.contains(entry.getMacAddress())) {
                ids.remove(entry.getMacAddress());
            }
        }

        // Each remaining MAC is looked up again to get its name and peripheral id; MACs with no
        // device are skipped.
        for (String id : ids) {
            DKPeripheralInfo device = DKDeviceManager.getInstance().getPeripheralByMacAddress(id);
            if (device == null) continue;

            items.add(new RemoteKeyItem(device.getPeripheralName(), false, device.getPeripheralId()));
        }
    }

    /**
     * Returns the peripheral ids of selected rows in list order, the form
     * RemoteKeyListData.addPeripherals takes.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> result = new ArrayList<>();
        for (RemoteKeyItem item : items) {
            if (item == null) continue;

            if (item.isSelected()) result.add(item.getPeripheralId());
        }

        return result;
    }

    @Override
    public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater li = LayoutInflater.from(parent.getContext());
        RemoteKeyAddDeviceItemBinding binding =
                DataBindingUtil.inflate(li, R.layout.remote_key_add_device_item,
                        parent, false);
        return new KeyHolder(binding);
    }

    @Override
    public void onBindViewHolder(KeyHolder holder, final int position) {
        final RemoteKeyAddDeviceItemBinding b = holder.getBinding();
        final RemoteKeyItem item = items.get(position);
        b.setItem(item);

        // The click reads the item at the position captured when the row was bound and flips its
        // flag; setSelected notifies the binding, so the adapter sends no change notice.
        holder.container.setOnClickListener(v -> {
            RemoteKeyItem item1 = items.get(position);
            item1.setSelected(!item1.isSelected());
        });

        // Applies the new item at once, so a recycled row doesn't show the previous item's values.
        b.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class KeyHolder extends RecyclerView.ViewHolder {
        private final RemoteKeyAddDeviceItemBinding binding;
        RelativeLayout container;

        KeyHolder(RemoteKeyAddDeviceItemBinding b) {
            super(b.getRoot());
            this.binding = b;
            // The layout must contain a RelativeLayout with id container_view; it is the row's
            // click target.
            this.container = (RelativeLayout) b.getRoot().findViewById(R.id
                    .container_view);
        }

        public RemoteKeyAddDeviceItemBinding getBinding() {
            return binding;
        }
    }
}
