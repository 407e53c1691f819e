/*
 * Drives the home-screen widget from the test through one shared state: add() sets widgetId, which
 * text(), rows() and tap() then read, so add() must run first. Every service start goes through
 * start(), which builds a single WidgetUpdateService on first use and hands it each later intent
 * with a rising start id. text() reads the host's current view and gets a new rows factory on each
 * call. tap() pulls the row's click intent out of its RemoteViews by reflection and merges it into
 * a template intent.
 */
package com.velrobex.smarthome.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.velrobex.smarthome.R;
import com.velrobex.smarthome.ui.HomeScreenWidget.DKRemoteViewsService;
import com.velrobex.smarthome.ui.HomeScreenWidget.DKWidgetProvider;
import com.velrobex.smarthome.ui.HomeScreenWidget.WidgetUpdateService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The phone's home screen for the app's widget (Robolectric's AppWidgetManager shadow is the host): adds the
 * widget, runs the services the widget starts, shows the widget and its rows as texts, taps a row's button.
 */
public final class WidgetHost {
    /**
     * Action of the template intent that tap() builds; the row's fill-in intent is merged into it.
     */
    static final String LIST_VIEW_ACTION = "com.velrobex.smarthome.ui.HomeScreenWidget.LIST_VIEW_ACTION";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Created on the first start() and reused, so every start reaches the same service instance.
     */
    private ServiceController<WidgetUpdateService> service;
    private int widgetId;
    /**
     * Counts starts for startCommand; the first start gets id 1.
     */
    private int startId;

    /** Puts the widget on the home screen: the provider's onUpdate starts the update service. */
    public int add() {
        // The loading layout is the widget's initial view until the update service replaces it.
        widgetId = shadow.createWidget(DKWidgetProvider.class, R.layout.fragment_loading_layout);
        // Without this, the starts queued by onUpdate would never run and the widget would keep
        // its initial view.
        runStartedServices();
        return widgetId;
    }

    /** Runs each service start the app asked for (the widget's provider and its pending intents start them). */
    public void runStartedServices() {
        Intent intent;
        // Each call takes one queued start, so the loop ends once the queue is empty; starts for
        // other services are taken and dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && WidgetUpdateService.class.getName().equals(intent.getComponent().getClassName())) {
                start(intent);
            }
        }
    }

    void start(Intent intent) {
        if (service == null) {
            service = Robolectric.buildService(WidgetUpdateService.class, intent).create();
        }
        // Flags 0, start ids 1, 2, 3 and so on in call order.
        service.withIntent(intent).startCommand(0, ++startId);
    }

    /** The widget as the home screen shows it, and each row the list service gives. */
    public String text() {
        StringBuilder sb = new StringBuilder("== widget ");
        View view = shadow.getViewFor(widgetId);
        if (view == null) {
            return sb.append("(none)\n").toString();
        }
        // The views found tell which layout is shown: the device stack is "devices", the
        // tap-to-add layout is "login", and anything else is "other".
        boolean list = view.findViewById(R.id.deviceStackWidgetView) != null;
        sb.append(list ? "devices" : view.findViewById(R.id.tapToAddLinearLayout) != null ? "login" : "other").append('\n');
        texts(view, sb);
        if (list) {
            RemoteViewsService.RemoteViewsFactory rows = rows();
            for (int i = 0; i < rows.getCount(); i++) {
                // Inflates the row's RemoteViews into a real view under a throwaway FrameLayout,
                // so its visibility and texts can be read.
                View row = rows.getViewAt(i).apply(app, new FrameLayout(app));
                sb.append("-- row ").append(i).append(visible(row, R.id.widget_item_button) ? " (button)" : "")
                        .append(visible(row, R.id.widget_item_progress) ? " (pending)" : "")
                        .append(visible(row, R.id.widget_item_offline) ? " (offline)" : "").append('\n');
                texts(row, sb);
            }
        }
        return sb.toString();
    }

    public RemoteViewsService.RemoteViewsFactory rows() {
        Intent intent = new Intent(app, DKRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // A new service and factory on each call, so rows reflect the data as it is now; onCreate
        // must run before getCount or getViewAt.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(DKRemoteViewsService.class).create().get()
                .onGetViewFactory(intent);
        factory.onCreate();
        return factory;
    }

    /** Taps the button of row N: its fill-in intent joins the widget's template intent, which starts the service. */
    public void tap(int row) {
        Intent fill = fillInIntent(rows().getViewAt(row));
        Intent intent = new Intent(app, WidgetUpdateService.class).setAction(LIST_VIEW_ACTION);
        // With flags 0, fillIn keeps the template's action and component, since they are already
        // set, and adds the row's extras.
        intent.fillIn(fill, 0);
        start(intent);
    }

    /** The refresh button. */
    public void refresh() {
        start(new Intent(app, WidgetUpdateService.class).setAction("com.velrobex.smarthome.ui.HomeScreenWidget.RESTART_SERVICE"));
    }

    /** The widget's texts: views the home screen would show (visible, inside visible parents). */
    private static void texts(View view, StringBuilder sb) {
        // An invisible view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            // Views without an id print as "-"; newlines become spaces so each text stays on one
            // line.
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            sb.append('[').append(id).append("] ").append(((android.widget.TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), sb);
        }
    }

    private static boolean visible(View row, int id) {
        View v = row.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The intent RemoteViews keeps for setOnClickFillInIntent (read from its recorded actions). */
    private static Intent fillInIntent(RemoteViews views) {
        try {
            Field actions = RemoteViews.class.getDeclaredField("mActions");
            actions.setAccessible(true);
            // The first recorded action that holds an intent wins.
            for (Object action : (List<?>) actions.get(views)) {
                Intent found = findIntent(action, 2);
                if (found != null) {
                    return found;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("row has no click intent");
    }

    /**
     * Searches the holder's non-static fields, its superclasses' fields included, for an Intent.
     * It recurses only into objects whose class name starts with android.widget.RemoteViews, and
     * each level lowers depth by one, so depth 2 reaches at most two levels below the action.
     */
    private static Intent findIntent(Object holder, int depth) throws IllegalAccessException {
        if (holder == null || depth < 0) {
            return null;
        }
        for (Class<?> c = holder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(holder);
                if (value instanceof Intent) {
                    return (Intent) value;
                }
                if (value != null && value.getClass().getName().startsWith("android.widget.RemoteViews")) {
                    Intent inner = findIntent(value, depth - 1);
                    if (inner != null) return inner;
                }
            }
        }
        return null;
    }
}
