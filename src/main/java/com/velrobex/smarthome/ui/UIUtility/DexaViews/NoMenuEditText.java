/*
 * An EditText, with the hint behaviour of HintDefinedEditText, that blocks the copy-and-paste UI.
 * A selection callback refuses to start the selection action mode, long clicks are off, and text
 * suggestions are off. On each touch press, reflection on the framework's private Editor turns off
 * the insertion handle.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.reflect.Field;

public class NoMenuEditText extends HintDefinedEditText {
    private final Context context;

    public NoMenuEditText(Context context) {
        super(context);
        this.context = context;
        disableSelectionMenu();
    }

    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        disableSelectionMenu();
    }

    public NoMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        disableSelectionMenu();
    }

    private void disableSelectionMenu() {
        // Every constructor runs this after super, so the hint listeners from HintDefinedEditText
        // are already in place.
        this.setCustomSelectionActionModeCallback(new SelectionCallback());
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Runs on each press, before the superclass handles the touch, so no insertion handle
            // is offered for that gesture.
            disableInsertionHandle();
        }

        return super.onTouchEvent(event);
    }

    private void disableInsertionHandle() {
        try {
            // Reads TextView's private mEditor field, then sets that Editor's
            // mInsertionControllerEnabled to false.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(this);

            // If either private field is missing, the exception is ignored and the touch goes on
            // unchanged.
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so selecting
     * text shows no copy, cut or paste menu.
     */
    class SelectionCallback implements ActionMode.Callback {
        private final String tag = NoMenuEditText.class.getSimpleName();

        private SelectionCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false; // hide
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // hide
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false; // hide
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
