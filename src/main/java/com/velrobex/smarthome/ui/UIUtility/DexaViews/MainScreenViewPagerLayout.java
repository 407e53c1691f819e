/*
 * A frame tied to one peripheral type. It exposes the ViewPager inside it, which setPeripheralType
 * finds and renames.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velrobex.smarthome.R;
import com.velrobex.smarthomesdk.def.DKPeripheralType;

public class MainScreenViewPagerLayout extends FrameLayout {
    private DKPeripheralType peripheralType;
    private ViewPager viewPager;

    public MainScreenViewPagerLayout(Context context) {
        super(context);
    }

    public MainScreenViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainScreenViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainScreenViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DKPeripheralType getPeripheralType() {
        return peripheralType;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPeripheralType(DKPeripheralType peripheralType) {
        this.peripheralType = peripheralType;
        // Found by the layout id before that id is replaced, so this works only once per view; a
        // second call finds no pager.
        viewPager = (ViewPager) findViewById(R.id.screen_view_pager);
        // Each instance's pager gets its own generated id, so pagers in several of these layouts
        // no longer share one id.
        viewPager.setId(generateViewId());

        // The enum constant's name becomes the tag, so peripheralType must be non-null.
        viewPager.setTag(this.peripheralType.name());
    }
}
