package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/** A plain dialog without a title that shows the action rows a screen puts into it (share, delete, cancel). */
public class ActionDialog extends Dialog {
    public ActionDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
