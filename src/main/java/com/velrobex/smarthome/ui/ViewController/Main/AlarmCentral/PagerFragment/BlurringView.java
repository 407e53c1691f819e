package com.velrobex.smarthome.ui.ViewController.Main.AlarmCentral.PagerFragment;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.R;
import unnamed.ViewStyler;

/**
 * Draws a downsampled, RenderScript-blurred copy of another view with an overlay color on top.
 * While active, it also blurs that view's text with mask filters.
 */
public class BlurringView extends View {
    private int downsampleFactor; // 1 = original scale, 4 = 1/4 size.
    private int blurRadius; // Last radius given to the blur script.
    private int overlayColor; // ARGB value.
    private View blurredView; // View to blur.
    private boolean sizeChanged; // True if size changed.
    private int lastWidth;
    private int lastHeight;

    private Bitmap inputBitmap; // To use for drawing the blurredView.
    private Bitmap blurredBitmap; // The finished blurred bitmap.
    private Canvas bitmapCanvas; // Canvas to draw into bitmap.

    private ScriptIntrinsicBlur blurScript;
    private RenderScript renderScript; // Rendering context.
    private Allocation inputAllocation; // Lets us copy bitmap into script.
    private Allocation outputAllocation; // Results of blur are available here.

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources res = getResources();

        // Resource defaults apply unless the XML attributes override them.
        int blurRadius = res.getInteger(R.integer.default_blur_radius);
        int downsampleFactor = res.getInteger(R.integer.default_downsample_factor);
        int overlayColor = res.getColor(R.color.default_overlay_color);

        // Must run before setBlurRadius, which uses blurScript.
        initRenderScript(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PxBlurringView);

        // ScriptIntrinsicBlur accepts radii above 0 and up to 25 only, and throws otherwise.
        setBlurRadius(a.getInt(R.styleable.PxBlurringView_blurRadius, blurRadius));
        setDownsampleFactor(a.getInt(R.styleable.PxBlurringView_downsampleFactor, downsampleFactor));
        setOverlayColor(a.getColor(R.styleable.PxBlurringView_overlayColor, overlayColor));

