/*
 * Base class for tabs in the intro flow. Its three checks look at the fragment currently in
 * R.id.container and test its type. Each check also returns true when the container is empty, so
 * with no fragment all three answer true. Subclasses use them to choose which screen and
 * transition to show.
 */
package com.velrobex.smarthome.ui.UIUtility.Tab;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.ViewController.Intro.IntroFragment;
import com.velrobex.smarthome.ui.ViewController.Login.LoginFragment;
import com.velrobex.smarthome.ui.ViewController.Signup.Signup;

/**
 * A custom tab that can tell whether the intro, login or signup fragment is shown.
 */
public abstract class IntroTabItem extends TabItem {

    FragmentManager fragmentManager;

    public IntroTabItem(Context context, int layoutId) {
        super(context, layoutId);
            // The context must be an Activity, or this cast throws.
            fragmentManager = ((Activity) context).getFragmentManager();
    }

    protected boolean isIntroFragmentShown() {
        // A null result counts as the intro screen, as it does in the other two checks.
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        return (fragment == null) || (fragment instanceof IntroFragment);
    }

    protected boolean isLoginFragmentShown() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        return (fragment == null) || (fragment instanceof LoginFragment);
    }

    protected boolean isSignupFragmentShown() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        return (fragment == null) || (fragment instanceof Signup);
    }
}
