/*
 * Singleton store for typed settings. Values are turned into JSON with Gson and kept in
 * DKCentralController under a scope name and a key name. The FRAGMENT scope is the exception: its
 * Bundles live only in an in-memory map keyed by screen name. The typed put and get methods first
 * reject a null scope or key, then go through the raw helpers, which call checkInit. A read gives
 * back the caller's default when nothing is stored, when the JSON does not parse into the
 * requested type, or when the central controller is not initialized. Removing a key from any scope
 * other than FRAGMENT goes to SharedPreferences, using the scope name as the file name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.gson.Gson;

import com.velrobex.smarthomesdk.control.DKCentralController;
import com.velrobex.smarthomesdk.def.exceptions.NotInitializedException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import unnamed.ExternalAppManager.ExternalAppSettingInfo;
import unnamed.ScreenNavigator.Screen;

/**
 * Preference helper storing values as JSON per scope and key
 */
public enum PreferenceHelper {
    /**
     * The single instance holds the application Context, obtained once when the enum is
     * initialized.
     */
    @SuppressLint("StaticFieldLeak")
    INSTANCE;

    /**
     * Bundles for the FRAGMENT scope, keyed by Screen.toString(). They are held only in memory and
     * are never turned into JSON.
     */
    private final HashMap<String, Bundle> bundleCache;
    private final Context context;
    private final Gson serializer;

    /**
     * Runs once, on first use of the enum. If AppContext has no context yet, context stays null
     * for the life of the instance, and every call that reaches checkInit then throws.
     */
    PreferenceHelper() {
        this.bundleCache = new HashMap<>();
        this.context = AppContext.getContext();
        this.serializer = new Gson();
    }

    /**
     * Throws IllegalStateException when no context was captured. The internal read, write and
     * remove helpers call it before touching storage.
     */
    public void checkInit() {
        if (this.context == null) {
            throw new IllegalStateException("PreferenceHelper Not Init");
        }
    }

    /**
     * A null string is ignored rather than stored, so any value already stored for the key stays
     * as it is.
     */
    public void putString(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final String strIn) {
        if (namespaceIn == null || keyIn == null || strIn == null) {
            return;
        }
        this.putRaw(namespaceIn, keyIn, strIn);
    }

    public void putLong(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final long longIn) {
        if (namespaceIn == null || keyIn == null) {
            return;
        }
        this.putRaw(namespaceIn, keyIn, longIn);
    }

    public void putInt(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final int intIn) {
        if (namespaceIn == null || keyIn == null) {
            return;
        }
        this.putRaw(namespaceIn, keyIn, intIn);
    }

    public void putBoolean(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final boolean booleanIn) {
        if (namespaceIn == null || keyIn == null) {
            return;
        }
        this.putRaw(namespaceIn, keyIn, booleanIn);
    }

    /**
     * Only the FRAGMENT scope is accepted; any other scope, a null key or a missing context drops
     * the call. A null bundle is stored as a null map entry, and getBundle later treats that entry
     * as absent.
     */
    public void putBundle(final PreferenceScope namespaceIn, final Screen keyIn, final Bundle bundle) {
        if (namespaceIn != PreferenceScope.FRAGMENT || this.context == null) {
            return;
        }
        if (keyIn == null) {
            return;
        }
        this.bundleCache.put(keyIn.toString(), bundle);
    }

    public <T> void putList(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final List<T> listIn) {
        if (namespaceIn == null || keyIn == null) {
            return;
        }
        this.putRaw(namespaceIn, keyIn, listIn);
    }

    /**
     * Passes the enum names on as strings. The FRAGMENT scope then removes from the bundle cache,
     * and any other scope removes from SharedPreferences.
     */
    public void removePref(final PreferenceScope namespaceIn, final PreferenceKey keyIn) {
        if (namespaceIn == null || keyIn == null) {
            return;
        }
        this.removeKey(namespaceIn.toString(), keyIn.toString());
    }

