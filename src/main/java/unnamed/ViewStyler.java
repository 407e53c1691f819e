package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velrobex.smarthome.ui.UIUtility.DexaViews.SwitchWidget;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's look for switches, pickers and tappable rows, applied in code, plus dp to pixel
 * conversion. Switches are tinted with the brand colour when on; pickers get a text colour (white
 * on the dark setting screens unless a colour is given) and a brand-coloured divider.
 */
public enum ViewStyler {
    INSTANCE;

    private static final int SWITCH_OFF_COLOR = 0xFFBDBDBD;
    private static final float DISABLED_ALPHA = 0.25f;

    public int toPixels(int dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public int dpToPx(int dp) {
        return toPixels(dp);
    }

    public int scaleDimen(int dp) {
        return toPixels(dp);
    }

    /** Thumb and track take the brand colour when checked and grey otherwise. */
    public void styleSwitch(Switch sw, Activity activity) {
        if (sw == null || activity == null) {
            return;
        }
        int on = activity.getResources().getColor(R.color.brand_primary);
        ColorStateList tint = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{on, SWITCH_OFF_COLOR});
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            sw.setThumbTintList(tint);
            sw.setTrackTintList(tint);
        }
    }

    public void applySwitchStyle(Switch sw, Activity activity) {
        styleSwitch(sw, activity);
    }

    public void applyStyle(Switch sw, Activity activity) {
        styleSwitch(sw, activity);
    }

    public void apply(Switch sw, Activity activity) {
        styleSwitch(sw, activity);
    }

    public void setSwitchChecked(Switch sw, boolean checked) {
        setSwitchChecked(sw, checked, false);
    }

    /** With silent set, a SwitchWidget changes without its listener acting on the change. */
    public void setSwitchChecked(Switch sw, boolean checked, boolean silent) {
        if (sw == null) {
            return;
        }
        if (sw instanceof SwitchWidget) {
            ((SwitchWidget) sw).setChecked(checked, silent);
        } else {
            sw.setChecked(checked);
        }
    }

    public void setSwitchState(Switch sw, boolean checked, boolean silent) {
        setSwitchChecked(sw, checked, silent);
    }

    public void setChecked(Switch sw, boolean checked, boolean silent) {
        setSwitchChecked(sw, checked, silent);
    }

    /** Disabled switches are also dimmed, so it shows that they cannot be changed. */
    public void setSwitchesEnabled(List<? extends Switch> switches, boolean enabled) {
        if (switches == null) {
            return;
        }
        for (Switch sw : switches) {
            if (sw != null) {
                sw.setEnabled(enabled);
                sw.setAlpha(enabled ? 1f : DISABLED_ALPHA);
            }
        }
    }

    public void styleNumberPicker(NumberPicker picker) {
        setPickerTextColor(picker, Color.WHITE);
        styleNumberPickerDivider(picker);
    }

    public void stylePicker(NumberPicker picker) {
        styleNumberPicker(picker);
    }

    public void applyPickerStyle(NumberPicker picker) {
        styleNumberPicker(picker);
    }

    public void applyPickerStyle(NumberPicker picker, int textColor) {
        setPickerTextColor(picker, textColor);
        styleNumberPickerDivider(picker);
    }

    public void applyNumberPickerTheme(NumberPicker picker) {
        styleNumberPicker(picker);
    }

    public void applyStyle(NumberPicker picker) {
        styleNumberPicker(picker);
    }

    /** Drops the labels shown so far, so a shorter label list can be set next. */
    public void clearPickerStyle(NumberPicker picker) {
        if (picker != null) {
            picker.setDisplayedValues(null);
        }
    }

    public void setPickerColor(NumberPicker picker, int color) {
        setPickerTextColor(picker, color);
    }

    /** Colours both the edited value and the wheel around it. */
    public void setPickerTextColor(NumberPicker picker, int color) {
        if (picker == null) {
            return;
        }
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        Object paint = readField(picker, "mSelectorWheelPaint");
        if (paint instanceof Paint) {
            ((Paint) paint).setColor(color);
        }
        picker.invalidate();
    }

    /** The selection divider takes the brand colour. */
    public void styleNumberPickerDivider(NumberPicker picker) {
        if (picker == null) {
            return;
        }
        try {
            Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            divider.setAccessible(true);
            divider.set(picker, new ColorDrawable(picker.getResources().getColor(R.color.brand_primary)));
            picker.invalidate();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void styleTimePicker(TimePicker picker) {
        styleTimePicker(picker, Color.WHITE);
    }

    /** Every wheel inside the time picker gets the text colour. */
    public void styleTimePicker(TimePicker picker, int color) {
        for (View view : getDescendants(picker)) {
            if (view instanceof NumberPicker) {
                setPickerTextColor((NumberPicker) view, color);
            }
        }
    }

    public void apply(TimePicker picker, int color) {
        styleTimePicker(picker, color);
    }

    /** A row is shown highlighted (brand colour at low opacity) or plain. */
    public void applyRowStyle(View row, boolean highlighted) {
        if (row == null) {
            return;
        }
        if (highlighted) {
            int brand = row.getResources().getColor(R.color.brand_primary);
            row.setBackgroundColor(Color.argb(0x33, Color.red(brand), Color.green(brand), Color.blue(brand)));
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void styleLayout(View row, boolean highlighted) {
        applyRowStyle(row, highlighted);
    }

    /** Tappable text is underlined. */
    public void style(TextView text) {
        if (text != null) {
            text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public void styleText(TextView text) {
        style(text);
    }

    public void applyStyle(TextView text) {
        style(text);
    }

    public void applyStyle(ViewGroup row) {
        applyRowStyle(row, false);
    }

    /** Every number picker inside the container gets the picker style. */
    public void styleContainer(ViewGroup container) {
        for (View view : getDescendants(container)) {
            if (view instanceof NumberPicker) {
                styleNumberPicker((NumberPicker) view);
            }
        }
    }

    /** All views below this one, depth first; empty for a view without children. */
    public List<View> getDescendants(View root) {
        List<View> result = new ArrayList<>();
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                result.add(child);
                result.addAll(getDescendants(child));
            }
        }
        return result;
    }

    private static Object readField(Object target, String name) {
        try {
            Field field = NumberPicker.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }
}
