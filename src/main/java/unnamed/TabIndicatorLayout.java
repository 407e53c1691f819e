package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.velrobex.smarthome.ui.UIUtility.SlidingTab.SlidingTabLayout;

/**
 * Draws a thick underline under the selected tab, slid and color-blended toward the next tab while
 * scrolling, plus a full-width bottom border.
 */
public class TabIndicatorLayout extends LinearLayout {

    private final int indicatorThickness;
    private final Paint indicatorPaint;
    private int selectedPosition, bottomBorderThickness;
    private float positionOffset;
    private final Paint borderPaint;
    private SlidingTabLayout.TabColorizer customColorizer;
    private final IndicatorColors defaultColors;

    public TabIndicatorLayout(Context context) {
        this(context, null);
    }

    TabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default; without this the indicator and border would never
        // be drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        // 0x26 is alpha 38 of 255, about 15 percent, applied to the theme foreground color.
        final int defaultBorderColor = withAlpha(themeForegroundColor,
                (byte) 0x26);

        defaultColors = new IndicatorColors();

        defaultColors.setColors(0xFF33b5e5);

        // The constant is 0 dips, so the border is 0 px high and the final drawRect paints
        // nothing.
        bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        borderPaint = new Paint();
        borderPaint.setColor(defaultBorderColor);

        // Example: 3 dips at density 2.0 gives 6 px.
        indicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        indicatorPaint = new Paint();
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will
     *              give an even blend, 0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Example: ratio 0.25 with reds 200 and 100 gives 200*0.25 + 100*0.75 = 125.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio)
                + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio)
                + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio)
                + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public void setCustomColorizer(SlidingTabLayout.TabColorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    /**
     * Calling with no arguments stores an empty array, and the next draw then divides by zero in
     * getIndicatorColor.
     */
    public void setIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        defaultColors.setColors(colors);
        invalidate();
    }

    /**
     * position must index an existing child; an offset of 0 means resting exactly on that tab.
     */
    public void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();


        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer
                : defaultColors;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // The last tab has no neighbour, so it never blends or slides.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer
                        .getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The ratio weights the next color, so an offset near 0 keeps the current
                    // color and one near 1 reaches the next.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Example: offset 0.5 with lefts 0 and 100 gives 50.
                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset)
                        * left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset)
                        * right);
            }

            indicatorPaint.setColor(color);

            canvas.drawRect(left, height - indicatorThickness, right,
                    height, indicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height,
                borderPaint);
    }

    /**
     * Default thickness in dip of the bottom border.
     */
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
    /**
     * Indicates the thickness in dip of the indicator at the bottom of the currently selected
     * tab.
     */
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;

    /**
     * Simple tabStrip colorizer. Maintains and allows setting of indicator colors
     */
    static class IndicatorColors implements SlidingTabLayout.TabColorizer {
        private int[] colors;

        private IndicatorColors() {
        }

        @Override
        public final int getIndicatorColor(final int position) {
            // The modulo reuses colors cyclically: with 3 colors, position 5 takes colors[2].
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }
    }
}
