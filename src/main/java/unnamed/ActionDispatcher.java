package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Work done around screen changes and form submits: the soft keyboard is put away. */
public enum ActionDispatcher {
    INSTANCE;

    public void onBackNavigation(Activity activity) {
        hideKeyboard(activity);
    }

    public void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Before a form is submitted the soft keyboard is put away. */
    public void dispatch(Activity activity) {
        hideKeyboard(activity);
    }

    /** Puts the keyboard away and shows the loading dialog while a request runs. */
    public void showProgress(Activity activity) {
        hideKeyboard(activity);
        MessageDialogManager.INSTANCE.showProgress();
    }
}