        a.recycle();
    }

    public void setBlurredView(View newView) {
        blurredView = newView;
    }

    /**
     * Text blur is removed before the view reference is dropped, because removeTextBlur walks
     * blurredView's descendants.
     */
    public void clearBlur() {
        removeTextBlur();
        setBlurredView(null);
    }

    public boolean hasBlurredView() {
        return blurredView != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null) {
            if (prepareBitmaps()) {
                // Only a plain color background is copied. Any other background leaves the bitmap
                // cleared to transparent.
                int blurredViewBackground = Color.TRANSPARENT;
                if (blurredView.getBackground() != null &&
                        blurredView.getBackground() instanceof ColorDrawable) {
                    blurredViewBackground =
                            ((ColorDrawable) blurredView.getBackground()).getColor();
                }
                // Erasing removes the previous frame before redrawing.
                inputBitmap.eraseColor(blurredViewBackground);
                blurredView.draw(bitmapCanvas);
                performBlur();

                // Draw the blurred bitmap and cover.
                canvas.save();
                // Translate from BlurringView to blurredView coords.
                canvas.translate(
                        blurredView.getX() - this.getX(),
                        blurredView.getY() - this.getY());

                // Scales back up, e.g. with factor 4 a 272 px bitmap covers 1088 px. Padding can
                // make it slightly wider than the view.
                float downsampledToRealScale = downsampleFactor; // Scale to actual size.
                canvas.scale(downsampledToRealScale, downsampledToRealScale);
                canvas.drawBitmap(blurredBitmap, 0f, 0f, null);
                canvas.restore();
            }
            // Finally drop a cover in front of the blurred view.
            canvas.drawColor(overlayColor);

            applyTextBlur();
        }
    }

    private void applyTextBlur() {
        for (View view : ViewStyler.INSTANCE.getDescendants(blurredView)) {
            if (view instanceof TextView) {
                // BlurMaskFilter is not drawn on hardware layers on older Android releases, so
                // text views are switched to software.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                TextView textView = (TextView) view;
                // Radius is a third of the text size, e.g. 12 px text blurs by 4 px. This is
                // reapplied on every draw.
                BlurMaskFilter maskFilter = new BlurMaskFilter(textView.getTextSize() / 3,
                        BlurMaskFilter.Blur.NORMAL);
                textView.getPaint().setMaskFilter(maskFilter);
            }
        }
    }

    private void removeTextBlur() {
        for (View view : ViewStyler.INSTANCE.getDescendants(blurredView)) {
            if (view instanceof TextView) {
                // Only the filter is cleared. The software layer type stays set.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                TextView textView = (TextView)view;
                textView.getPaint().setMaskFilter(null);
            }
        }
    }

    // Sets the blur radius.
    private void setBlurRadius(int radius) {
        blurRadius = radius;
        blurScript.setRadius(radius);
    }

    // Sets the downsample factor.
    // The higher the factor, the faster the blur but lower resolution.
    private void setDownsampleFactor(int factor) {
        // Zero would divide by zero when sizing the bitmaps.
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        // Bitmaps are only rebuilt when the factor actually changes.
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            sizeChanged = true; // Force re-creation of the blurring bitmaps.
        }
    }

    // Sets the tint color to apply to the blurred view.
    private void setOverlayColor(int newOverlayColor) {
        overlayColor = newOverlayColor;
    }

    // Sets up RenderScript blur.
    private void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
        blurScript =
                ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    // Prepares for blurring: creates bitmaps and canvas to match blurredView dimensions.
    // Returns true if the necessary preparation was successful.
    private boolean prepareBitmaps() {
        // Get the dimensions of the components.
        int componentWidth = blurredView.getWidth();
        int componentHeight = blurredView.getHeight();

        boolean isNewSize = lastWidth != componentWidth || lastHeight != componentHeight;

        // If nothing's changed, skip re-creating the bitmaps.
        if (bitmapCanvas != null && !sizeChanged && !isNewSize) return true;

        sizeChanged = false;
        lastWidth = componentWidth;
        lastHeight = componentHeight;

        // Example: width 1080 with factor 4 gives 270, padded to 272. 268 also becomes 272, since
        // a full 4 is added to exact multiples. A zero-size view still gets a 4x4 bitmap.
        int scaledWidth = componentWidth / downsampleFactor;
        int scaledHeight = componentHeight / downsampleFactor;
        // Pad the scaled size to the next multiple of 4.
        scaledWidth = scaledWidth - scaledWidth % 4 + 4;
        scaledHeight = scaledHeight - scaledHeight % 4 + 4;

        // Bitmaps are reused when the padded size is unchanged, even if the view size changed.
        if (blurredBitmap == null
                || blurredBitmap.getWidth() != scaledWidth
                || blurredBitmap.getHeight() != scaledHeight) {
            inputBitmap = Bitmap.createBitmap(
                    scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            // Returning false skips the blur for this frame. The overlay is still drawn.
            if (inputBitmap == null) {
                return false;
            }
            // The output bitmap is used to draw the final blurred view.
            blurredBitmap = Bitmap.createBitmap(
                    scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

            if (blurredBitmap == null) {
                return false;
            }
        }

        // The canvas and allocations are rebuilt on every preparation, even when the bitmaps were
        // reused.
        bitmapCanvas = new Canvas(inputBitmap);
        // Draw the blurredView at the inputBitmap's scale.
        bitmapCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);

        // Create RenderScript-based allocations.
        inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output has the same type and size as the input, so copyTo fits blurredBitmap.
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

        return true;
    }

    // Performs the blur and places result into blurredBitmap.
    private void performBlur() {
        // Perform the blur.
        inputAllocation.copyFrom(inputBitmap);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        // Copy to the output bitmap.
        outputAllocation.copyTo(blurredBitmap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the context freed on detach.
        if (renderScript == null) {
            initRenderScript(getContext());
            setBlurRadius(blurRadius);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the current RenderScript context.
        if (renderScript != null) {
            // Free up native RenderScript memory.
            renderScript.destroy();
            renderScript = null;
            // Forces the allocations to be rebuilt on the new context.
            bitmapCanvas = null;
        }
    }
}
