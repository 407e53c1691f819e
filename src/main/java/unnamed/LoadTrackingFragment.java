/*
 * Tracks when the fragment has finished entering so that back navigation cannot start before then.
 * onCreateAnimator and onResume share two flags: an enter animation marks the fragment loaded when
 * it ends, and a transition without an animator works through isNoAnimation. Every onResume also
 * gives the root view focus and a key listener. Like pressBack, that listener sends the fragment's
 * tag to FragmentTagSet.goBack once the fragment is loaded.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

/**
 * The fragment counts as loaded once its enter animation ends, or at once when it enters with no
 * animation. Back navigation waits until then.
 */
public abstract class LoadTrackingFragment extends Fragment implements LoadableFragment {

    /**
     * Self reference whose getView and getTag the back handling reads.
     */
    private Fragment mSmartHomeFragment = this;
    protected boolean isFragmentLoaded;
    /**
     * Set when the current transition has no animator or the enter animation has ended; onResume
     * copies it into the loaded flag.
     */
    private boolean isNoAnimation;

    protected Activity mActivity;

    private void setBackKeyListener() {
        View v = mSmartHomeFragment.getView();
        if (v == null) return;
        // The view must hold focus, also in touch mode, for its key listener to receive the back
        // key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener((View v1, int keyCode, KeyEvent event) -> {
            boolean isConsumed = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // Every back release is consumed, loaded or not, so an early back press is dropped
                // rather than passed on; a non-null tag must name a FragmentTag constant or
                // valueOf throws.
                if (isFragmentLoaded && mSmartHomeFragment.getTag() != null)
                    FragmentTagSet.INSTANCE.goBack(FragmentTagSet.FragmentTag.valueOf(mSmartHomeFragment.getTag()));
                isConsumed = true;
            }
            return isConsumed;
        });
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // A zero resource means no transition: an entering fragment is loaded now (the platform
        // asks for the animator after onResume), any other one at its next onResume.
        if (nextAnim == 0) {
            isNoAnimation = true;
            if (enter) isFragmentLoaded = true;
            return null;
        } else {

            isNoAnimation = false;
            // Needs mActivity, so onAttach must have run first.
            Animator animator = AnimatorInflater.loadAnimator(mActivity, nextAnim);

            if (enter) {
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isFragmentLoaded = true;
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

        if (!isFragmentLoaded)
            isFragmentLoaded = isNoAnimation;

        setBackKeyListener();
    }

    protected void pressBack() {
        if (isFragmentLoaded && mSmartHomeFragment.getTag() != null)
            FragmentTagSet.INSTANCE.goBack(FragmentTagSet.FragmentTag.valueOf(mSmartHomeFragment.getTag()));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public boolean isFragmentLoaded() {
        return isFragmentLoaded;
    }

}
