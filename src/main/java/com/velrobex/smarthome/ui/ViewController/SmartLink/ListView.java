/*
 * trackTouch is called from both touch callbacks and updates the per-gesture movement sums and the
 * chosen axis; isVerticalDrag reads that state when deciding whether to intercept. ACTION_DOWN
 * resets everything, so each gesture picks its axis once.
 */
package com.velrobex.smarthome.ui.ViewController.SmartLink;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import unnamed.EventBus;
import unnamed.TabHideEvent;
import unnamed.TabShowEvent;

/**
 * ListView that tracks the drag direction, only intercepts vertical drags and
 * posts tab show/hide events while the finger moves.
 */

public class ListView extends android.widget.ListView {
    private final int verticalAxis = 0;
    private final int horizontalAxis = 1;
    private final int unsetAxis = -1;
    private float lastX;
    private float lastY;
    private float totalDeltaX;
    private float totalDeltaY;
    private int touchSlop;
    /**
     * Holds one of the three axis constants; it stays unsetAxis until isVerticalDrag decides, then
     * stays fixed until the next ACTION_DOWN.
     */
    private int scrollAxis;


    public ListView(Context context) {
        super(context);
        init(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        // The slop is scaled for display density, so the threshold is in pixels for this device.
        touchSlop = config.getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackTouch(event);
        // Both conditions must hold: a horizontal drag returns false even when the base class
        // would intercept, which leaves it to the child views.
        return super.onInterceptTouchEvent(event) && isVerticalDrag();
    }

    private boolean isVerticalDrag() {
        // While both sums are below the slop, nothing is decided yet. Example with slop 8: dx 3
        // and dy 10 passes the check, and since 10 > 3 the gesture locks to vertical; a tie locks
        // to horizontal.
        if (totalDeltaX < touchSlop && totalDeltaY < touchSlop) {
            return false;
        }
        if (scrollAxis == unsetAxis) {
            if (Math.abs(totalDeltaY) > Math.abs(totalDeltaX)) {
                scrollAxis = verticalAxis;
            } else {
                scrollAxis = horizontalAxis;
            }
        }
        return scrollAxis == verticalAxis;
    }

    private void trackTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = 0;
                totalDeltaX = 0;
                lastX = event.getX();
                lastY = event.getY();
                scrollAxis = unsetAxis;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                float currentX = event.getX();
                // Absolute steps are added up, so back-and-forth motion still accumulates toward
                // the slop.
                totalDeltaX += Math.abs(currentX - lastX);
                totalDeltaY += Math.abs(currentY - lastY);

                Object e;
                // A finger moving down the screen shows the tabs; moving up, or not moving
                // vertically at all, hides them.
                if(currentY > lastY)
                    e = new TabShowEvent();
                else
                    e = new TabHideEvent();
                EventBus.INSTANCE.post(e);

                lastY = currentY;
                lastX = currentX;
                break;
            default:
                break;
        }
    }
}
