/*
 * Static entry point that holds one shared preference facade. It starts as an empty facade. init
 * and setCategory set it to null, so put and get return false, null or the default until build
 * installs a facade for a category. Expected order: init with a context, then setCategory, then
 * build through the returned builder. count, deleteAll, delete, contains and destroy call the
 * facade directly and are meant for use only after build.
 */
package com.velrobex.smarthomesdk.utils.preference;

import android.content.Context;

public final class Preference {

    private static Context mContext;

    /**
     * Package-private so that build can replace it.
     */
    static PreferenceFacade sPreferenceFacade = new PreferenceFacade.EmptyPreferenceFacade();

    private Preference() {/**/}

    public static void init(Context context){
        PreferenceUtils.checkNull("Context", context);
        sPreferenceFacade = null;
        mContext = context;
    }

    public static PreferenceBuilder setCategory(String category) {
        sPreferenceFacade = null;
        // Uses the context stored by init, which is still null if init has not run.
        return new PreferenceBuilder(mContext, category);
    }

    static void build(PreferenceBuilder builder, String category){
        // Replaces any facade installed before.
        sPreferenceFacade = new DefaultPreferenceFacade(builder, category);
    }

    public static <T> boolean put(String key, T value) {
        // Returns false without storing while no facade is installed.
        return sPreferenceFacade != null && sPreferenceFacade.put(key, value);
    }

    public static <T> T get(String key) {
        if(sPreferenceFacade == null){
            return null;
        }
        return sPreferenceFacade.get(key);
    }

    @SuppressWarnings("unused")
    public static <T> T get(String key, T defaultValue) {
        if(sPreferenceFacade == null){
            return defaultValue;
        }
        return sPreferenceFacade.get(key, defaultValue);
    }

    public static long count() {
        return sPreferenceFacade.count();
    }

    public static boolean deleteAll() {
        return sPreferenceFacade.deleteAll();
    }

    public static boolean delete(String key) {
        return sPreferenceFacade.delete(key);
    }

    public static boolean contains(String key) {
        return sPreferenceFacade.contains(key);
    }

    @SuppressWarnings("unused")
    public static boolean isBuilt() {
        return sPreferenceFacade != null && sPreferenceFacade.isBuilt();
    }

    public static void destroy() { sPreferenceFacade.destroy();}


}
