/*
 * Backs the widget settings list with one row per widget member plus a trailing row that opens the
 * add screen. The member list is read once from WidgetManager when the adapter is built. Positions
 * below its size show a member, and the position equal to its size shows the add row. A member row
 * shows either a peripheral, with the group it belongs to, or a group whose name is first
 * refreshed from RegionManager. Icons come from SettingWidgetUIUtils, and the add row's buttons
 * hand off to ScreenNavigator.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.WidgetMemberType;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;
import com.velrobex.smarthome.ui.Exceptions.UserDataGroupNotExistException;
import com.velrobex.smarthomesdk.info.DKGroupInfo;

import java.util.List;

import unnamed.ErrorLogger;
import unnamed.RegionManager;
import unnamed.ScreenNavigator;

public class SettingWidgetNormalAdapter extends BaseAdapter {

    private static final String TAG = SettingWidgetNormalAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    private Activity mActivity;

    /**
     * This class never reassigns the list after the constructor, and every position check in
     * getCount and getView is made against its size.
     */
    private List<DKWidgetMemberInfo> mWidgetMemberList = null;

    public SettingWidgetNormalAdapter(Activity context) {
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mActivity = context;

        mWidgetMemberList = WidgetManager.getInstance().getLatestWidgetList();
    }

    /**
     * With three members the count is 4, so positions 0 to 2 are members and position 3 is the add
     * row. An empty list still gives 1, which is the add row alone.
     */
    @Override
    public int getCount() {
        // Add 1 to display "+" button for end user to add member
        return mWidgetMemberList.size() + 1;
    }

    /**
     * Only positions below the list size map to a member, because the trailing add row has no
     * backing item.
     */
    @Override
    public Object getItem(int position) {
        return mWidgetMemberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates item_setting_widget only when no view is handed in for reuse. It then fills either
     * the member part or the add part, depending on whether the position falls inside the list.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_setting_widget, null);
        }

        // Get UI references
        RelativeLayout rlMemberRoot = (RelativeLayout) view.findViewById(R.id.rl_setting_widget_member_root);
        RelativeLayout rlAddRoot = (RelativeLayout) view.findViewById(R.id.rl_setting_widget_add_root);

        // A reused view may come from either kind of row, so each branch sets the visibility of
        // both roots instead of relying on the inflated defaults.
        if (position < mWidgetMemberList.size()) {
            rlMemberRoot.setVisibility(View.VISIBLE);
            rlAddRoot.setVisibility(View.GONE);

            // Get UI references
            TextView tvName = (TextView) view.findViewById(R.id.tv_setting_widget_name);
            TextView tvGroupName = (TextView) view.findViewById(R.id.tv_setting_widget_group_name);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_setting_widget_icon);

            // Set UI value according to it's own type
            DKWidgetMemberInfo memberInfo = mWidgetMemberList.get(position);

            // Any type other than PERIPHERAL is drawn as a group, with the icon chosen from the
            // group's peripheral type.
            if (memberInfo.getType() == WidgetMemberType.PERIPHERAL) {
                // As a peripheral
                ivIcon.setImageResource(SettingWidgetUIUtils.getPeripheralIcon(memberInfo.getPeripheralType()));
                tvName.setText(memberInfo.getPeripheralName());

                // Set corresponding group name to text view
                String grpName = WidgetManager.getInstance()
                        .getGroupNameForPeripheral(memberInfo.getPeripheralMac());
                // A peripheral in no group gets no label, and the view is hidden so that text from
                // a reused row is not shown.
                if (grpName != null) {
                    tvGroupName.setText(grpName);
                    tvGroupName.setVisibility(View.VISIBLE);
                } else {
                    tvGroupName.setVisibility(View.GONE);
                }
            } else {
                // As a group
                ivIcon.setImageResource(SettingWidgetUIUtils.getGroupIcon(memberInfo.getPeripheralType()));
                // The name is written back into the member object itself whenever RegionManager
                // holds a different name for the same group id. If the group no longer exists, the
                // error is only logged and the stored name is shown.
                try {
                    DKGroupInfo dkGroupInfo = RegionManager.INSTANCE.getGroupById(memberInfo.getGroupId());
                    if (!dkGroupInfo.getGroupName().equals(memberInfo.getGroupName())) {
                        memberInfo.setGroupName(dkGroupInfo.getGroupName());
                    }
                } catch (UserDataGroupNotExistException e) {
                    ErrorLogger.logException(e);
                }

                tvName.setText(memberInfo.getGroupName());
                tvGroupName.setVisibility(View.GONE);
            }
        } else {
            rlMemberRoot.setVisibility(View.GONE);
            rlAddRoot.setVisibility(View.VISIBLE);

            // Get UI references
            ImageView ivClickAdd = (ImageView) view.findViewById(R.id.iv_setting_widget_add);
            TextView tvEdit = (TextView) view.findViewById(R.id.tv_setting_widget_edit);
            TextView tvNotify = (TextView) view.findViewById(R.id.tv_setting_widget_notify_content);

            // Set listener to enter add screen
            ivClickAdd.setOnClickListener(view1 -> ScreenNavigator.INSTANCE.showScreen(
                    ScreenNavigator.Screen.SETTING_WIDGET_MANAGEMENT_ADD, null,
                    ScreenNavigator.TransitionType.SLIDE_IN_LEFT));

            // Check whether to enable current clickable icon or not
            if (mWidgetMemberList.size() == 0) {
                // With no members there is nothing to edit, so the notice replaces the edit link,
                // while the add button stays active in both cases.
                tvEdit.setVisibility(View.GONE);
                tvNotify.setVisibility(View.VISIBLE);
            } else {
                tvEdit.setVisibility(View.VISIBLE);
                tvNotify.setVisibility(View.GONE);

                // Set listener to activity to move into edit screen
                tvEdit.setOnClickListener(view1 -> ScreenNavigator.INSTANCE.showScreen(
                        ScreenNavigator.Screen.SETTING_WIDGET_MANAGEMENT_EDIT, null,
                        ScreenNavigator.TransitionType.NON));
            }
        }

        return view;
    }
}
