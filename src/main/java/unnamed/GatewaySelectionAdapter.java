package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.smarthomesdk.info.DKGatewayInfo;

import java.util.List;

/**
 * The gateways to choose one from (the BLE repeater step): a row per gateway with its name and a
 * check mark on the chosen one. Tapping the chosen row again clears the choice; the listener gets
 * the chosen gateway's id, or -1 for none.
 */
public class GatewaySelectionAdapter extends RecyclerView.Adapter<GatewaySelectionAdapter.Holder> {

    public interface OnGatewaySelectedListener {
        void onGatewaySelected(int gatewayId);
    }

    private final List<DKGatewayInfo> gateways;
    private OnGatewaySelectedListener listener;
    private int selectedPosition = -1;

    public GatewaySelectionAdapter(List<DKGatewayInfo> gateways) {
        this.gateways = gateways;
    }

    public void setOnGatewaySelectedListener(OnGatewaySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_region_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(gateways.get(position).getName());
        holder.check.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            selectedPosition = clicked == selectedPosition ? -1 : clicked;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onGatewaySelected(selectedPosition == -1 ? -1 : gateways.get(selectedPosition).getGatewayId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gateways.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            check = itemView.findViewById(R.id.imageView);
        }
    }
}
