package com.velrobex.smarthome.ui.UIUtility.Tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A custom tab for all custom tab creation.
 */
public abstract class TabItem extends RelativeLayout implements View.OnClickListener {

    public TabItem(Context context, int layoutId) {
        super(context);
        // Inflating with this as root attaches the layout and returns this, so the listener is set
        // on the tab itself.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, this);
        v.setOnClickListener(this);

        // Set tab id to view
        this.setTag(layoutId);
    }

    /**
     * The id comes from the layout id stored as the tag, so setId has no effect here and the tag
     * must stay an Integer.
     */
    @Override
    public int getId() { return (int) this.getTag(); }
}
