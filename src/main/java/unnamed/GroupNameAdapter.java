/*
 * Feeds a ListView-style list of group names to choose from: one row per prebuilt string resource
 * and a final row that opens a dialog for a custom name. Each prebuilt name is made unique against
 * the names RegionManager already holds by appending a counter. Tapping a prebuilt row toggles a
 * single selection kept as a position, which getSelectedName reads back. Every
 * notifyDataSetChanged rebuilds the rows from the resources and RegionManager, so names added
 * since the last rebuild are taken into account. A new custom name is added to RegionManager and
 * announced with a GroupUpdatedEvent; a name that is already taken opens an error dialog instead.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.smarthomesdk.def.DKPeripheralType;

import java.util.ArrayList;

public class GroupNameAdapter extends BaseAdapter {
    /**
     * The order of these 17 ids fixes the row order that selectedPosition indexes into.
     */
    private final static int[] PREBUILD_NAME_IDS = new int[]{
            R.string.common_prebuild_group_name_1,
            R.string.common_prebuild_group_name_2,
            R.string.common_prebuild_group_name_3,
            R.string.common_prebuild_group_name_4,
            R.string.common_prebuild_group_name_5,
            R.string.common_prebuild_group_name_6,
            R.string.common_prebuild_group_name_7,
            R.string.common_prebuild_group_name_8,
            R.string.common_prebuild_group_name_9,
            R.string.common_prebuild_group_name_10,
            R.string.common_prebuild_group_name_11,
            R.string.common_prebuild_group_name_12,
            R.string.common_prebuild_group_name_13,
            R.string.common_prebuild_group_name_14,
            R.string.common_prebuild_group_name_15,
            R.string.common_prebuild_group_name_16,
            R.string.common_prebuild_group_name_17,
    };

    private Activity activity;
    private DKPeripheralType peripheralType;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected; otherwise it is a row position, which stays the same across
     * rebuilds.
     */
    private int selectedPosition = -1;
    private ArrayList<GroupNameItem> items = new ArrayList<>();

    public GroupNameAdapter(Activity activity, DKPeripheralType peripheralType) {
        this.activity = activity;
        this.peripheralType = peripheralType;

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        populateNames();
    }

    private void populateNames() {
        items.clear();

        for (int resId : PREBUILD_NAME_IDS) {
            String name = activity.getString(resId);
            // The suffix starts at 2 and keeps growing until the name is free. If "X" and "X2" are
            // taken, "X" becomes "X2", then "X3", and "X3" is added.
            int i = 2;
            while (RegionManager.INSTANCE.containsGroupName(name)) {
                name = activity.getString(resId) + i;
                i++;
            }
            items.add(new GroupNameItem(GroupNameType.PREBUILD_GROUP_NAME, name));
        }

        // The custom-name row is always last, which makes 18 rows in all.
        items.add(new GroupNameItem(GroupNameType.CUSTOM_GROUP_NAME));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // GroupNameItem does not override hashCode, so this is an identity hash, and it changes
        // every time the rows are rebuilt.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final GroupNameItem item = (GroupNameItem) getItem(position);
        switch (item.type) {
            case PREBUILD_GROUP_NAME:
                // The recycled view is ignored, and a fresh view is inflated on every call.
                view = inflater.inflate(R.layout.view_group_name_builtin_item, null);
                ((TextView) view.findViewById(R.id.name_item)).setText(item.name);
                ((ImageView) view.findViewById(R.id.btn_item_select)).setImageResource(position == selectedPosition ?
                        R.drawable.icon_select : R.drawable.icon_unselect);

                view.setOnClickListener(theView -> {
                    // Tapping the selected row clears the selection, and tapping any other row
                    // moves the selection to it; the refresh then redraws the select icons.
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }

                    notifyDataSetChanged();
                });
                break;

            case CUSTOM_GROUP_NAME:
                view = inflater.inflate(R.layout.view_group_name_add_item, null);
                view.setOnClickListener(theView -> showAddGroupDialog());
                break;

            default:
                break;
        }

        return view;
    }


    /**
     * Returns the name at the selected position as of the latest rebuild, or null when nothing is
     * selected.
     */
    public String getSelectedName() {
        if (selectedPosition < 0) {
            return null;
        } else {
            return ((GroupNameItem) getItem(selectedPosition)).name;
        }
    }

    public void showAddGroupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.AlertDialog));

        final View dialogView = activity.getLayoutInflater().inflate(R.layout.view_add_group_dialog, null);
        EditText editText = dialogView.findViewById(R.id.edit_text);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint("");

        builder.setView(dialogView)
                .setTitle(R.string.manually_create_group_dialog_title)
                .setMessage(R.string.manually_create_group_dialog_message)
                .setPositiveButton(R.string.manually_create_group_dialog_button_add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The text is read from the dialog's view when the button is tapped.
                        String groupName = ((EditText) dialogView.findViewById(R.id.edit_text)).getText().toString();
                        dialogInterface.dismiss();

                        // Empty input is dropped without a message. Whitespace-only input is not
                        // empty, so it goes on to the duplicate check.
                        if (!groupName.isEmpty()) {
                            if (RegionManager.INSTANCE.containsGroupName(groupName)) {
                                showDuplicateNameDialog();
                            } else {
                                // The name is registered before the event is posted. Prebuilt
                                // names that collide with it get a suffix at the next rebuild.
                                RegionManager.INSTANCE.addGroupName(groupName);

                                EventBus.INSTANCE.post(new GroupUpdatedEvent(groupName));
                            }
                        }
                    }

                    private void showDuplicateNameDialog() {
                        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog))
                                .setMessage(R.string.group_add_error_duplicate_name)
                                .setPositiveButton(R.string.common_button_confirm, (dialog, which) -> dialog.dismiss())
                                .create()
                                .show();
                    }
                })
                .setNegativeButton(R.string.manually_create_group_dialog_button_cancel, (dialogInterface, which) -> dialogInterface.dismiss())
                .setOnCancelListener(dialogInterface -> dialogInterface.dismiss())
                .create()
                .show();
    }

    @Override
    public void notifyDataSetChanged() {
        populateNames();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from identity hashes of items that are rebuilt on each refresh, so they cannot
        // stay stable.
        return false;
    }

    class GroupNameItem {
        GroupNameType type;
        String name;

        public GroupNameItem(GroupNameType type) {
            this.type = type;
        }

        public GroupNameItem(GroupNameType type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    enum GroupNameType {
        PREBUILD_GROUP_NAME,
        CUSTOM_GROUP_NAME
    }
}
