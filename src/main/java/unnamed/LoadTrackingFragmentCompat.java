/*
 * Marks the fragment loaded once it has finished entering and blocks back navigation until then,
 * for fragments built on RxFragment. An enter animation sets the loaded flag when it ends, and a
 * transition without an animator sets it through isNoAnimation. Each onResume focuses the root
 * view and installs a key listener. Like pressBack, that listener passes the fragment's tag as a
 * Screen to ScreenNavigator.navigate after loading.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import com.trello.rxlifecycle2.components.RxFragment;

/**
 * Same load tracking as LoadTrackingFragment, built on RxFragment. Loaded means the enter
 * animation ended or none ran.
 */
public abstract class LoadTrackingFragmentCompat
        extends RxFragment
        implements LoadableFragment
{

    private final Fragment fragment = this;

    protected boolean fragmentLoaded;
    /**
     * False until a transition without an animator is seen or an enter animation ends; onResume
     * turns it into the loaded flag only while the fragment is not yet loaded.
     */
    private boolean isNoAnimation;

    protected Activity activity;

    private void setBackKeyListener() {
        View v = fragment.getView();
        if (v == null) return;
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener((View v1, int keyCode, KeyEvent event) -> {
            boolean isConsumed = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // All back releases are consumed, so a press before loading does nothing; a
                // non-null tag that is not a Screen constant name makes valueOf throw.
                if (fragmentLoaded && fragment.getTag() != null)
                    ScreenNavigator.INSTANCE.navigate(ScreenNavigator.Screen.valueOf(fragment.getTag()));
                isConsumed = true;
            }
            return isConsumed;
        });
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Zero means no animation: an entering fragment is loaded now (the platform asks for the
        // animator after onResume), any other one at its next onResume.
        if (nextAnim == 0) {
            isNoAnimation = true;
            if (enter) fragmentLoaded = true;
            return null;
        } else {
            isNoAnimation = false;
            Animator animator = AnimatorInflater.loadAnimator(activity, nextAnim);
            if (enter) {
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fragmentLoaded = true;
                        isNoAnimation = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                return animator;
            }
        }

        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fragment resumed while its enter animation still runs stays unloaded here, because
        // isNoAnimation stays false until the animation ends.
        if (!fragmentLoaded)
            fragmentLoaded = isNoAnimation;

        setBackKeyListener();
    }

    protected void pressBack() {
        if (fragmentLoaded && fragment.getTag() != null)
            ScreenNavigator.INSTANCE.navigate(ScreenNavigator.Screen.valueOf(fragment.getTag()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for inflating animators in onCreateAnimator.
        this.activity = activity;
    }

    @Override
    public boolean isFragmentLoaded() {
        return fragmentLoaded;
    }

}
