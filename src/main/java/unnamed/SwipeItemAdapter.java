/*
 * Shows the entries of an AlarmConditionList as rows that can be swiped left to hold a delete
 * label open. A left swipe or a tap on the row's icon runs SwipeRemoveAction, which marks the
 * entry checked and reports onItemRemoved when its slide animation ends; other swipe results run
 * SwipeKeepAction, which clears checked. Each bind rereads the entry: the checked flag decides
 * whether the row is drawn open, and the flagged (edit-mode) flag decides whether the icon shows.
 * Taps on the row and on the delete label go straight to the Listener.
 */
package unnamed;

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
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

public class SwipeItemAdapter extends RecyclerView.Adapter<SwipeItemAdapter.SwipeItemHolder>
        implements SwipeableItemAdapter<SwipeItemAdapter.SwipeItemHolder> {
    private AlarmConditionList dataSource;

    /**
     * One shared listener is set on every row container; the row is found from the clicked view.
     */
    private View.OnClickListener clickListener;

    private Listener listener;

    public SwipeItemAdapter(AlarmConditionList dataSource) {
        this.dataSource = dataSource;

        clickListener = v -> notifyClick(v);

        // Stable ids come from entry ids, so these must be unique within the data source; both
        // list classes keep them unique through nextId.
        setHasStableIds(true);
    }

    /**
     * Checks if touch point is inside the view, taking the view's translation into account
     *
     * @param view  view with its bounds rectangle
     * @param touchX x-component of touch position
     * @param touchY y-component of touch position
     * @return  true if touch point is inside (or on the boundary) of the view
     */
    private static boolean isTouchInside(View view, int touchX, int touchY) {
        // Translation is rounded by adding 0.5 and truncating, and the bounds are inclusive: a
        // view from 0 to 100 translated by -20.4 gets offset -19 and range -19 to 81, so a touch
        // at 90 is outside.
        final int offsetX = (int) (0.5f + ViewCompat.getTranslationX(view));
        final int offsetY = (int) (0.5f + ViewCompat.getTranslationY(view));
        final int minX = view.getLeft() + offsetX;
        final int maxX = view.getRight() + offsetX;
        final int minY = view.getTop() + offsetY;
        final int maxY = view.getBottom() + offsetY;
        return touchX >= minX && touchX <= maxX && touchY >= minY && touchY <= maxY;
    }

    /**
     * Passes the row's item view with checked always true; nothing happens until setListener has
     * been called.
     */
    private void notifyClick(View v) {
        if (listener != null)
            listener.onItemChecked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v), true);
    }

    @Override
    public long getItemId(int position) {
        return dataSource.getCondition(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // getPosition returns the entry's view type, so this value is a view type, not an index.
        return dataSource.getCondition(position).getPosition();
    }

    @Override
    public SwipeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alarm_central_swipe_item_view, parent, false);
        return new SwipeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(SwipeItemHolder holder, int position) {
        final AlarmConditionList.AlarmConditionEntry entry = dataSource.getCondition(position);

        holder.container.setOnClickListener(clickListener);
        holder.titleView.setText(entry.getName());
        holder.iconView.setOnClickListener(v ->
        {
            // Reads the holder's adapter position at click time rather than the bound position, so
            // the action hits the row where it is now.
            final SwipeRemoveAction action = new SwipeRemoveAction(this, holder.getAdapterPosition());
            action.performAction();
        });
        // The icon shows only while the entry is flagged, which setEditMode sets for all entries.
        holder.iconView.setVisibility(entry.isFlagged() ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(v ->
        {
            // Passes the holder's current adapter position to the Listener.
            listener.onDeleteClick(holder.getAdapterPosition());
        });

        // pick the background according to the swipe state flags
        final int stateFlags = holder.getSwipeStateFlags();
        // The background is replaced only when the updated flag is set. The active flag wins over
        // the swiping flag.
        if ((stateFlags & SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            int bgRes = R.color.swipe_item_state_default;
            if ((stateFlags & SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgRes = R.color.swipe_item_state_flag2;
            } else if ((stateFlags & SwipeableItemConstants.STATE_FLAG_SWIPING) != 0) {
                bgRes = R.color.swipe_item_state_flag1;
            }

            holder.container.setBackgroundResource(bgRes);
        }

        // Amounts are fractions of the row width, and negative means left: the row can slide left
        // by up to a fifth of its width and cannot slide right.
        holder.setMaxLeftSwipeAmount(-0.2f);
        holder.setMaxRightSwipeAmount(0f);
        // A checked entry is drawn slid 20% to the left, so an open row stays open after
        // rebinding; unchecked rows sit at 0.
        holder.setSwipeItemHorizontalSlideAmount(entry.isChecked() ? -0.2f : 0f);
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public int onGetSwipeReactionType(SwipeItemHolder holder, int position, int touchX, int touchY) {
        final View view = holder.getSwipeableContainerView();
        // swiping is only allowed when the touch hits the container
        return isTouchInside(view, touchX, touchY) ? SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H
                : SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    @Override
    public void onSetSwipeBackground(SwipeItemHolder holder, int position, int state) {
        // The delete label shows under the row whenever the swipe background is not neutral, in
        // either direction.
        holder.deleteView.setVisibility(state == SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND ?
                View.GONE : View.VISIBLE);
    }

    @Override
    public void onSwipeItemStarted(SwipeItemHolder holder, int position) {
    }

    @Override
    public SwipeResultAction onSwipeItem(SwipeItemHolder holder, int position, int result) {
        Log.d("MyDSItemAdapter", "onSwipeItem(position = " + position + ", result = " + result + ")");
        // A swipe to the left holds the row open. Any other result closes it, except at
        // RecyclerView.NO_POSITION, where no action is returned.
        if (result == SwipeableItemConstants.RESULT_SWIPED_LEFT) {
            return new SwipeRemoveAction(this, position);
        }
        return (position != RecyclerView.NO_POSITION) ?
                new SwipeKeepAction(this, position) : null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Flags or unflags every entry, then rebinds all rows so each icon follows the new flag; with
     * no data source nothing happens.
     */
    public void setEditMode(boolean editMode) {
        if (dataSource != null) {
            dataSource.setAllSelected(editMode);
            notifyDataSetChanged();
        }
    }

    public interface Listener {
        void onItemChecked(View v, boolean checked);

        /**
         * Called when a SwipeRemoveAction's slide ends, if that action opened an entry that was
         * not already open.
         */
        void onItemRemoved(int position);

        void onDeleteClick(int position);
    }

    /**
     * Opens a row: marks its entry checked, rebinds it, and tells the Listener once the slide
     * animation ends.
     */
    static class SwipeRemoveAction extends SwipeResultActionMoveToSwipedDirection {
        private final int position;
        private SwipeItemAdapter adapter;
        /**
         * True only when this action changed checked, so a row that was already open doesn't
         * report a removal again.
         */
        private boolean changed;

        SwipeRemoveAction(SwipeItemAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            final AlarmConditionList.AlarmConditionEntry entry = adapter.dataSource.getCondition(position);
            if (!entry.isChecked()) {
                entry.setChecked(true);
                adapter.notifyItemChanged(position);
                changed = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
            // Reads adapter, which onCleanUp sets to null, so this has to run before cleanup.
            if (changed && adapter.listener != null) {
                adapter.listener.onItemRemoved(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the action is finished; the action can't do its
            // work after this.
            adapter = null;
        }
    }

    /**
     * Closes a row: clears its entry's checked flag and rebinds it, and does nothing if the row is
     * already closed.
     */
    static class SwipeKeepAction extends SwipeResultActionDefault {
        private final int position;
        private SwipeItemAdapter adapter;

        SwipeKeepAction(SwipeItemAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            final AlarmConditionList.AlarmConditionEntry entry = adapter.dataSource.getCondition(position);
            if (entry.isChecked()) {
                entry.setChecked(false);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }

    public static class SwipeItemHolder extends AbstractSwipeableItemViewHolder {
        TextView deleteView;
        TextView titleView;
        ImageView iconView;
        FrameLayout container;

        public SwipeItemHolder(View itemView) {
            super(itemView);
            // The layout must provide these ids with these view types; container is the part that
            // slides.
            container = (FrameLayout) itemView.findViewById(R.id.container);
            iconView = (ImageView) itemView.findViewById(R.id.rightIcon);
            titleView = (TextView) itemView.findViewById(R.id.title);
            deleteView = (TextView) itemView.findViewById(R.id.delete);
        }

        @Override
        public View getSwipeableContainerView() {
            return container;
        }
    }
}