    public void removeKey(final String namespaceIn, final String keyIn) {
        if (namespaceIn == null || keyIn == null) {
            return;
        }

        // removePref passes PreferenceScope.toString(), which for this enum equals name(). That
        // sends FRAGMENT to the in-memory cache without touching the context.
        if (namespaceIn.equals(PreferenceScope.FRAGMENT.name())) {
            this.bundleCache.remove(keyIn);
            return;
        }
        this.checkInit();
        // MODE_PRIVATE keeps the preferences file private to this app.
        final SharedPreferences sharedPref = this.context.getSharedPreferences(namespaceIn, Context.MODE_PRIVATE);
        if (sharedPref != null) {
            sharedPref.edit().remove(keyIn).apply();
        }
    }

    public String getString(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final String defaultValueIn) {
        if (namespaceIn == null || keyIn == null) {
            return defaultValueIn;
        }
        return this.getTyped(namespaceIn, keyIn, String.class, defaultValueIn);
    }

    public int getInt(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final int defaultValueIn) {
        if (namespaceIn == null || keyIn == null) {
            return defaultValueIn;
        }
        // For stored JSON 5 the result is 5. When nothing is stored, the boxed default comes back
        // and is unboxed for the caller.
        return this.getTyped(namespaceIn, keyIn, Integer.class, defaultValueIn);
    }

    public boolean getBoolean(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final boolean defaultValueIn) {
        if (namespaceIn == null || keyIn == null) {
            return defaultValueIn;
        }
        return this.getTyped(namespaceIn, keyIn, Boolean.class, defaultValueIn);
    }

    public Bundle getBundle(final PreferenceScope namespaceIn, final Screen keyIn, final Bundle defaultValueIn) {
        if (namespaceIn != PreferenceScope.FRAGMENT || this.context == null) {
            return defaultValueIn;
        }
        if (keyIn == null) {
            return defaultValueIn;
        }
        // Returns the cached bundle, or defaultValueIn when no bundle is stored for this screen.
        final Bundle bundle = this.bundleCache.get(keyIn.toString());
        return bundle != null ? bundle : defaultValueIn;
    }

    public <T> List<T> getList(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final List<T> defaultValueIn) {
        if (namespaceIn == null || keyIn == null) {
            return defaultValueIn;
        }
        final Type type = new TypeToken<List<Long>>() {
        }.getType();
        return this.getGeneric(namespaceIn, keyIn, type, defaultValueIn);
    }

    /**
     * A null map is ignored, so any map already stored stays in place.
     */
    public void putMap(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final HashMap<String, Integer> map) {
        if (namespaceIn == null || keyIn == null) {
            return;
        }

        if (map == null) {
            return;
        }
        this.putRaw(namespaceIn, keyIn, map);
    }

    public HashMap<String, Integer> getMap(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final HashMap<String, Integer> defaultValueIn) {
        if (namespaceIn == null || keyIn == null) {
            return defaultValueIn;
        }
        // The TypeToken subclass keeps the full HashMap<String, Integer> type, so Gson builds that
        // exact map rather than a generic one with Double numbers.
        final Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        return this.getGeneric(namespaceIn, keyIn, type, defaultValueIn);
    }

    /**
     * The uid is used as the namespace and the EXTERNAL_APP_SETTING key name as the key, so each
     * uid keeps its own setting.
     */
    public void putExternalAppSetting(final String uid, final ExternalAppSettingInfo settingKeyIn) {
        if (uid == null || settingKeyIn == null) {
            return;
        }
        this.putRawValue(uid, PreferenceKey.EXTERNAL_APP_SETTING.toString(), settingKeyIn);
    }

    public ExternalAppSettingInfo getExternalAppSetting(final String uid, final ExternalAppSettingInfo defaultValueIn) {
        if (uid == null || uid.isEmpty()) {
            return defaultValueIn;
        }
        return this.getTypedRaw(uid, PreferenceKey.EXTERNAL_APP_SETTING.toString(), ExternalAppSettingInfo.class, defaultValueIn);
    }

    public void putValue(final String uid, final String key, final Object value) {
        if (uid == null || uid.isEmpty()) {
            return;
        }
        if (value == null) {
            return;
        }
        this.putRawValue(uid, key, value);
    }

    /**
     * Returns defaultValue, cast to T, when uid is null or empty or clazz is null. Otherwise it
     * parses the stored JSON as clazz.
     */
    public <T> T getValue(final String uid, final String key, final Class<T> clazz, final Object defaultValue) {
        if (uid == null || uid.isEmpty()) {
            return (T) defaultValue;
        }
        if (clazz == null) {
            return (T) defaultValue;
        }

        return this.getTypedRaw(uid, key, clazz, defaultValue);
    }

