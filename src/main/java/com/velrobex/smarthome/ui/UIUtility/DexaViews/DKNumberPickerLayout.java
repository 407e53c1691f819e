/*
 * A labelled picker over a string array. Tapping the description, the selected value or the arrow
 * icon shows or hides a NumberPicker, and the icon swaps between its collapsed and expanded
 * images. Picker values are indexes into displayedValues, and the selected text follows the picker
 * as it moves. During a touch scroll or fling, changes only update the text; the listener hears
 * the index once the picker goes idle, and only if it differs from where the scroll began. Call
 * bindViews after inflation, then setDisplayedDataArray, then setCurrentSelectedIndex.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velrobex.smarthome.R;

import unnamed.ViewStyler;

public class DKNumberPickerLayout extends ConstraintLayout {

    /**
     * Image ids for the icon while the picker is hidden and while it is shown. Every constructor
     * sets the same defaults.
     */
    private int collapsedIconRes;
    private int expandedIconRes;

    private TextView descriptionText, selectedValueText;
    private ImageView accessIcon;
    private ThemedNumberPicker picker;
    private String[] displayedValues;
    /**
     * True from the start of a touch scroll until the picker goes idle, including any fling in
     * between.
     */
    private boolean scrolling;

    /**
     * The index last taken from the picker or set by code. It starts at 0.
     */
    private int selectedIndex;
    /**
     * The index the next report is compared against: either the value when the touch scroll
     * started, or the last reported or set index.
     */
    private int scrollStartIndex;

    private ValuePickedListener valuePickedListener;

    public DKNumberPickerLayout(Context context) {
        super(context);
        collapsedIconRes = R.drawable.vn_login_down;
        expandedIconRes = R.drawable.vn_login_up;
    }

    public DKNumberPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedIconRes = R.drawable.vn_login_down;
        expandedIconRes = R.drawable.vn_login_up;
    }

    public DKNumberPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        collapsedIconRes = R.drawable.vn_login_down;
        expandedIconRes = R.drawable.vn_login_up;
    }

    public void bindViews() {
        descriptionText = (TextView) findViewById(R.id.description_text);
        picker = (ThemedNumberPicker) findViewById(R.id.picker);
        selectedValueText = (TextView) findViewById(R.id.selected_text);
        accessIcon = (ImageView) findViewById(R.id.access_icon);

        ViewStyler.INSTANCE.styleNumberPicker(picker);

        picker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            // The text updates on every step, but the report is held back while scrolling, so a
            // long scroll gives one callback instead of one per step.
            selectedIndex = newVal;
            selectedValueText.setText(displayedValues[selectedIndex]);

            if (!scrolling) {
                notifyValuePicked();
            }
        });
        picker.setOnScrollListener((view, scrollState) -> {
            switch (scrollState) {
                case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrolling = true;
                    // Read before the picker moves, so the start point is the value the user began
                    // from.
                    scrollStartIndex = picker.getValue();
                    break;
                case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
                    // A fling leaves scrolling true, so its steps are also held back until idle.
                    break;
                case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
                    scrolling = false;
                    // Idle is what ends the gesture, so the final value is read here.
                    // notifyValuePicked then compares it with scrollStartIndex.
                    selectedIndex = picker.getValue();
                    notifyValuePicked();
                    break;
            }
        });
        // All three views toggle the same way: a shown picker is hidden and a hidden one is shown.
        accessIcon.setOnClickListener(v -> updatePickerVisibility(picker.getVisibility() != VISIBLE));
        descriptionText.setOnClickListener(v -> updatePickerVisibility(picker.getVisibility() != VISIBLE));

        selectedValueText.setOnClickListener(v -> updatePickerVisibility(picker.getVisibility() != VISIBLE));
    }

    private void notifyValuePicked() {
        // A change is reported only if it differs from the last reported or set index, or from the
        // index where the current touch scroll began. Example: a scroll from 2 to 5 and back to 2
        // reports nothing.
        if (scrollStartIndex != selectedIndex && valuePickedListener != null) {
            valuePickedListener.onValuePicked(selectedIndex);
        }
        scrollStartIndex = selectedIndex;
    }

    public interface ValuePickedListener {
        void onValuePicked(int number);
    }

    public void setValuePickedListener(ValuePickedListener valuePickedListener) {
        this.valuePickedListener = valuePickedListener;
    }

    public void setDescription(int descriptionResId) {
        if (descriptionText != null) {
            descriptionText.setText(descriptionResId);
        }
    }

    public void setDescriptionColor(int color) {
        if (descriptionText != null) {
            descriptionText.setTextColor(color);
        }
    }

    public void setSelectedValueColor(int color) {
        if (selectedValueText != null) {
            selectedValueText.setTextColor(color);
        }
    }

    public void setPickerColor(int color) {
        if (picker != null) {
            picker.setBackgroundColor(color);
        }
    }

    /**
     * Only stores the ids. The icon on screen changes at the next toggle.
     */
    public void setAccessIconImage(int collapsedIconRes, int expandedIconRes) {
        this.collapsedIconRes = collapsedIconRes;
        this.expandedIconRes = expandedIconRes;
    }

    private void updatePickerVisibility(boolean show) {
        if (show) {
            picker.setVisibility(VISIBLE);
            accessIcon.setImageResource(expandedIconRes);
        }
        else {
            picker.setVisibility(GONE);
            accessIcon.setImageResource(collapsedIconRes);
        }
    }

    public void setDisplayedDataArray(String[] values) {
        displayedValues = values;
        // Clearing the old array first keeps NumberPicker from indexing it with the new min and
        // max while the range changes.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The array must hold at least one value. An empty one sets max to -1, which NumberPicker
        // rejects.
        picker.setMaxValue(displayedValues.length - 1);
        picker.setDisplayedValues(displayedValues);
        picker.setWrapSelectorWheel(false);

        // With wrapping off, NumberPicker clamps the value to the new range, so an index past the
        // end shows the last item. selectedIndex and the text view are not changed here.
        picker.setValue(selectedIndex != -1 ? selectedIndex : 0);
    }

    public void setCurrentSelectedIndex(int index) {
        // scrollStartIndex moves too, so a later pick of this same index reports nothing.
        selectedIndex = index;
        scrollStartIndex = index;
        selectedValueText.setText(displayedValues[selectedIndex]);
        // NumberPicker.setValue does not fire the change listener, which is why the text is set
        // directly above.
        picker.setValue(selectedIndex);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Needs bindViews first. The picker keeps its own enabled state.
        accessIcon.setEnabled(enabled);
        descriptionText.setEnabled(enabled);
        selectedValueText.setEnabled(enabled);
    }

    public void setMiddleGuideLine(float bias) {
        Guideline guideline = (Guideline) findViewById(R.id.number_picker_middle_guide_line);
        LayoutParams layoutParams = (LayoutParams) guideline.getLayoutParams();
        // guidePercent is a fraction of the parent's size; for example, 0.5 puts the guideline in
        // the middle.
        layoutParams.guidePercent = bias;
        guideline.setLayoutParams(layoutParams);
    }
}
