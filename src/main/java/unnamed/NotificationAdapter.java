/*
 * Shows a list of notifications in a RecyclerView, newest first, and passes taps on to a click
 * listener. Adapter positions are mirrored onto list indexes as size - position - 1 in both
 * binding and removal, so the two must stay in step. Each row's holder can expand to show an image
 * loaded through Glide, and it collapses again every time it is rebound.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    public static final String TAG = "atd";

    NotificationClickListener listener;

    /**
     * Holds the caller's list itself, so removals made through removeItem are seen by whoever
     * supplied it.
     */
    public List<Notification> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NotificationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public NotificationAdapter(List<Notification> items, NotificationClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public NotificationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_timeline, parent, false);
        return new NotificationViewHolder(view, listener);
    }

    // Items are shown newest first, i.e. in reverse list order.
    public void bindHolder(NotificationViewHolder holder,
            int position) {
        // A null or empty list binds nothing, matching getItemCount's zero for null.
        if (items == null) {
            return;
        }
        if (items.size() < 1) {
            return;
        }
        // With 5 items, position 0 binds index 4, the last one added, and position 4 binds index
        // 0.
        holder.bind(items.get(items.size() - position - 1));
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void onRangeChanged(int positionStart, int itemCount) {

    }

    /**
     * Images are released first, while the item is still reachable; with 5 items, removing
     * position 1 drops index 3 and tells the view that position 1 went away.
     */
    public void removeItem(int position) {
        items.get(items.size() - position - 1).releaseImages();
        items.remove(items.size() - position - 1);
        notifyItemRemoved(position);
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private final TextView titleView;
        private final TextView subtitleView;
        private final TextView timeView;
        private final ImageView imageView;
        private final ImageView expandButton;
        private final NotificationClickListener listener;
        Notification item;

        public NotificationViewHolder(View view, NotificationClickListener listener) {
            super(view);
            this.listener = listener;
            view.setOnClickListener(this);
            titleView = (TextView) view.findViewById(R.id.item_notification_title_text);
            subtitleView = (TextView) view.findViewById(R.id.item_notification_subtitle_text);
            timeView = (TextView) view.findViewById(R.id.item_notification_time_text);
            imageView = (ImageView) view.findViewById(R.id.item_notification_image);
            expandButton = (ImageView) view.findViewById(R.id.item_notification_expand_button);
            // Toggles on the image's current visibility: a hidden image is shown with the collapse
            // arrow, and a shown one is hidden with the expand arrow.
            expandButton.setOnClickListener(v -> {
                        boolean expanded = false;
                        if (imageView.getVisibility() == View.GONE) {
                            expandButton.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.ic_arrow_collaps));
                            expanded = true;
                        } else {
                            expandButton.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.ic_arrow_expand));
                            expanded = false;
                        }
                        setExpanded(expanded);
                    }
            );
        }

        /**
         * A collapsed row gets bottom padding of the dp59 dimension in place of the image; an
         * expanded row has none.
         */
        private void setExpanded(boolean expanded) {
            if (expanded) {
                imageView.setVisibility(View.VISIBLE);
                itemView.setPadding(0, 0, 0, 0);
            } else {
                imageView.setVisibility(View.GONE);
                float offset = itemView.getContext().getResources().getDimension(R.dimen.dp59);
                itemView.setPadding(0, 0, 0, Math.round(offset));
            }
        }

        /**
         * Holders are recycled, so every bind resets to collapsed and decides the expand button
         * afresh; the bitmap wins over the URL, and with neither the button is hidden.
         */
        public void bind(Notification item) {
            this.item = item;
            titleView.setText(item.getTitle());
            subtitleView.setText(item.getMessage());
            timeView.setText(DateFormats.formatTimestamp(item.getDate().getTime()));
            setExpanded(false);
            if (item.getBitmap() != null) {
                loadImage(itemView, item.getBitmap(), imageView);
            } else if (item.getImageUrl() != null) {
                loadImage(itemView, item.getImageUrl(), imageView);
            } else {
                expandButton.setVisibility(View.GONE);
            }
        }

        /**
         * The path is an Object so Glide can take either a Bitmap or a String; the button is made
         * visible again because a recycled holder may have hidden it.
         */
        private void loadImage(View view, Object path, ImageView imageView) {
            Glide.with(view).load(path).into(imageView);
            expandButton.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.ic_arrow_expand));
            expandButton.setVisibility(View.VISIBLE);
        }

        /**
         * Marks the notification read before handing its intent to the listener.
         */
        @Override
        public void onClick(View view) {
            item.setRead(true);
            listener.onNotificationClick(item.getIntent());
        }

        private int dpToPx(float dp) {
            float density = itemView.getResources().getDisplayMetrics().density;
            return (int) ((dp * density) + 0.5f);
        }
    }
}