    void putRaw(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final Object valueIn) {
        this.checkInit();
        this.putRawValue(namespaceIn.toString(), keyIn.toString(), valueIn);
    }

    void putRawValue(final String namespaceIn, final String keyIn, final Object object) {
        this.checkInit();
        // Every value is stored as JSON text, plain strings included. For example, the string abc
        // is saved with its JSON quotes and read back through Gson.
        final String json = this.serializer.toJson(object);
        // If the central controller is not initialized, NotInitializedException is caught and
        // nothing is written.
        try {
            DKCentralController.getInstance().put(namespaceIn, keyIn, json);
        } catch (NotInitializedException e) {
        }
    }

    <T> T getTyped(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final Class<T> clazz, final Object defaultValueIn) {
        this.checkInit();
        return this.getTypedRaw(namespaceIn.toString(), keyIn.toString(), clazz, defaultValueIn);
    }

    <T> T getTypedRaw(final String namespaceIn, final String keyIn, final Class<T> clazz, final Object defaultValueIn) {
        this.checkInit();
        String json = null;
        try {
            json = (String) DKCentralController.getInstance().get(namespaceIn, keyIn);
        } catch (NotInitializedException e) {
        }
        try {
            // Missing or empty JSON skips parsing. If Gson returns null, as for stored JSON null,
            // the method also falls through to the default.
            if (json != null && !json.isEmpty()) {
                final T objectOne = this.serializer.fromJson(json, clazz);
                if (objectOne != null) {
                    return objectOne;
                }
            }
            // Return default value
            return (T) defaultValueIn;
        } catch (final ClassCastException | IllegalStateException | JsonSyntaxException ex) {
            // Malformed JSON, or JSON whose shape does not fit clazz, gives back the default
            // instead of throwing.
            return (T) defaultValueIn;
        }
    }

    <T> T getGeneric(final PreferenceScope namespaceIn, final PreferenceKey keyIn, final Type typeIn, final Object defaultValueIn) {
        this.checkInit();
        return this.getGenericRaw(namespaceIn.toString(), keyIn.toString(), typeIn, defaultValueIn);
    }

    <T> T getGenericRaw(final String namespaceIn, final String keyIn, final Type typeIn, final Object defaultValueIn) {
        this.checkInit();
        String json = null;
        try {
            json = (String) DKCentralController.getInstance().get(namespaceIn, keyIn);
        } catch (NotInitializedException e) {
        }
        try {
            // There is no empty check here. Gson returns null for null or empty input, so those
            // cases also reach the default.
            final T objectOne = this.serializer.fromJson(json, typeIn);
            if (objectOne != null) {
                return objectOne;
            }
            // Return default value
            return (T) defaultValueIn;
        } catch (final ClassCastException | IllegalStateException | JsonSyntaxException ex) {
            return (T) defaultValueIn;
        }
    }

    /**
     * Keys are stored by their toString() names. Renaming a constant therefore changes its storage
     * key and leaves values saved under the old name unreachable.
     */
    public enum PreferenceKey {
        USERNAME, PASSWORD, REMEMBER_ME, UNIT_OF_TEMPERATURE, UNIT_OF_DISTANCE,
        UNIT_OF_CURRENCY, MONEY_SETTING, GCM_TOKEN, EXTERNAL_APP, ENABLE_EXTERNAL_APP_NOTIFICATION,
        REGION_SELECTED, LOGOUT, MAP, AQI_STANDARD, ALARM_TIME, UNIQUE_ID_LIST,
        WEATHER_INFO, EXTERNAL_APP_SETTING, SYSTEM_TYPE, STATUS_FW_UPDATE
    }

    /**
     * Scope names likewise become storage namespaces. FRAGMENT is handled separately and goes to
     * the in-memory bundle cache.
     */
    public enum PreferenceScope {
        LOGIN, SETTING, POWERPLUG, LIGHT, GCM, FRAGMENT, AQI, SMOKE, IRREMOTE, WEATHER_INFO, ACCOUNT, SIREN, TAISEIAAC, DEVICE
    }
}
