/*
 * Binds a PeripheralSelectionList to RecyclerView rows that slide left to show a remove button.
 * Each bind reads the entry's name, icon, flagged state and checked state. A left swipe or an
 * action-icon tap runs DeviceSelectAction, which checks the entry and, after the slide, asks the
 * DeviceRowListener to edit it. Any other swipe result runs DeviceDeselectAction to uncheck it.
 * The checked flag decides whether a rebound row is drawn open, and deletions reach the listener
 * as positions.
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
import unnamed.PeripheralSelectionList.PeripheralSelectionEntry;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

public class DeviceSwipeAdapter extends RecyclerView.Adapter<DeviceSwipeAdapter.DeviceRowViewHolder> implements SwipeableItemAdapter<DeviceSwipeAdapter.DeviceRowViewHolder> {
    /**
     * The list that all positions refer to; the nested actions read and change its entries through
     * their adapter field.
     */
    private PeripheralSelectionList deviceData;
    private DeviceSwipeAdapter.DeviceRowListener listener;
    /**
     * Shared by every row container; the row is found from the clicked view at click time.
     */
    private View.OnClickListener clickListener = view -> DeviceSwipeAdapter.this.onItemClick(view);

    public DeviceSwipeAdapter(PeripheralSelectionList data) {
        this.deviceData = data;
        // Required so that getItemId is used to match rows; ids must be unique per entry and stay
        // fixed.
        this.setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return this.deviceData.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's getPosition value. onCreateViewHolder ignores it, so it
        // only limits which holders are reused for which rows.
        return this.deviceData.getItem(position).getPosition();
    }

    @Override
    public DeviceSwipeAdapter.DeviceRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.widget_swipe_device, viewGroup, false);
        return new DeviceSwipeAdapter.DeviceRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceSwipeAdapter.DeviceRowViewHolder deviceRowViewHolder, int position) {
        PeripheralSelectionEntry peripheralSelectionEntry = this.deviceData.getItem(position);
        deviceRowViewHolder.rowContainer.setOnClickListener(this.clickListener);
        deviceRowViewHolder.titleText.setText(peripheralSelectionEntry.getName());
        // The entry supplies the resource id directly, so no lookup exception can arise here.
        deviceRowViewHolder.statusIcon.setImageResource(peripheralSelectionEntry.getIconResId());
        // Both this lambda and the remove lambda read the row's position when tapped, so a row
        // moved up by a removal still acts on its own entry.
        deviceRowViewHolder.actionIcon.setOnClickListener(view -> new DeviceSelectAction(this, deviceRowViewHolder.getAdapterPosition()).performAction());
        // Flagged entries show the action icon; others hide it without keeping its space.
        int visibility = peripheralSelectionEntry.isFlagged() ? View.VISIBLE : View.GONE;
        deviceRowViewHolder.actionIcon.setVisibility(visibility);
        deviceRowViewHolder.removeButton.setOnClickListener(view -> this.listener.onItemDelete(deviceRowViewHolder.getAdapterPosition()));
        int swipeStateFlags = deviceRowViewHolder.getSwipeStateFlags();
        // The row is recoloured only when the holder's flags have STATE_FLAG_IS_UPDATED; otherwise the
        // background stays as it was. STATE_FLAG_IS_ACTIVE takes priority over STATE_FLAG_SWIPING.
        if ((swipeStateFlags & SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            int backgroundRes = (swipeStateFlags & SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0 ? R.color.QuickStateSit : ((swipeStateFlags & SwipeableItemConstants.STATE_FLAG_SWIPING) != 0 ? R.color.QuickStateAlert : R.color.QuickStateNormal);
            deviceRowViewHolder.rowContainer.setBackgroundResource(backgroundRes);
        }
        // Slide limits are up to 20% of the row width to the left and none to the right. A checked
        // entry binds with the row held at -0.2 (open) and an unchecked one at 0, so an open row
        // stays open after recycling.
        deviceRowViewHolder.setMaxLeftSwipeAmount(-0.2f);
        deviceRowViewHolder.setMaxRightSwipeAmount(0.0f);
        deviceRowViewHolder.setSwipeItemHorizontalSlideAmount(peripheralSelectionEntry.isChecked() ? -0.2f : 0.0f);
    }

    @Override
    public int getItemCount() {
        return this.deviceData.getCount();
    }

    @Override
    public int onGetSwipeReactionType(DeviceSwipeAdapter.DeviceRowViewHolder deviceRowViewHolder, int position, int x, int y) {
        // Swiping is allowed only when (x, y) falls inside the swipeable view; otherwise 0 is
        // returned.
        return !DeviceSwipeAdapter.isPointInView(deviceRowViewHolder.getSwipeableContainerView(), x, y) ? SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY : SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
    }

    @Override
    public void onSetSwipeBackground(DeviceSwipeAdapter.DeviceRowViewHolder deviceRowViewHolder, int position, int type) {
        // The remove button is gone (8) when type is 0, visible (0)
        // otherwise.
        deviceRowViewHolder.removeButton.setVisibility(type == SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND ? View.GONE : View.VISIBLE);
    }

    @Override
    public SwipeResultAction onSwipeItem(DeviceSwipeAdapter.DeviceRowViewHolder deviceRowViewHolder, int position, int result) {
        Log.d("MyDSItemAdapter", "onSwipeItem(position = " + position + ", result = " + result + ")");
        // Non-left results uncheck the entry; a missing position yields no action.
        if (result != SwipeableItemConstants.RESULT_SWIPED_LEFT) {
            if (position == RecyclerView.NO_POSITION) return null;
            return new DeviceDeselectAction(this, position);
        }
        // Left swipes check the entry and leave the row slid open.
        return new DeviceSelectAction(this, position);
    }

    @Override
    public void onSwipeItemStarted(DeviceSwipeAdapter.DeviceRowViewHolder deviceRowViewHolder, int position) {
    }

    /**
     * The listener may be null for toggles and edits, which are then skipped.
     */
    public void setListener(DeviceSwipeAdapter.DeviceRowListener deviceRowListener) {
        this.listener = deviceRowListener;
    }

    /** Redraws the row at position from its entry (for instance closed again after a tap). */
    public void selectItem(int position) {
        this.notifyItemChanged(position);
    }

    /**
     * Applies one selected value to every entry and rebinds all rows; ignored while no list is
     * set.
     */
    public void setSelectionMode(boolean selected) {
        if (this.deviceData != null) {
            this.deviceData.setAllSelected(selected);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Reports the clicked row's item view, always with selected true.
     */
    private void onItemClick(View view) {
        if (this.listener != null) {
            this.listener.onItemToggled(RecyclerViewAdapterUtils.getParentViewHolderItemView(view), true);
        }
    }

    private static boolean isPointInView(View view, int x, int y) {
        // Rounds a positive translation half up (12.6 becomes 13) so the hit area moves with the
        // row; the bounds below are inclusive.
        int translationX = (int)(0.5f + ViewCompat.getTranslationX(view));
        int translationY = (int)(0.5f + ViewCompat.getTranslationY(view));
        int left = view.getLeft() + translationX;
        int right = view.getRight() + translationX;
        int top = view.getTop() + translationY;
        int bottom = view.getBottom() + translationY;
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Handles every swipe result other than left: the row goes back to rest and its entry is
     * unchecked if it was checked.
     */
    static class DeviceDeselectAction
    extends SwipeResultActionDefault {
        private DeviceSwipeAdapter adapter;
        private final int position;

        DeviceDeselectAction(DeviceSwipeAdapter deviceSwipeAdapter, int position) {
            this.adapter = deviceSwipeAdapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            PeripheralSelectionEntry peripheralSelectionEntry = this.adapter.deviceData.getItem(this.position);
            // The row is redrawn only when the flag actually flips.
            if (peripheralSelectionEntry.isChecked()) {
                peripheralSelectionEntry.setChecked(false);
                this.adapter.notifyItemChanged(this.position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // The adapter reference is released after the library's clean-up, so this action
            // cannot be reused.
            this.adapter = null;
        }
    }

    /**
     * Handles left swipes and action-icon taps: the row stays slid open and its entry becomes
     * checked.
     */
    static class DeviceSelectAction
    extends SwipeResultActionMoveToSwipedDirection {
        private DeviceSwipeAdapter adapter;
        /**
         * Set only when this action checked a previously unchecked entry.
         */
        private boolean changed;
        private final int position;

        DeviceSelectAction(DeviceSwipeAdapter deviceSwipeAdapter, int position) {
            this.adapter = deviceSwipeAdapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            // If the position is past the end of the list, the exception is caught and changed
            // stays false, so no edit follows.
            try {
                PeripheralSelectionEntry peripheralSelectionEntry = this.adapter.deviceData.getItem(this.position);
                if (!peripheralSelectionEntry.isChecked()) {
                    peripheralSelectionEntry.setChecked(true);
                    this.adapter.notifyItemChanged(this.position);
                    this.changed = true;
                }
            }
            catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                // empty catch block
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
            // Edit is requested once the slide has finished, and only for an entry this action
            // checked. For example, a second left swipe on a checked row does nothing more.
            if (this.changed) {
                if (this.adapter.listener != null) {
                    this.adapter.listener.onItemEdit(this.position);
                }
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            this.adapter = null;
        }
    }

    /**
     * Caches the row views; the alarmSlideLayout id is also used here as the swipeable container.
     */
    public static class DeviceRowViewHolder
    extends AbstractSwipeableItemViewHolder {
        FrameLayout rowContainer;
        ImageView actionIcon;
        TextView titleText;
        ImageView statusIcon;
        TextView removeButton;

        public DeviceRowViewHolder(View view) {
            super(view);
            this.rowContainer = (FrameLayout) view.findViewById(R.id.alarmSlideLayout);
            this.actionIcon = (ImageView) view.findViewById(R.id.actionIcon);
            this.titleText = (TextView) view.findViewById(R.id.titleText);
            this.statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
            this.removeButton = (TextView) view.findViewById(R.id.removeButton);
        }

        @Override
        public View getSwipeableContainerView() {
            return this.rowContainer;
        }
    }

    /**
     * Row callbacks to the owner: positions for delete and edit, and the row view for toggle.
     */
    public static interface DeviceRowListener {
        public void onItemDelete(int position);

        public void onItemToggled(View view, boolean selected);

        public void onItemEdit(int position);
    }
}
