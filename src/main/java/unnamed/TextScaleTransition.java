/*
 * Animates a TextView's scale between two scenes. The transition framework calls both capture
 * methods, which record each TextView's horizontal scale under one key; createAnimator then reads
 * the two records and builds a ValueAnimator that applies the interpolated value to both axes of
 * the end view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.transition.Transition;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import android.support.transition.TransitionValues;

public class  TextScaleTransition extends Transition {

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    private void captureValues(TransitionValues transitionValues) {
        // Views other than TextView store nothing here, and createAnimator later declines them.
        if ((transitionValues.view instanceof TextView)) {
            TextView view = (TextView) transitionValues.view;
            transitionValues.values.put("android:textscale:scale", view.getScaleX());
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot,
                      TransitionValues startValues, TransitionValues endValues) {

        // Returning null tells the transition framework not to animate this view.
        if (null == startValues || null == endValues)
            return null;

        if (!(startValues.view instanceof TextView))
            return null;

        if (!(endValues.view instanceof TextView))
            return null;

        final TextView view = (TextView)endValues.view;
        Map<String, Object> startValuesMap = startValues.values;
        Map<String, Object> endValuesMap = endValues.values;
        // A missing key counts as scale 1.0, so only a pair of differing captured scales leads to
        // an animation.
        float startSize = (null != startValuesMap.get("android:textscale:scale")) ? (Float) startValuesMap.get("android:textscale:scale") : 1.0F;
        float endSize = (null != endValuesMap.get("android:textscale:scale")) ? (Float) endValuesMap.get("android:textscale:scale") : 1.0F;

        if (startSize == endSize) return null;

        // For example, a start of 1.0 and an end of 1.5 grow the view from normal size to half
        // again as large.
        ValueAnimator animator = ValueAnimator.ofFloat(startSize, endSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Y is set from the same value, so a captured Y scale that differed from X is
                // overwritten on every frame.
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });

        return animator;
    }
}
