/*
 * Feeds a RecyclerView the rows of a GroupBrowser data source: group headings, peripherals, an
 * uncategorized row and an add-group row. It also supports drag reordering through the
 * advrecyclerview draggable interface. getItemViewType turns each item's GroupItemType into an
 * int, and createHolder and bindHolder turn that int back to pick the layout and fill it in.
 * Binding reads the edit mode from GroupManagementMain and asks PeripheralTypeChecker whether the
 * browser's peripheral type allows group editing; most taps post events on EventBus, while a few
 * change the selection in the data source and refresh every row. A drag can start only on the
 * paired icon of a peripheral that is in editing state, and each move is applied to the data
 * source before the view is notified.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrobex.smarthome.ui.ViewController.GroupManagement.GroupManagementMain;
import com.velrobex.smarthomesdk.info.DKPeripheralInfo;
import com.velrobex.smarthomesdk.interfaces.IDeviceManager;
import com.velrobex.smarthomesdk.interfaces.SmartHomeAPI;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

public class DeviceListAdapter extends RecyclerView.Adapter implements DraggableItemAdapter {
    private static final String TAG = "bdv";
    /**
     * Supplies the count, each positioned item and its id and type, and the peripheral type that
     * decides editability; moves and selections are also applied here.
     */
    private GroupBrowser dataSource;
    private SmartHomeAPI smartHomeApi;
    private IDeviceManager deviceManager;
    private Context context;
    /**
     * Its isEditMode flag decides which buttons bindHolder shows on group and uncategorized rows.
     */
    private GroupManagementMain groupManagement;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only BaseHolder subclasses.
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // Whether a drag may start here is decided by isSwipeableAt.
        return isSwipeableAt((BaseHolder) holder, position, x, y);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        return createSpanInfo((BaseHolder) holder, position);
    }

    public DeviceListAdapter(GroupBrowser browser, SmartHomeAPI smartHomeApi,
                                 IDeviceManager deviceManager, GroupManagementMain groupManagement) {
        this.dataSource = browser;
        // Stable ids come from getItemId, which uses item ids. Each listed item's id
        // must be unique and must not change while it is shown.
        setHasStableIds(true);
        this.smartHomeApi = smartHomeApi;
        this.deviceManager = deviceManager;
        this.groupManagement = groupManagement;

        context = AppContext.getContext();
    }

    /**
     * getLeft, getRight, getTop and getBottom are in the view's parent coordinates, and every edge
     * counts as inside. With left 10 and right 50, x=50 passes and x=51 fails.
     */
    private static boolean isPointInView(View view, int x, int y) {
        int left = view.getLeft();
        int right = view.getRight();
        int top = view.getTop();
        int bottom = view.getBottom();
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    @Override
    public long getItemId(int position) {
        // Duplicate ids here would break the stable-id contract set in the constructor.
        return dataSource.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the numeric value of the item's GroupItemType. createHolder and
        // bindHolder map it back with fromValue, so the two mappings must agree.
        return dataSource.getItem(position).getType().getValue();
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;

        // Each known type inflates its own layout without attaching it to parent; UNKNOWN and any
        // other value fall through to the final return.
        switch (GroupItemType.fromValue(viewType)) {
            case UNKNOWN:
                break;

            case GROUP:
                view = inflater.inflate(R.layout.view_group_item, parent, false);
                return new GroupHolder(view);

            case PERIPHERAL:
                view = inflater.inflate(R.layout.view_peripheral_item, parent, false);
                return new PeripheralHolder(view);

            case UNCATEGORIZED:
                view = inflater.inflate(R.layout.view_uncategorized_item, parent, false);
                return new UncategorizedHolder(view);

            case ADD_GROUP:
                view = inflater.inflate(R.layout.view_add_group_item, parent, false);
                return new AddGroupHolder(view);

            default:
                break;
        }

        // Reached for UNKNOWN and for any value that matches no listed case.
        return null;
    }

    public void bindHolder(BaseHolder holder, int position) {
        // The type comes from the holder, and each case casts the item at position to the matching
        // class, so the holder and the item must agree.
        final GroupItemType itemType = GroupItemType.fromValue(holder.getItemViewType());
        switch (itemType) {
            case UNKNOWN:
                break;

            case GROUP:
                final GroupItemList.GroupItem groupItem = (GroupItemList.GroupItem) dataSource.getItem(position);
                final GroupHolder groupHolder = (GroupHolder) holder;
                groupHolder.titleText.setText(groupItem.getGroupName());
                // In edit mode the move buttons show and removeButton is GONE. When the peripheral
                // type cannot edit groups it becomes INVISIBLE instead, keeping its layout space.
                if (groupManagement.isEditMode()) {
                    groupHolder.rightButton.setVisibility(View.VISIBLE);
                    groupHolder.leftButton.setVisibility(View.VISIBLE);
                    groupHolder.removeButton.setVisibility(View.GONE);
                    if (!PeripheralTypeChecker.INSTANCE.canEditGroups(dataSource.getPeripheralType())) {
                        groupHolder.removeButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    groupHolder.rightButton.setVisibility(View.GONE);
                    groupHolder.leftButton.setVisibility(View.GONE);
                    // This VISIBLE is overwritten by the branch below: it stays VISIBLE with a
                    // click listener only if groups are editable, and becomes INVISIBLE otherwise.
                    groupHolder.removeButton.setVisibility(View.VISIBLE);
                    if (PeripheralTypeChecker.INSTANCE.canEditGroups(dataSource.getPeripheralType())) {
                        groupHolder.removeButton.setVisibility(View.VISIBLE);
                        groupHolder.removeButton.setOnClickListener(view -> {
                            // Selecting a group's peripherals can change many rows, so every row
                            // is rebound.
                            dataSource.selectGroupPeripherals(groupItem.getGroupId());
                            notifyDataSetChanged();
                        });
                    } else {
                        groupHolder.removeButton.setVisibility(View.INVISIBLE);
                    }

                }

                // Both listeners are set in every mode, even while their buttons are hidden, and
                // the position they capture is renewed only when this row is rebound.
                groupHolder.rightButton.setOnClickListener(view -> EventBus.INSTANCE.post(new ShowDialogEvent(position, groupItem.getGroupId())));
                groupHolder.leftButton.setOnClickListener(view -> EventBus.INSTANCE.post(new RemovePeripheralEvent(position, groupItem.getGroupId())));
                break;
            case PERIPHERAL:
                final GroupItemList.PeripheralItem peripheralItem = (GroupItemList.PeripheralItem) dataSource.getItem(position);
                final PeripheralHolder peripheralHolder = (PeripheralHolder) holder;
                // INVISIBLE rather than GONE keeps the row layout steady while the progress bar
                // comes and goes.
                peripheralHolder.progressBar.setVisibility(peripheralItem.isUpdating() ? View.VISIBLE : View.INVISIBLE);
                // The display name is looked up by MAC address; when nothing matches, nameText is
                // not set here and keeps whatever it last showed.
                final DKPeripheralInfo peripheralInfo = deviceManager.getPeripheralByMacAddress(peripheralItem.getMacAddress());
                if (peripheralInfo != null) {
                    peripheralHolder.nameText.setText(peripheralInfo.getPeripheralName());
                }

                // For a selectable peripheral a tap flips its selection, rebinds just this row and
                // posts a selected or deselected event with the position and MAC. Otherwise it
                // asks for the remove dialog.
                peripheralHolder.toggleButton.setOnClickListener(view -> {
                    if (PeripheralTypeChecker.INSTANCE.isSelectable(peripheralInfo, smartHomeApi, deviceManager)) {
                        peripheralItem.setSelected(!peripheralItem.isSelected());
                        notifyItemChanged(position);
                        if (peripheralItem.isSelected()) {
                            EventBus.INSTANCE.post(new PeripheralSelectedEvent(position, peripheralItem.getMacAddress()));
                        } else {
                            EventBus.INSTANCE.post(new PeripheralDeselectedEvent(position, peripheralItem.getMacAddress()));
                        }
                    } else {
                        // Build-flavor check that skips the remove dialog
                        if ("flavor_main".equals("flavor_partner")) {
                            return;
                        }

                        // Without peripheral info there is no peripheral id, so nothing is posted.
                        if (peripheralInfo == null) {
                            return;
                        }

                        EventBus.INSTANCE.post(new ShowRemoveDialogEvent(position, peripheralInfo.getPeripheralId()));
                    }
                });

                // While editing, the paired icon is shown (isSwipeableAt treats it as the drag
                // handle) and the toggle is hidden; statusIcon changes only when group editing is
                // not allowed.
                if (peripheralItem.isEditing()) {
                    peripheralHolder.pairedIcon.setVisibility(View.VISIBLE);
                    peripheralHolder.toggleButton.setVisibility(View.GONE);
                    if (!PeripheralTypeChecker.INSTANCE.canEditGroups(dataSource.getPeripheralType())) {
                        peripheralHolder.statusIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    peripheralHolder.pairedIcon.setVisibility(View.GONE);
                    peripheralHolder.toggleButton.setVisibility(View.VISIBLE);
                    // The status icon is computed from peripheralInfo even when the lookup above
                    // returned null. The toggle shows icon_select for a selected item and
                    // icon_unselect otherwise.
                    if (PeripheralTypeChecker.INSTANCE.canEditGroups(dataSource.getPeripheralType())) {
                        final int iconId = PeripheralTypeChecker.INSTANCE.getStatusIcon(peripheralInfo, smartHomeApi, deviceManager);
                        peripheralHolder.statusIcon.setVisibility(View.VISIBLE);
                        peripheralHolder.statusIcon.setImageResource(iconId);

                        peripheralHolder.toggleButton.setVisibility(View.VISIBLE);
                        peripheralHolder.toggleButton.setImageResource(peripheralItem.isSelected() ? R.drawable.icon_select : R.drawable.icon_unselect);
                    } else {
                        peripheralHolder.statusIcon.setVisibility(View.INVISIBLE);
                        peripheralHolder.toggleButton.setVisibility(View.GONE);
                    }
                }
                break;

            case UNCATEGORIZED:
                final GroupItemList.UncategorizedItem uncategorizedItem = (GroupItemList.UncategorizedItem) dataSource.getItem(position);
                final UncategorizedHolder uncategorizedHolder = (UncategorizedHolder) holder;
                // The action text appears only when the peripheral type allows group editing and
                // the screen is not in edit mode.
                if (PeripheralTypeChecker.INSTANCE.canEditGroups(dataSource.getPeripheralType()) && !groupManagement.isEditMode()) {
                    uncategorizedHolder.actionText.setVisibility(View.VISIBLE);
                    uncategorizedHolder.actionText.setOnClickListener(view -> {
                        // Selecting the ungrouped peripherals touches many rows, so every row is
                        // rebound.
                        dataSource.selectUngroupedPeripherals();
                        notifyDataSetChanged();
                    });
                } else {
                    uncategorizedHolder.actionText.setVisibility(View.GONE);
                }
                break;

            case ADD_GROUP:
                final GroupItemList.AddGroupItem addGroupItem = (GroupItemList.AddGroupItem) dataSource.getItem(position);
                final AddGroupHolder addGroupHolder = (AddGroupHolder) holder;
                // The add view shows only while the item reports editing; a hidden view cannot be
                // tapped.
                addGroupHolder.addView.setVisibility(addGroupItem.isEditing() ? View.VISIBLE : View.GONE);
                addGroupHolder.addView.setOnClickListener(view -> EventBus.INSTANCE.post(new AddGroupRequestEvent()));
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    /**
     * Only a PERIPHERAL row in editing state whose pairedIcon contains the touch point returns
     * true; every other row type always returns false.
     */
    public boolean isSwipeableAt(BaseHolder holder, int position, int x, int y) {
        final GroupItemType itemType = GroupItemType.fromValue(holder.getItemViewType());
        switch (itemType) {
            case UNKNOWN:
                return false;

            case GROUP:
                return false;

            case PERIPHERAL:
                // The editing state is read from the data item, not from the holder's current
                // visibility.
                if (dataSource.getItem(position).isEditing()) {
                    final PeripheralHolder peripheralHolder = (PeripheralHolder) holder;
                    return isPointInView(peripheralHolder.pairedIcon, x, y);
                } else {
                    return false;
                }

            case UNCATEGORIZED:
                return false;

            case ADD_GROUP:
                return false;

            default:
                return false;
        }
    }

    public ItemDraggableRange createSpanInfo(BaseHolder holder, int position) {
        // The range runs from 1 to count minus 2, keeping the first and last rows out of it. With
        // 10 items it is built from 1 and 8; with 2 items the end (0) is below the start.
        return new ItemDraggableRange(1, getItemCount() - 2);
    }

    @Override
    public void onMoveItem(int fromIndex, int toIndex) {
        // A move onto the same index changes nothing, so neither the data source nor notifyItemMoved is called.
        if (fromIndex == toIndex) {
            return;
        }

        // The data source is moved first, then notifyItemMoved is called with the same two indices.
        dataSource.moveItem(fromIndex, toIndex);
        notifyItemMoved(fromIndex, toIndex);
    }

    @Override
    public void onItemDragStarted(int position) {
        // Starting or finishing a drag rebinds every row, so positions captured by listeners and
        // visibility states are renewed.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int positionStart, int removeCount, boolean swiped) {
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanDrop(int fromIndex, int toIndex) {
        // Any drop inside the draggable range is accepted.
        return true;
    }

    /**
     * Looks up the four views of a group row once, when the holder is created.
     */
    class GroupHolder extends BaseHolder {
        TextView titleText;
        TextView leftButton;
        TextView rightButton;
        TextView removeButton;

        GroupHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_group);
            leftButton = itemView.findViewById(R.id.btn_group_left);
            rightButton = itemView.findViewById(R.id.btn_group_right);
            removeButton = itemView.findViewById(R.id.btn_remove);
        }
    }

    /**
     * Holds the views a peripheral row needs for its progress bar, icons, name and toggle.
     */
    class PeripheralHolder extends BaseHolder {
        View itemView;
        ProgressBar progressBar;
        ImageView statusIcon;
        TextView nameText;
        ImageView toggleButton;
        ImageView pairedIcon;

        PeripheralHolder(View itemView) {
            super(itemView);
            // This field shadows ViewHolder.itemView and holds the content child, not the root
            // view passed to super.
            this.itemView = itemView.findViewById(R.id.device_list_item_content);
            progressBar = itemView.findViewById(R.id.progress_bar);
            statusIcon = itemView.findViewById(R.id.icon_device);
            nameText = itemView.findViewById(R.id.name_device);
            toggleButton = itemView.findViewById(R.id.icon_toggle);
            pairedIcon = itemView.findViewById(R.id.btn_remove_paired);
        }
    }

    class UncategorizedHolder extends BaseHolder {
        TextView actionText;

        UncategorizedHolder(View itemView) {
            super(itemView);
            // Uses the same view id as GroupHolder's removeButton, but looks it up in the
            // uncategorized row's own layout.
            actionText = itemView.findViewById(R.id.btn_remove);
        }
    }

    class AddGroupHolder extends BaseHolder {
        View addView;

        AddGroupHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.main_container);
        }
    }

    /**
     * Common parent for all four holders, so the casts in the draggable callbacks succeed and each
     * holder gets the library's drag state.
     */
    public abstract class BaseHolder extends AbstractDraggableItemViewHolder {
        public BaseHolder(View view) {
            super(view);
        }
    }
}
