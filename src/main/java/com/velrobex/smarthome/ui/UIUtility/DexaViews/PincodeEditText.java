/*
 * A one-character PIN box that accepts only letters and digits and shows them in upper case.
 * Typing into a full box keeps the newest character, a filled box moves focus to the view named by
 * nextFocusRight, and Delete on an empty box moves focus to nextFocusLeft. The context must be an
 * Activity, because focus targets are found with its findViewById and used without a null check.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class PincodeEditText extends EditText {

    Activity activity;

    public PincodeEditText(Context context) {
        super(context);
        setupInput(context);
    }

    public PincodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInput(context);
    }

    public PincodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupInput(context);
    }

    /**
     * This is set before setupInput runs, because field initialisers execute right after super().
     * If any character is not a letter or digit, the whole inserted chunk is dropped ("");
     * returning null keeps it.
     */
    InputFilter alphanumericFilter = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            if (!Character.isLetterOrDigit(source.charAt(i))) {
                return "";
            }
        }

        return null;
    };

    public void setupInput(Context context) {
        activity = (Activity) context;
        // Filters apply in order. The length cap of 2 leaves room for one new character next to
        // the old one.
        setFilters(new InputFilter[]{alphanumericFilter, new InputFilter.AllCaps(), new InputFilter.LengthFilter(2)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 1) {
                    // With the cursor at the end, "A" plus a typed "b" is uppercased to "AB", and
                    // deleting index 0 leaves "B". This edit runs the watcher again, which now
                    // sees one character.
                    editable.delete(0, 1);
                }

                if (editable.length() == 1) {
                    if (activity != null) {
                        activity.findViewById(getNextFocusRightId()).requestFocus();
                    }
                }
            }
        });
        setOnKeyListener((v, keyCode, event) -> {
            EditText editText = (EditText) v;
            if (keyCode == KeyEvent.KEYCODE_DEL && editText.getText().toString().isEmpty()) {
                if (activity != null) {
                    activity.findViewById(getNextFocusLeftId()).requestFocus();
                }
            }
            // Returning false lets the Delete key still act on the text.
            return false;
        });
    }
}
