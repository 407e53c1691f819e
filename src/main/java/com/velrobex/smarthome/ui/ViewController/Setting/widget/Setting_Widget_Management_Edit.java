/*
 * Shows the widget's members as a list of names; tapping a row removes that member from a working
 * copy, passes the shortened list to WidgetManager.addWidgetList and refills the rows. The list is
 * built once per view, from onCreateView after the layout is inflated and bound, using the
 * activity kept by onAttach as the adapter's context. advanced opens the advanced widget screen,
 * sliding in from the bottom.
 */
package com.velrobex.smarthome.ui.ViewController.Setting.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.velrobex.smarthomesdk.def.WidgetMemberType;
import com.velrobex.smarthomesdk.info.DKWidgetMemberInfo;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrobex.smarthome.R;

import unnamed.LoadTrackingFragmentCompat;
import unnamed.ScreenNavigator;

/** SETTING_WIDGET_MANAGEMENT_EDIT: takes members off the widget. */
public class Setting_Widget_Management_Edit extends LoadTrackingFragmentCompat {
    private Activity mActivity;
    private Unbinder mUnbinder;

    DynamicListView mListView;

    public void advanced() {
        ScreenNavigator.INSTANCE.showScreen(ScreenNavigator.Screen.SETTING_WIDGET_MANAGEMENT_ADVANCED, null, ScreenNavigator.TransitionType.SLIDE_IN_BOTTOM);
    }

    /** Lists the members by name; tapping one takes it off the widget. */
    private void onViewBound() {
        // A new list, so removals change the manager's data only through the addWidgetList call.
        final List<DKWidgetMemberInfo> members = new ArrayList<>(WidgetManager.getInstance().getLatestWidgetList());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names(members));
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows and members share one order, so position indexes members directly: tapping row
            // 1 of [A, B, C] leaves [A, C].
            members.remove(position);
            WidgetManager.getInstance().addWidgetList(members);
            // Refilling from members keeps each row's position equal to its member's index for the
            // next tap.
            adapter.clear();
            adapter.addAll(names(members));
        });
    }

    private static List<String> names(List<DKWidgetMemberInfo> members) {
        List<String> names = new ArrayList<>();
        for (DKWidgetMemberInfo member : members) {
            // A group member shows its group name; any other type shows its peripheral name.
            names.add(member.getType() == WidgetMemberType.GROUP ? member.getGroupName() : member.getPeripheralName());
        }
        return names;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the adapter's context, so it must be set before onCreateView runs.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_widget_management_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        onViewBound();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            try {
                mUnbinder.unbind();
            } catch (IllegalStateException e) {
                // bindings already cleared
            }
        }
    }
}
