/*
 * A ScrollView that, on every scroll change, reports a direction for both the Y and the X axis to
 * one listener by comparing new offsets with old ones. An offset that drops is reported as DOWN;
 * one that grows or stays the same is reported as UP. The listener therefore gets two calls per
 * change, not only when a direction flips.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollChangingInterceptScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public interface ScrollListener {
        enum Axis {
            X,
            Y
        }

        enum Direction {
            UP,
            DOWN
        }

        void onScrollDirectionChanged(Axis axis, Direction direction);
    }

    public ScrollChangingInterceptScrollView(Context context) {
        super(context);
    }

    public ScrollChangingInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangingInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollChangingInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Example: oldt 120 and t 80 give Y DOWN. If l equals oldl, say both 0, X is still
            // sent as UP.
            if (t < oldt) {
                scrollListener.onScrollDirectionChanged(ScrollListener.Axis.Y, ScrollListener.Direction.DOWN);
            }
            else {
                scrollListener.onScrollDirectionChanged(ScrollListener.Axis.Y, ScrollListener.Direction.UP);
            }
            if (l < oldl) {
                scrollListener.onScrollDirectionChanged(ScrollListener.Axis.X, ScrollListener.Direction.DOWN);
            }
            else {
                scrollListener.onScrollDirectionChanged(ScrollListener.Axis.X, ScrollListener.Direction.UP);
            }
        }
    }

    /**
     * Only one listener is kept at a time, and null stops the reports.
     */
    public void setOnScrollChangedListener(ScrollListener listener) {
        scrollListener = listener;
    }
}
