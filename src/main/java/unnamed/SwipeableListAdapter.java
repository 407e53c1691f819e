/*
 * Shows the entries of a SensorStateHolder as rows that can be dragged to reorder and swiped to
 * select, using the advrecyclerview drag and swipe adapters. The holder owns the data; this
 * adapter reads entries by position, moves them through setLevel and toggles their triggered state
 * through setActive. A left swipe or the action icon runs SelectSwipeAction, which marks the entry
 * and, once the slide ends, reports it through onItemDeleted; a right swipe runs
 * DeselectSwipeAction. Row clicks, delete button presses and completed selections go to the
 * OnItemActionListener given to setListener.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.view.ViewCompat;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;

public class SwipeableListAdapter extends RecyclerView.Adapter<SwipeableListAdapter.SwipeItemViewHolder>
        implements DraggableItemAdapter<SwipeableListAdapter.SwipeItemViewHolder>,
        SwipeableItemAdapter<SwipeableListAdapter.SwipeItemViewHolder> {

    private View.OnClickListener clickListener;
    private OnItemActionListener listener;
    /**
     * The data source; every position-based call here reads from it, so its size and order must
     * match what RecyclerView was last told.
     */
    private SensorStateHolder adapter;

    public SwipeableListAdapter(SensorStateHolder adapter) {
        this.adapter = adapter;
        // One listener instance is shared by every row's container.
        clickListener = this::onViewClicked;
        // Item ids come from each entry's timestamp, so they must be unique within the holder.
        setHasStableIds(true);
    }

    /**
     * The bounds include the view's translation rounded to the nearest pixel: a translationX of
     * 3.6 becomes (int) 4.1 = 4, so a view with left 10 and right 50 covers 14 to 54. Edges count
     * as inside.
     */
    private static boolean isTouchInside(View view, int touchX, int touchY) {
        float translationX = ViewCompat.getTranslationX(view);
        float translationY = ViewCompat.getTranslationY(view);
        int x = (int) (0.5f + translationX);
        int y = (int) (0.5f + translationY);
        int left = view.getLeft() + x;
        int right = view.getRight() + x;
        int top = view.getTop() + y;
        int bottom = view.getBottom() + y;
        return touchX >= left &&
                touchX <= right &&
                touchY >= top &&
                touchY <= bottom;
    }

    /**
     * Setting an empty state array drops pressed and similar states; a null drawable is ignored.
     */
    private static void clearDrawableState(Drawable drawable) {
        int[] state = new int[0];
        if (drawable != null) {
            drawable.setState(state);
        }
    }

    private void onViewClicked(View v) {
        if (listener != null) {
            // Passes the row's root view rather than the clicked child, with useGesture set to
            // true.
            listener.onViewChecked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v), true);
        }
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItem(position).getTimestamp();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the entry's count as the view type; onCreateViewHolder ignores it and inflates the
        // same layout for every type.
        return adapter.getItem(position).getCount();
    }

    @Override
    public SwipeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.adapter_alarm_item, parent, false);
        return new SwipeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SwipeItemViewHolder holder, final int position) {
        SensorStateHolder.SensorEntry item = adapter.getItem(position);
        holder.container.setOnClickListener(clickListener);
        holder.titleView.setText(item.getName());
        holder.subtitleView.setText(item.getPhoneNumber());
        // Bypassed entries show the action and check icons; all others hide both.
        boolean disabled = item.isBypassed();
        holder.actionIcon.setVisibility(disabled ? View.VISIBLE : View.GONE);
        holder.checkIcon.setVisibility(disabled ? View.VISIBLE : View.GONE);

        // The position is read at click time, so the action uses the row's current place after any
        // moves.
        holder.actionIcon.setOnClickListener(view -> new SelectSwipeAction(this, holder.getAdapterPosition()).performAction());
        // The entry captured here is the one bound now, while the position is read at click time.
        holder.deleteIcon.setOnClickListener(view -> listener.onItemAction(holder.getAdapterPosition(), item.getName()));

        // These flags come from the library and describe this holder's current drag and swipe
        // state.
        int pendingFlags = holder.getDragStateFlags();
        int activeFlags = holder.getSwipeStateFlags();
        // This branch runs only when the updated flag is set in the drag or swipe flags. Drag
        // flags win over swipe ones, and the active flag wins over the dragging or swiping flag.
        if ((pendingFlags & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0 ||
                (activeFlags & SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            holder.setSwipeItemHorizontalSlideAmount(!item.isTriggered() ? 0.0f : SwipeableItemConstants.OUTSIDE_OF_THE_WINDOW_LEFT);

            int bgRes = R.color.background_02;
            if ((pendingFlags & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgRes = R.color.resting_ff12;
                clearDrawableState(holder.container.getForeground());
            } else if ((pendingFlags & DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                bgRes = R.color.resting_f10;
            } else if ((activeFlags & SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgRes = R.color.resting_f30;
            } else if ((activeFlags & SwipeableItemConstants.STATE_FLAG_SWIPING) != 0) {
                bgRes = R.color.resting_f11;
            }
            holder.container.setBackgroundResource(bgRes);
        }
        // Limits the slide to a fifth of the item's width to the left and to nothing on the right.
        holder.setMaxLeftSwipeAmount(-0.2f);
        holder.setMaxRightSwipeAmount(0.0f);
        // Triggered entries rest at that left limit and untriggered ones in place; this runs after
        // the flag branch above on every bind.
        holder.setSwipeItemHorizontalSlideAmount(!item.isTriggered() ? 0.0f : -0.2f);
    }

    @Override
    public int getItemCount() {
        return adapter.getSize();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d("MyDSItemAdapter", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");
        // Reorders the holder's data first, then calls notifyItemMoved with the same positions.
        if (fromPosition == toPosition) return;

        adapter.setLevel(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanStartDrag(SwipeItemViewHolder holder, int position, int x, int y) {
        // Converts the touch point into coordinates relative to the container by removing its
        // rounded translation and its left and top edges, then checks the result against the check
        // icon's bounds. Example: x of 120, translation 0 and left 16 give 104.
        View view = holder.container;
        View dragView = holder.checkIcon;

        int touchX = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        int left = view.getLeft();
        int deltaX = x - touchX - left;

        // touchX is reused here to hold the rounded Y translation.
        touchX = (int) (ViewCompat.getTranslationY(view) + 0.5f);
        int top = view.getTop();
        int deltaY = y - touchX - top;

        return isTouchInside(dragView, deltaX, deltaY);
    }

    @Override
    public int onGetSwipeReactionType(SwipeItemViewHolder holder, int position, int x, int y) {
        // A touch on the drag handle blocks swiping so the two gestures do not compete; anywhere
        // else, both horizontal directions are accepted.
        return onCheckCanStartDrag(holder, position, x, y) ? SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY
                : SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
    }

    @Override
    public void onSetSwipeBackground(SwipeItemViewHolder holder, int position, int type) {
        // The neutral background hides the delete button; any other value shows it.
        holder.deleteIcon.setVisibility(type == SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND ? View.GONE : View.VISIBLE);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(SwipeItemViewHolder holder, int position) {
        // No draggable range is given, and onCheckCanDrop accepts every target.
        return null;
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    @Override
    public SwipeResultAction onSwipeItem(SwipeItemViewHolder holder, int position, int result) {
        Log.d("MyDSItemAdapter", "onSwipeItem(position = " + position + ", result = " + result + ")");
        SwipeResultAction action = null;
        // A swipe to the left selects. A swipe to the right deselects only an entry that is already
        // triggered. Any other result deselects when the position is valid. Null means no action.
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                action = new SelectSwipeAction(this, position);
                break;
            case SwipeableItemConstants.RESULT_SWIPED_RIGHT:
                if (adapter.getItem(position).isTriggered()) {
                    action = new DeselectSwipeAction(this, position);
                }
                break;
            default:
                if (position != RecyclerView.NO_POSITION) {
                    action = new DeselectSwipeAction(this, position);
                }
                break;
        }
        return action;
    }

    @Override
    public void onSwipeItemStarted(SwipeItemViewHolder holder, int position) {
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        return true;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sets every entry's enabled state through the holder, then redraws all rows because any of
     * them may change; with a null holder nothing happens.
     */
    public void setAllSelected(boolean checked) {
        if (adapter != null) {
            adapter.setEnabled(checked);
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the swiped entry as triggered while the row slides out in the swipe direction.
     */
    static class SelectSwipeAction extends SwipeResultActionMoveToSwipedDirection {

        private final int position;
        /**
         * Set only when this action changed the entry, so the listener is not told about an entry
         * that was already triggered.
         */
        private boolean selected;
        private SwipeableListAdapter adapter;

        SelectSwipeAction(SwipeableListAdapter adapter, int position) {
            super();
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            // Reads through the outer adapter's holder at the position captured when the swipe
            // finished.
            SensorStateHolder.SensorEntry item = adapter.adapter.getItem(position);
            if (!item.isTriggered()) {
                item.setActive(true);
                adapter.notifyItemChanged(position);
                selected = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
            if (selected && adapter.listener != null) {
                // Reports the position only after the slide animation ends, and only if this
                // action selected the entry.
                adapter.listener.onItemDeleted(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the library is done with this action.
            adapter = null;
        }
    }

    /**
     * Clears the triggered state of the swiped entry, and the row returns to its resting place.
     */
    static class DeselectSwipeAction extends SwipeResultActionDefault {

        private final int position;
        private SwipeableListAdapter adapter;

        DeselectSwipeAction(SwipeableListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            SensorStateHolder.SensorEntry item = adapter.adapter.getItem(position);
            // Entries that are not triggered are left untouched and are not redrawn.
            if (item.isTriggered()) {
                item.setActive(false);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }

    /**
     * Holds the row's views; the container is the part the library slides during a swipe.
     */
    public static class SwipeItemViewHolder extends AbstractDraggableSwipeableItemViewHolder {

        FrameLayout container;
        ImageView checkIcon;
        TextView titleView;
        TextView subtitleView;
        ImageView actionIcon;
        TextView deleteIcon;

        public SwipeItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.adp_base);
            checkIcon = itemView.findViewById(R.id.checked_icon);
            titleView = itemView.findViewById(R.id.adp_alarm_item_title);
            subtitleView = itemView.findViewById(R.id.adp_alarm_item_subtitle);
            actionIcon = itemView.findViewById(R.id.adp_button_action);
            deleteIcon = itemView.findViewById(R.id.adp_button_delete);
        }

        @Override
        public View getSwipeableContainerView() {
            return container;
        }
    }

    /**
     * Callbacks for row events: a completed select swipe, a delete button press with the row's
     * position and name, and a row click.
     */
    public interface OnItemActionListener {
        void onItemDeleted(int position);

        void onItemAction(int position, String name);

        void onViewChecked(View v, boolean useGesture);
    }
}
