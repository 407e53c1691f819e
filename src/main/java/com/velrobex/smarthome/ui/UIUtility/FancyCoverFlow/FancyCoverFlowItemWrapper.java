package com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one cover-flow item. With reflection on it is taller by the gap and reflectionRatio of the
 * item's height, and draws the item's lower part mirrored and faded there.
 */
public class FancyCoverFlowItemWrapper extends ViewGroup {
    private static final int REFLECTION_ALPHA = 0x50;

    private boolean reflectionEnabled = false;
    private int reflectionGap = 0;
    private float reflectionRatio = 0f;

    public FancyCoverFlowItemWrapper(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        this.reflectionEnabled = reflectionEnabled;
        requestLayout();
    }

    public void setReflectionGap(int reflectionGap) {
        this.reflectionGap = reflectionGap;
        requestLayout();
    }

    public void setReflectionRatio(float reflectionRatio) {
        this.reflectionRatio = reflectionRatio;
        requestLayout();
    }

    private int reflectionHeight(int childHeight) {
        return reflectionEnabled ? reflectionGap + (int) (childHeight * reflectionRatio) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight() + reflectionHeight(child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!reflectionEnabled || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int childHeight = child.getHeight();
        int mirrored = (int) (childHeight * reflectionRatio);
        if (mirrored <= 0) {
            return;
        }
        int top = childHeight + reflectionGap;
        int save = canvas.saveLayerAlpha(0, top, child.getWidth(), top + mirrored, REFLECTION_ALPHA);
        canvas.clipRect(0, top, child.getWidth(), top + mirrored);
        // Mirrors the item about the line halfway down the gap, so its bottom edge comes first.
        canvas.translate(0, 2 * childHeight + reflectionGap);
        canvas.scale(1f, -1f);
        child.draw(canvas);
        canvas.restoreToCount(save);
    }
}
