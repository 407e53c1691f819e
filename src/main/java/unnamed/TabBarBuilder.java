/*
 * Fills a LinearLayout with one tab view per TabType and then makes the layout visible on top.
 * Each tab's width is the screen width divided by the number of tabs. Callers set the container
 * and the types and then call build. Only build creates the TabFactory, so addTab depends on build
 * having run first. A failure in one tab is logged, and that tab is left out.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Simple builder to add a new tab item to the container.
 */
public class TabBarBuilder {

    private Context context;
    private LinearLayout container;
    private int tabWidth;
    private TabFactory tabFactory;
    private ArrayList<TabType> tabTypes;

    public TabBarBuilder(Context ctx) {
        context = ctx;
    }

    public TabBarBuilder setContainer(LinearLayout linearLayout) {
        container = linearLayout;
        return this;
    }

    public TabBarBuilder setTabTypes(ArrayList<TabType> types) {
        tabTypes = types;
        return this;
    }

    public void build() {
        // With 4 types on a display 1080 pixels wide, each tab is 270 pixels. An empty list
        // divides by zero and throws ArithmeticException.
        tabWidth = computeTabWidth(tabTypes.size());
        tabFactory = new TabFactory(context);

        for (TabType type : tabTypes) {
            addTab(type);
        }
        show();
    }

    void addTab(TabType type) {
        try {
            View newTab = tabFactory.createTab(type);
            // The height comes from a dimen resource looked up by the name tab_height. If the
            // lookup returns 0, or createTab returned null, an exception is thrown, caught below,
            // and the tab is skipped.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(tabWidth, (int) context.getResources().getDimension(getResourceId("tab_height", "dimen")));
            newTab.setLayoutParams(param);
            container.addView(newTab);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Show the layout on the screen.
     */
    void show() {
        container.setVisibility(View.VISIBLE);
        container.bringToFront();
    }

    private int getResourceId(String name, String type) {
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

    /**
     * Calculate the width of the tab item.
     *
     * @param count Number of the tab items.
     * @return The width of each tab item.
     */
    int computeTabWidth(int count) {
        Point size = new Point();
        // The cast requires the context given to the constructor to be an Activity; any other
        // Context throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // Integer division drops any leftover pixels: 1080 split 7 ways gives 154 per tab.
        return size.x / count;
    }
}
