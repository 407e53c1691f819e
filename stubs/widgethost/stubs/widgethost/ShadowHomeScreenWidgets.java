// Stand-in for the phone's home screen as host of app widgets: Robolectric's AppWidgetManager shadow, which also takes a provider-wide update.
package stubs.widgethost;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen draws a provider-wide update (updateAppWidget by ComponentName) on each widget of
 * that provider, as the launcher does; Robolectric's shadow only takes updates by widget id.
 */
@Implements(AppWidgetManager.class)
public class ShadowHomeScreenWidgets extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
