/*
 * A ScrollView that takes over a touch gesture only once the drag is judged vertical, and posts
 * tab show or hide events as the finger moves down or up. When its first child is dragged at the
 * top or bottom edge, the child is offset with resistance and then animated back on release. Both
 * touch entry points feed handleTouch, which resets the shared gesture fields on DOWN, accumulates
 * them on MOVE, and starts the spring-back on UP. The animation runs as a chain of delayed Handler
 * messages that read and update springBackOffset until it reaches zero.
 */
package com.velrobex.smarthome.ui.UIUtility.DexaViews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import unnamed.EventBus;
import unnamed.TabHideEvent;
import unnamed.TabShowEvent;

public class SmartHome_VScrollView extends ScrollView {
    /**
     * Pointer position from the previous event; updated at the end of each MOVE so the next move's
     * delta is measured from it.
     */
    private float lastX,lastY;
    /**
     * Sum of absolute per-move distances since DOWN, so back-and-forth motion adds up instead of
     * cancelling out.
     */
    private float totalDx;
    private float totalDy;
    private int touchSlop;
    private View content;
    /**
     * Holds one of the three direction constants below; once chosen it stays fixed until the next
     * DOWN resets it to unset.
     */
    private int scrollDirection;
    private final int directionVertical = 0;
    private final int directionHorizontal = 1;
    private final int directionUnset = -1;
    /**
     * True while the spring-back should keep running; a MOVE at the edge sets it false, which
     * stops a running animation on its next tick.
     */
    private boolean springBack = false;
    /**
     * The child's own scroll offset being animated back toward zero.
     */
    private int springBackOffset = 0;
    /**
     * Amount removed from the offset on each tick, about a tenth of the offset at release, never
     * zero.
     */
    private int springBackStep = 0;
    // 回弹动画：每20ms把内容向原位移动一步
    private Handler springBackHandler = new Handler()
    {
        // Each tick subtracts the step, clamps to zero if the sign flipped, scrolls the child and
        // schedules the next tick in 20 ms. For example, a release offset of 95 gives a step of 9:
        // 95, 86 … 5, then -4 clamps to 0, which is 11 moving ticks. The loop ends once the offset
        // is 0 or springBack is false.
        public void handleMessage(Message msg)
        {
            if (msg.what == SPRINGBACK_MSG)
            {
                if (springBackOffset !=0 && springBack== true)
                {
                    springBackOffset -= springBackStep;
                    if ((springBackStep < 0 && springBackOffset > 0)||
                            (springBackStep > 0 && springBackOffset < 0))
                    {
                        springBackOffset = 0;
                    }
                    content.scrollTo(0,springBackOffset);
                    sendEmptyMessageDelayed(SPRINGBACK_MSG,20);
                }
            }
        }
    };
    private static final int SPRINGBACK_MSG = 16;

    public SmartHome_VScrollView(Context context) {
        this(context, null);
        init(context);
    }
    public SmartHome_VScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }
    public SmartHome_VScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        // Distance threshold that isVerticalDrag requires before any interception.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Disables the platform edge glow so that the child offset is the only feedback at the
        // edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child is captured only here, so content stays null unless the view is inflated with
        // a child; onTouchEvent then skips handleTouch.
        if (getChildCount() > 0) {
            this.content = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // handleTouch runs first so the totals include this event; interception also needs the
        // drag to be vertical, which leaves horizontal drags to the children.
        return super.onInterceptTouchEvent(ev) && isVerticalDrag();
    }

    private boolean isVerticalDrag() {
        // 两个方向移动的距离都小于touchSlop时不拦截
        if (totalDx < touchSlop && totalDy < touchSlop) {
            return false;
        }

        // 判断方向
        if (scrollDirection == directionUnset) {
            // A tie counts as horizontal.
            if (Math.abs(totalDy) > Math.abs(totalDx))
                scrollDirection = directionVertical;
            else
                scrollDirection = directionHorizontal;
        }

        // 识别结果
        return scrollDirection ==directionVertical;
    }

    private void handleTouch(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = event.getX();
                lastY = event.getY();
                scrollDirection = directionUnset;
                // Starts a zero-velocity fling in place of any fling still running when the new
                // touch begins.
                fling(0);
                break;
            case MotionEvent.ACTION_UP:
                // This is the child's scroll offset, which only the edge drag below changes, not
                // this view's own scroll position.
                this.springBackOffset = content.getScrollY();
                if (this.springBackOffset != 0)
                {
                    this.springBack = true;
                    // Truncates toward zero: -37 gives -3, while 6 gives 0, which the next check
                    // turns into 1.
                    this.springBackStep = (int)((float)this.springBackOffset/10);
                    if (this.springBackStep == 0) {
                        this.springBackStep = this.springBackOffset > 0 ? 1 : -1;
                    }
                    this.springBackHandler.sendEmptyMessage(SPRINGBACK_MSG);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventY = event.getY();
                final float eventX = event.getX();
                // Positive when the finger moves up.
                final int offsetY = (int) (lastY - eventY);
                totalDx += Math.abs(eventX - lastX);
                totalDy += Math.abs(eventY - lastY);

                // A downward move needs more than 10 px to show the tabs, while any upward move
                // hides them; an event is posted on every qualifying MOVE.
                if (eventY > lastY + 10) { // 向下
                    EventBus.INSTANCE.post(new TabShowEvent());
                } else if (eventY < lastY) { // 向上
                    EventBus.INSTANCE.post(new TabHideEvent());
                }

                if (isAtEdge()) {
                    final int offset = content.getScrollY();
                    // The limit is checked before scrolling, so one large move can carry the
                    // offset slightly past 400; the 0.4 factor turns a 50 px finger move into 20
                    // px.
                    if (offset < 400 && offset > -400) {
                        content.scrollBy(0, (int) (offsetY * 0.4f));
                        this.springBack = false;
                    }
                }

                lastX = eventX;
                lastY = eventY;
                break;
        }
    }

    private boolean isAtEdge() {
        final int rawScrollRange = content.getMeasuredHeight();
        // At the top, the current scroll is 0. If the child is shorter than this view, the range
        // is negative and only a scroll of 0 counts as an edge.
        final int realScrollRange = rawScrollRange - getHeight();
        final int currentScroll = getScrollY();
        return currentScroll == 0 || currentScroll == realScrollRange;
    }
}
