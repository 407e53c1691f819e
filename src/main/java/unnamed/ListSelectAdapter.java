/*
 * Single-choice list over the inherited alarm-central items, keeping the choice as a peripheral id
 * in selectedPosition and redrawing every row on each tap so only the chosen row shows the check
 * icon.
 */
package unnamed;

public class ListSelectAdapter extends AlarmCentralAdapter {

    public ListSelectAdapter(int itemLayoutId) {
        super(itemLayoutId);
        // Preselects the first item's id when the superclass constructor has already filled items.
        if (!items.isEmpty()) {
            selectedPosition = items.get(0).getPeripheralId();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int unused) {
        // Each item's selected flag is recomputed from selectedPosition on bind, so the flag
        // follows the stored id.
        int adapterPosition = holder.getAdapterPosition();
        final AlarmCentralItem item = items.get(adapterPosition);
        if (item != null) {
            // set value
            if (item.getPeripheralId() == selectedPosition) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            holder.nameView.setText(item.getName());
            if (item.isSelected()) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_check, 0, 0, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        holder.nameView.setOnClickListener(v -> {
            if (item.isSelected()) {
                item.setSelected(false);
                // Tapping the selected row clears the choice with -1, leaving no row selected.
                selectedPosition = -1;
            } else {
                item.setSelected(true);
                selectedPosition = item.getPeripheralId();
            }
            notifyDataSetChanged();
        });
    }
}
