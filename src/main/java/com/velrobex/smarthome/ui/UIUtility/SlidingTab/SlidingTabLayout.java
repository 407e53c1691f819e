/*
 * A horizontally scrolling tab bar that mirrors a ViewPager. setViewPager clears the strip,
 * installs an inner PageChangeListener on the pager and builds one tab per adapter page. The
 * custom tab layout, even distribution and content descriptions are read only while tabs are
 * built, so they must be set before setViewPager. Pager callbacks move the indicator in the
 * TabIndicatorLayout, scroll this view to keep the current tab visible, and are then forwarded to
 * the optional listener. Tab clicks and page selections swap the first two tabs between the
 * left/right selected and normal drawables.
 */
package com.velrobex.smarthome.ui.UIUtility.SlidingTab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import me.grantland.widget.AutofitTextView;

import android.support.v4.view.PagerAdapter;
import com.velrobex.smarthome.R;
import unnamed.TabIndicatorLayout;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view; its child at index i is the tab for pager page i, which
     * the click, scroll and selection code all rely on.
     */
    private final TabIndicatorLayout tabStrip;
    private ViewPager viewPager;
    /**
     * Optional outside listener; PageChangeListener forwards each callback to it after its own
     * handling, and null means nothing is forwarded.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Content descriptions keyed by tab index, applied only when tabs are built in
     * populateTabStrip.
     */
    private SparseArray<String> tabContentDescriptions = new SparseArray<>();

    /**
     * Left margin in pixels, 24dp, kept when scrolling to any tab but the first at rest; at
     * density 2.0 this is 48px.
     */
    private int titleOffset;

    /**
     * Zero means no custom layout, so each tab falls back to createDefaultTabView.
     */
    private int tabViewLayoutId;
    /**
     * Must name an AutofitTextView inside the custom layout, because populateTabStrip casts the
     * found view to that type.
     */
    private int tabViewTextViewId;

    /**
     * When true, each tab gets width 0 and weight 1 so all tabs share the strip width equally.
     */
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the HorizontalScrollBar
        this.setHorizontalScrollBarEnabled(false);

        // Make sure that the Tab Strips fills this View
        this.setFillViewport(true);

        titleOffset = (int) (getResources().getDisplayMetrics().density * 24);

        this.tabStrip = new TabIndicatorLayout(context);
        // The strip is added with MATCH_PARENT width which, with setFillViewport(true), stretches
        // it across the whole view even when the tabs are narrower.
        this.addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }


    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setIndicatorColors(colors);
    }


    /**
     * Stored only; the pager itself gets the inner PageChangeListener, which forwards to this one.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Removing all views first lets a second call rebuild the tabs for a new pager; passing null
     * leaves the strip empty.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }


    /**
     * Builds a centered, bold, all-caps tab using the theme's selectable background and 16dp
     * padding; populateTabStrip later overrides its text size, text color and background.
     */
    protected AutofitTextView createDefaultTabView(Context context) {
        AutofitTextView textView = new AutofitTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // LinearLayout params are set here so that the cast in populateTabStrip holds when
        // distributeEvenly is on.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        // Passing true resolves references, so outValue.resourceId holds the drawable resource
        // that the next line applies.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        textView.setAllCaps(true);

        int padding = (int) (getResources().getDisplayMetrics().density * 16);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }


    /**
     * For each adapter page, builds a tab view, sets its title, click handler, optional content
     * description, selected state and styling, then appends it to the strip in page order.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            AutofitTextView tabView = null;
            View tabItem = null;

            // Inflating against tabStrip with attachToRoot false keeps the root's layout
            // attributes; the view is added later, at addView.
            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabItem = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip,
                        false);
                // findViewById returns null when the id is absent from the inflated layout.
                tabView = (AutofitTextView) tabItem.findViewById(tabViewTextViewId);
            }

            if (tabItem == null) {
                tabItem = createDefaultTabView(getContext());
            }

            // For the default tab, the item itself is the text view.
            if (tabView == null && AutofitTextView.class.isInstance(tabItem)) {
                tabView = (AutofitTextView) tabItem;
            }


            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabItem.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            tabView.setText(adapter.getPageTitle(i));
            tabItem.setOnClickListener(tabClickListener);
            // Returns null when no description was stored for this index.
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabItem.setContentDescription(desc);
            }

            tabStrip.addView(tabItem);
            // Marks the page that is showing when the tabs are built as selected.
            if (i == viewPager.getCurrentItem()) {
                tabItem.setSelected(true);
            }
            tabView.setTextColor(getResources().getColorStateList(R.color.sliding_tab_text));
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sliding_tab_text_size));
            // Tab 0 gets a left drawable and every other tab gets a right drawable, with the
            // variant chosen by whether page 0 is current. For example, if the current item is 1,
            // tab 0 gets left_normal and tab 1 gets right_selected.
            if (i == 0)
            {
                tabView.setBackground(getResources().getDrawable(viewPager.getCurrentItem() == 0 ? R.drawable.sliding_tab_left_selected : R.drawable.sliding_tab_left_normal));
            }
            else {
                tabView.setBackground(getResources().getDrawable(viewPager.getCurrentItem() == 0 ? R.drawable.sliding_tab_right_normal : R.drawable.sliding_tab_right_selected));
            }
        }
    }

    /**
     * Takes effect only when the tabs are next built by setViewPager.
     */
    public void setContentDescription(int tabIndex, String desc) {
        tabContentDescriptions.put(tabIndex, desc);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Scrolls so the pager's current tab is visible once the view is attached.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab starts at the left edge plus the offset, less titleOffset unless this is
     * tab 0 at rest. For example, with a tab left of 300, offset 0 and titleOffset 48, this
     * scrolls to 252; tab 0 at rest scrolls to its own left edge. An index outside the strip does
     * nothing.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Finds the clicked view by identity among the strip's children; its index is the page to
     * show.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    // If the page changes, the pager also reports it to
                    // PageChangeListener.onPageSelected, which sets the same backgrounds.
                    viewPager.setCurrentItem(i);
                    if (i == 0)
                        updateTabBackgrounds(true);
                    else
                        updateTabBackgrounds(false);
                    return;
                }
            }
        }
    }

    /**
     * Restyles only children 0 and 1: left true selects the left drawable and clears the right
     * one, false does the reverse. Tabs after index 1 keep the backgrounds they got when built.
     */
    private void updateTabBackgrounds(boolean left) {
        View leftTab = tabStrip.getChildAt(0);
        View rightTab = tabStrip.getChildAt(1);
        if (left) {
            leftTab.setBackground(getResources().getDrawable(R.drawable.sliding_tab_left_selected));
            rightTab.setBackground(getResources().getDrawable(R.drawable.sliding_tab_right_normal));
        } else {
            leftTab.setBackground(getResources().getDrawable(R.drawable.sliding_tab_left_normal));
            rightTab.setBackground(getResources().getDrawable(R.drawable.sliding_tab_right_selected));
        }
    }


    /**
     * Supplies indicator colors for the tab strip. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return the indicator color for {@code position}.
         */
        public int getIndicatorColor(int position);

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Last state from onPageScrollStateChanged, where 0 means idle.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // The indicator follows the drag as a fraction between this page and the next.
            tabStrip.setScrollPosition(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Converts the fraction into pixels of the current tab's width; for example, a
            // positionOffset of 0.5 on a 200px tab gives 100.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Scroll state 0 means the pager is idle
            if (scrollState == 0) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }

            // Only the child matching the page is left selected.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

            if (position == 0)
                updateTabBackgrounds(true);
            else
                updateTabBackgrounds(false);
        }

        /**
         * Stored before forwarding so onPageSelected sees the latest state.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

    }


}
