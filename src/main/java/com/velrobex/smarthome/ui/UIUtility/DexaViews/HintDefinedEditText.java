/*
 * An EditText that hides its hint when touched and, when it loses focus, restores the hint it had
 * at construction.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class HintDefinedEditText extends EditText {
    String hint = "";

    public HintDefinedEditText(Context context) {
        super(context);
        initHint();
    }

    public HintDefinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHint();
    }

    public HintDefinedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HintDefinedEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHint();
    }

    private void initHint() {
        // Captured only once, so a hint set later with setHint is not what comes back on focus
        // loss.
        hint = getHint() == null ? null : getHint().toString();
        setOnTouchListener((view, event) -> {
            ((HintDefinedEditText)view).setHint("");
            // Returning false lets normal touch handling, such as focus and cursor placement,
            // carry on.
            return false;
        });
        // Both listeners use the view's single listener slot, so a caller that sets its own
        // replaces this behaviour.
        setOnFocusChangeListener((view, isFocused) -> {
            if (!isFocused) {
                if (view != null) {
                    ((HintDefinedEditText) view).setHint(hint);
                }
            }
        });
    }
}
