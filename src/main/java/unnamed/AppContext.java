package unnamed;

import android.content.Context;

/** The application context, kept from the Application's onCreate for code that has none at hand. */
public class AppContext {

    private static Context context;

    public AppContext(Context context) {
        AppContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}
