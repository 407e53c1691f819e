/*
 * A NumberPicker built on a ContextThemeWrapper around NumberPickerTheme, so its styling comes
 * from that theme instead of the host's theme.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.NumberPicker;
import com.velrobex.smarthome.R;

public class ThemedNumberPicker extends NumberPicker {

    public ThemedNumberPicker(Context context) {
        this(context, null);
    }

    public ThemedNumberPicker(Context context, AttributeSet attrs) {
        // The three-argument constructor is not overridden; only these two paths apply the theme.
        super(new ContextThemeWrapper(context, R.style.NumberPickerTheme), attrs);
    }
}
