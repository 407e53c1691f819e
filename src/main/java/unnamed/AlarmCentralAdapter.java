/*
 * Shows the ALARM_CENTRAL peripherals held by PeripheralManager as a RecyclerView list where one
 * row can be checked. loadItems copies each matching peripheral into an AlarmCentralItem.
 * onBindViewHolder redraws each row's check mark from selectedPosition, which stores a peripheral
 * id rather than a row index. A tap on a row toggles that id and rebinds every row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrobex.smarthomesdk.def.DKPeripheralType;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ALARM_CENTRAL peripherals present when the adapter is built, and again on
 * reloadItems.
 */
public class AlarmCentralAdapter extends RecyclerView.Adapter<AlarmCentralAdapter.ViewHolder> {

    /**
     * Peripheral id of the checked row, or -1 when none is checked; each bind compares it with the
     * item's getPeripheralId.
     */
    protected int selectedPosition = -1;

    protected List<AlarmCentralItem> items = new ArrayList<>();
    private int layoutResId;

    public AlarmCentralAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
        loadItems();
    }

    private void loadItems() {
        List<DKPeripheralInfo> peripherals = PeripheralManager.INSTANCE.getPeripheralList();
        for (DKPeripheralInfo peripheralInfo : peripherals) {
            // Null entries are skipped; a list with no central leaves items empty and getItemCount
            // at 0.
            if (peripheralInfo != null && peripheralInfo.getPeripheralType().equals(DKPeripheralType.ALARM_CENTRAL)) {
                items.add(new AlarmCentralItem(peripheralInfo.getPeripheralId(), peripheralInfo.getPeripheralName()));
            }
        }
    }

    /** Lists the ALARM_CENTRAL peripherals again as they are now, keeping the selection. */
    public void reloadItems() {
        // Clearing first keeps a central from appearing twice after a reload.
        items.clear();
        loadItems();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        position = holder.getAdapterPosition();
        final AlarmCentralItem item = items.get(position);
        if (item != null) {
            // The item's own flag is rebuilt from selectedPosition on every bind, so that field
            // alone decides which row is checked.
            if (item.getPeripheralId() == selectedPosition) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }

            holder.nameView.setText(item.getName());
            if (item.isSelected()) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_selected, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // A second tap on the checked central stores -1. A tap on another central, say id 7 while
        // 3 was checked, stores 7, and the full rebind clears the mark on 3.
        holder.nameView.setOnClickListener(v -> {
            if (item.isSelected()) {
                selectedPosition = -1;
                item.setSelected(false);
            } else {
                selectedPosition = item.getPeripheralId();
                item.setSelected(true);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_name_text);
        }
    }
}
