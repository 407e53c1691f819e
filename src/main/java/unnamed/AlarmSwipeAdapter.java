/*
 * Feeds an AlarmConditionList into a RecyclerView whose rows can be slid left to reveal a remove
 * button. Each bind reads the entry's name, action icon, flagged state and checked state. A left
 * swipe or a tap on the action icon runs AlarmSelectAction, which checks the entry and, once the
 * slide ends, asks the SwipeRowListener to edit it. Any other swipe result runs
 * AlarmDeselectAction, which unchecks the entry. The checked flag is what keeps a row drawn open
 * across rebinds. Deletions reach the listener as adapter positions.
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

import com.velrobex.smarthome.ui.Exceptions.PeripheralInfoNotExistException;
import unnamed.AlarmConditionList.AlarmConditionEntry;
import android.support.v4.view.ViewCompat;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

public class AlarmSwipeAdapter extends RecyclerView.Adapter<AlarmSwipeAdapter.AlarmRowViewHolder> implements SwipeableItemAdapter<AlarmSwipeAdapter.AlarmRowViewHolder> {
    /**
     * Every id, view-type, bind and count call reads this list, and the nested swipe actions
     * change its entries through their adapter field, so it must be the list the rows show.
     */
    private AlarmConditionList alarmData;
    private AlarmSwipeAdapter.SwipeRowListener listener;
    /**
     * A single listener shared by every row container; it finds the row from the clicked view at
     * click time instead of capturing a position.
     */
    private View.OnClickListener clickListener = view -> AlarmSwipeAdapter.this.onItemClick(view);

    public AlarmSwipeAdapter(AlarmConditionList data) {
        this.alarmData = data;
        // Stable ids let RecyclerView match rows by getItemId across notifyDataSetChanged, so each
        // entry's id must be unique and unchanging.
        this.setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return this.alarmData.getCondition(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's getPosition value serves as the view type, so holders are reused only
        // between entries with equal values; onCreateViewHolder ignores it and always inflates the
        // same layout.
        return this.alarmData.getCondition(position).getPosition();
    }

    @Override
    public AlarmSwipeAdapter.AlarmRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.widget_swipe_alarm, viewGroup, false);
        return new AlarmSwipeAdapter.AlarmRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmSwipeAdapter.AlarmRowViewHolder alarmRowViewHolder, int position) {
        AlarmConditionEntry alarmConditionEntry = this.alarmData.getCondition(position);
        alarmRowViewHolder.rowContainer.setOnClickListener(this.clickListener);
        alarmRowViewHolder.titleText.setText(alarmConditionEntry.getName());
        // An action with no known icon throws PeripheralInfoNotExistException; it is logged, and
        // the icon keeps whatever image the recycled holder showed last.
        try {
            alarmRowViewHolder.statusIcon.setImageResource(AirQualityFormatter.INSTANCE.getActionIconResId(alarmConditionEntry.getAction()));
        } catch (PeripheralInfoNotExistException peripheralInfoNotExistException) {
            ErrorLogger.log(peripheralInfoNotExistException);
        }
        // Both this lambda and the remove lambda read the row's position when tapped, so a row
        // moved up by a removal still acts on its own entry.
        alarmRowViewHolder.actionIcon.setOnClickListener(view -> new AlarmSelectAction(this, alarmRowViewHolder.getAdapterPosition()).performAction());
        // The action icon appears only for flagged entries; GONE also removes its space from the
        // row.
        int visibility = alarmConditionEntry.isFlagged() ? View.VISIBLE : View.GONE;
        alarmRowViewHolder.actionIcon.setVisibility(visibility);
        alarmRowViewHolder.removeButton.setOnClickListener(view -> this.listener.onItemDelete(alarmRowViewHolder.getAdapterPosition()));
        int swipeStateFlags = alarmRowViewHolder.getSwipeStateFlags();
        // The row is recoloured only when the holder's flags have STATE_FLAG_IS_UPDATED; otherwise the
        // background stays as it was. STATE_FLAG_IS_ACTIVE takes priority over STATE_FLAG_SWIPING.
        if ((swipeStateFlags & SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            int backgroundRes = (swipeStateFlags & SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0 ? R.color.QuickStateSit : ((swipeStateFlags & SwipeableItemConstants.STATE_FLAG_SWIPING) != 0 ? R.color.QuickStateAlert : R.color.QuickStateNormal);
            alarmRowViewHolder.rowContainer.setBackgroundResource(backgroundRes);
        }
        // The left slide is capped at 20% of the row width and the right slide at zero, so only a
        // leftward reveal is possible even though onGetSwipeReactionType allows both directions. A
        // checked entry is drawn already slid to -0.2 (open), and an unchecked one at 0 (closed).
        alarmRowViewHolder.setMaxLeftSwipeAmount(-0.2f);
        alarmRowViewHolder.setMaxRightSwipeAmount(0.0f);
        alarmRowViewHolder.setSwipeItemHorizontalSlideAmount(alarmConditionEntry.isChecked() ? -0.2f : 0.0f);
    }

    @Override
    public int getItemCount() {
        return this.alarmData.getCount();
    }

    @Override
    public int onGetSwipeReactionType(AlarmSwipeAdapter.AlarmRowViewHolder alarmRowViewHolder, int position, int x, int y) {
        // Swiping is allowed only when the touch point (x, y) falls inside the swipeable view;
        // otherwise 0 is returned and no swipe starts.
        return !AlarmSwipeAdapter.isPointInView(alarmRowViewHolder.getSwipeableContainerView(), x, y) ? SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY : SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
    }

    @Override
    public void onSetSwipeBackground(AlarmSwipeAdapter.AlarmRowViewHolder alarmRowViewHolder, int position, int type) {
        // The remove button is gone (8) when type is 0
        // and visible (0) for any other value.
        alarmRowViewHolder.removeButton.setVisibility(type == SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND ? View.GONE : View.VISIBLE);
    }

    @Override
    public SwipeResultAction onSwipeItem(AlarmSwipeAdapter.AlarmRowViewHolder alarmRowViewHolder, int position, int result) {
        Log.d("MyDSItemAdapter", "onSwipeItem(position = " + position + ", result = " + result + ")");
        // Any result other than a left swipe unchecks the entry. With no valid position there is
        // nothing to uncheck, so no result action is created.
        if (result != SwipeableItemConstants.RESULT_SWIPED_LEFT) {
            if (position == RecyclerView.NO_POSITION) return null;
            return new AlarmDeselectAction(this, position);
        }
        // A left swipe checks the entry and keeps the row slid open.
        return new AlarmSelectAction(this, position);
    }

    @Override
    public void onSwipeItemStarted(AlarmSwipeAdapter.AlarmRowViewHolder alarmRowViewHolder, int position) {
    }

    /**
     * The listener receives delete, toggle and edit callbacks; onItemClick and AlarmSelectAction
     * skip it while it is null.
     */
    public void setListener(AlarmSwipeAdapter.SwipeRowListener swipeRowListener) {
        this.listener = swipeRowListener;
    }

    /** The entry at position has left the data: the row goes. */
    public void removeItem(int position) {
        this.notifyItemRemoved(position);
    }

    /** Redraws the row at position from its entry (for instance closed again after a tap). */
    public void flagItem(int position) {
        this.notifyItemChanged(position);
    }

    /** Redraws every row from the data. */
    public void refreshAll() {
        this.notifyDataSetChanged();
    }

    /**
     * Sets every entry's selected state through the list and redraws all rows; nothing happens
     * while no list is set.
     */
    public void setSelectionMode(boolean selected) {
        if (this.alarmData != null) {
            this.alarmData.setAllSelected(selected);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Reports the row's item view, found by walking up from the clicked view, always with selected
     * true.
     */
    private void onItemClick(View view) {
        if (this.listener != null) {
            this.listener.onItemToggled(RecyclerViewAdapterUtils.getParentViewHolderItemView(view), true);
        }
    }

    private static boolean isPointInView(View view, int x, int y) {
        // Adding 0.5 and truncating rounds the current translation, so the hit area follows a row
        // that is slid open. For example, translationX -80.0 gives (int)(-79.5) = -79, so a row
        // laid out from 0 to 400 is tested from -79 to 321, and a touch at x 350 over the revealed
        // area starts no swipe.
        int translationX = (int)(0.5f + ViewCompat.getTranslationX(view));
        int translationY = (int)(0.5f + ViewCompat.getTranslationY(view));
        int left = view.getLeft() + translationX;
        int right = view.getRight() + translationX;
        int top = view.getTop() + translationY;
        int bottom = view.getBottom() + translationY;
        // Touches exactly on an edge count as inside.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Swipe result for every non-left swipe: the row returns to rest and its entry's checked flag
     * is cleared.
     */
    static class AlarmDeselectAction
    extends SwipeResultActionDefault {
        private AlarmSwipeAdapter adapter;
        private final int position;

        AlarmDeselectAction(AlarmSwipeAdapter alarmSwipeAdapter, int position) {
            this.adapter = alarmSwipeAdapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            AlarmConditionEntry alarmConditionEntry = this.adapter.alarmData.getCondition(this.position);
            // The row is redrawn only when the flag actually flips, so unchecking an entry that is
            // already unchecked causes no rebind.
            if (alarmConditionEntry.isChecked()) {
                alarmConditionEntry.setChecked(false);
                this.adapter.notifyItemChanged(this.position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // The adapter reference is released after the library's clean-up, so this action
            // cannot be reused afterwards.
            this.adapter = null;
        }
    }

    /**
     * Swipe result for left swipes and action-icon taps: the row stays in the swiped direction,
     * its entry becomes checked, and whether that happened is recorded in changed.
     */
    static class AlarmSelectAction
    extends SwipeResultActionMoveToSwipedDirection {
        private AlarmSwipeAdapter adapter;
        /**
         * True only when this action turned the entry from unchecked to checked; it decides
         * whether onItemEdit is called.
         */
        private boolean changed;
        private final int position;

        AlarmSelectAction(AlarmSwipeAdapter alarmSwipeAdapter, int position) {
            this.adapter = alarmSwipeAdapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            // A position past the end of the list raises IndexOutOfBoundsException, which is
            // caught here, leaving changed false so no edit follows.
            try {
                AlarmConditionEntry alarmConditionEntry = this.adapter.alarmData.getCondition(this.position);
                if (!alarmConditionEntry.isChecked()) {
                    alarmConditionEntry.setChecked(true);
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
            // Edit is requested only after the slide finishes, and only for a fresh check. For
            // example, a second left swipe on an already checked row calls nothing.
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
     * Holds the row's views; rowContainer is the part the swipe library moves and hit-tests.
     */
    public static class AlarmRowViewHolder
    extends AbstractSwipeableItemViewHolder {
        FrameLayout rowContainer;
        ImageView actionIcon;
        ImageView statusIcon;
        TextView titleText;
        TextView removeButton;

        public AlarmRowViewHolder(View view) {
            super(view);
            this.rowContainer = (FrameLayout) view.findViewById(R.id.alarmSlideLayout);
            this.actionIcon = (ImageView) view.findViewById(R.id.actionIcon);
            this.statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
            this.titleText = (TextView) view.findViewById(R.id.titleText);
            this.removeButton = (TextView) view.findViewById(R.id.removeButton);
        }

        @Override
        public View getSwipeableContainerView() {
            return this.rowContainer;
        }
    }

    /**
     * Row callbacks to the owner: delete and edit carry adapter positions, and toggle carries the
     * row's item view.
     */
    public static interface SwipeRowListener {
        public void onItemDelete(int position);

        public void onItemToggled(View view, boolean selected);

        public void onItemEdit(int position);
    }
}
