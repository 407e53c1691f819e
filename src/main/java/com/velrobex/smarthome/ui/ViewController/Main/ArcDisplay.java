package com.velrobex.smarthome.ui.ViewController.Main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * A round gauge: a filled circle, over it a wedge from the top clockwise whose sweep is angle out
 * of max (a full turn at max or more), and an inner circle that leaves the wedge as a ring.
 */
public class ArcDisplay extends View {
    private static final float INNER_RATIO = 0.8f;
    private static final long ANIMATION_MS = 1000;

    public static class Util {
        public static int dpToPx(Resources resources, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int circleColor = Color.DKGRAY;
    private int arcColor = Color.WHITE;
    private int innerCircleColor = Color.BLACK;
    private float sweep;
    private ValueAnimator animator;

    public ArcDisplay(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setArcColor(int color) {
        arcColor = color;
        invalidate();
    }

    public void setInnerCircleColor(int color) {
        innerCircleColor = color;
        invalidate();
    }

    /** With animate the wedge grows from nothing to its sweep. */
    public void setArcAngle(int angle, int max, boolean animate) {
        float target = max <= 0 ? 0f : 360f * Math.min(Math.max(angle, 0), max) / max;
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            sweep = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> {
            sweep = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(arcColor);
        canvas.drawArc(bounds, -90f, sweep, true, paint);
        paint.setColor(innerCircleColor);
        canvas.drawCircle(cx, cy, radius * INNER_RATIO, paint);
    }
}
