/*
 * Connects the group management layout to GroupManagementMain. The constructor finds the title,
 * list, edit toggle, control panel, save and close views and assigns them to the fragment's
 * fields. It routes clicks on the edit toggle, save and close views through debouncing listeners
 * to editMode(), save() and close(). unbind() nulls all six fields and detaches the three
 * listeners once; a second call throws IllegalStateException.
 */
package com.velrobex.smarthome.ui.ViewController.GroupManagement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.UIUtility.DexaViews.DKGroupControlPanel;

public class GroupManagementMain_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that null is the marker for the already-cleared check.
     */
    private GroupManagementMain target;

    /**
     * Only the three clickable views are kept, so unbind can remove their listeners.
     */
    private View viewEditMode;
    private View viewSave;
    private View viewClose;

    public GroupManagementMain_ViewBinding(final GroupManagementMain target, View source) {
        this.target = target;

        View view;
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", TextView.class);
        target.rvGroupList = Utils.findRequiredViewAsType(source, R.id.rvGroupList, "field 'rvGroupList'", RecyclerView.class);
        // One lookup serves both the field and the click listener. The description string names
        // both in case the view is missing.
        view = Utils.findRequiredView(source, R.id.tvEditMode, "field 'tvEditMode' and method 'editMode'");
        // castView gives the same view typed as TextView for the field.
        target.tvEditMode = Utils.castView(view, R.id.tvEditMode, "field 'tvEditMode'", TextView.class);
        viewEditMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editMode();
            }
        });
        // The control panel is bound as a field only; it gets no click listener here.
        target.flGroupControl = Utils.findRequiredViewAsType(source, R.id.flGroupControl, "field 'flGroupControl'", DKGroupControlPanel.class);
        view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'save'");
        target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'close'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewClose = view;
        // Debouncing drops a tap that comes right after another, so close and save normally do not
        // run twice from a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        GroupManagementMain target = this.target;
        // Clearing target first makes any repeat call throw before it touches views that are
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled before listeners are detached. The fragment's onDestroyView releases
        // its RecyclerView managers and adapters before it calls unbind.
        target.tvGroupName = null;
        target.rvGroupList = null;
        target.tvEditMode = null;
        target.flGroupControl = null;
        target.tvSave = null;
        target.ivClose = null;

        // Removing each listener stops a late click from reaching the fragment after teardown.
        viewEditMode.setOnClickListener(null);
        viewEditMode = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
