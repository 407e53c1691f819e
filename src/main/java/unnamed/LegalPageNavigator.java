package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the terms of service or the privacy policy in the browser. After one page is opened it
 * waits for setReady(true) before it opens another, so a double tap opens one page.
 */
public enum LegalPageNavigator {
    INSTANCE;

    public enum Page {
        TERMS_OF_SERVICE, USER_PRIVACY_POLICY
    }

    private boolean ready = true;

    public void open(Activity activity, Page page) {
        if (activity == null || !ready) {
            return;
        }
        ready = false;
        String url = activity.getString(page == Page.TERMS_OF_SERVICE ? R.string.legal_terms_of_service_url : R.string.legal_privacy_policy_url);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
            ready = true;
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
