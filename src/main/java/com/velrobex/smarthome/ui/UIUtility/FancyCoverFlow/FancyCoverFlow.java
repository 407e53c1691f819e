package com.velrobex.smarthome.ui.UIUtility.FancyCoverFlow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items shrink, fade and turn away the further they sit from the centre, so the
 * selected cover stands in front. CoverFlowAdapter reads the reflection settings for each item.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {
    private static final float UNSELECTED_SCALE = 0.7f;
    private static final float UNSELECTED_ALPHA = 0.4f;
    private static final float MAX_ROTATION = 45f;

    private final Camera camera = new Camera();
    private boolean reflectionEnabled = false;
    private int reflectionGap = 0;
    private float reflectionRatio = 0.3f;

    public FancyCoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    public boolean isReflectionEnabled() {
        return reflectionEnabled;
    }

    public int getReflectionGap() {
        return reflectionGap;
    }

    public float getReflectionRatio() {
        return reflectionRatio;
    }

    /**
     * offset is -1 for a child a full width left of the centre, 0 at the centre and 1 a full width
     * right of it; scale, alpha and turn grow with its size.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        int height = child.getHeight();
        if (width == 0) {
            return false;
        }
        float centre = getWidth() / 2f;
        float childCentre = child.getLeft() + width / 2f;
        float offset = Math.max(-1f, Math.min(1f, (childCentre - centre) / width));
        float effect = Math.abs(offset);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - UNSELECTED_ALPHA) * effect);

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(-offset * MAX_ROTATION);
        camera.getMatrix(matrix);
        camera.restore();
        float scale = 1f - (1f - UNSELECTED_SCALE) * effect;
        matrix.preTranslate(-width / 2f, -height / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(width / 2f, height / 2f);
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
