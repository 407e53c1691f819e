/*
 * Connects the add-group layout to the fragment. The constructor finds the list view and assigns
 * it to the fragment, then routes clicks on the cancel and add buttons through debouncing
 * listeners to cancel() and addGroup(). unbind() undoes this once: it clears the field and both
 * listeners, and it throws if called again.
 */
package com.velrobex.smarthome.ui.ViewController.GroupManagement;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;

public class GroupManagementAddGroup_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that null is the marker the second-call check tests.
     */
    private GroupManagementAddGroup target;

    /**
     * Each clickable view is kept only so unbind can detach its listener.
     */
    private View viewCancel;
    private View viewAddGroup;

    public GroupManagementAddGroup_ViewBinding(final GroupManagementAddGroup target, View source) {
        this.target = target;

        View view;
        target.lvGroupNameList = Utils.findRequiredViewAsType(source, R.id.lvGroupNameList, "field 'lvGroupNameList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        viewCancel = view;
        // A debouncing listener drops a tap that arrives right after another, so a quick double
        // tap normally does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.addgroup, "method 'addGroup'");
        viewAddGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addGroup();
            }
        });
    }

    @Override
    public void unbind() {
        GroupManagementAddGroup target = this.target;
        // Clearing target before the cleanup makes any repeat call throw rather than touch nulled
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's field keeps it from holding a view that has been torn down.
        target.lvGroupNameList = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewAddGroup.setOnClickListener(null);
        viewAddGroup = null;
    }
}
