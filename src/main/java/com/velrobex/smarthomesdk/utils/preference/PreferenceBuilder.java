/*
 * Collects the context and category for one preference store, and acts as the factory for the
 * store's collaborators. Each getter returns a new object on every call. build passes this builder
 * to Preference.build, which takes the encryption, storage, converter, serializer and log
 * interceptor from it.
 */
package com.velrobex.smarthomesdk.utils.preference;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ErrorLogger;

/**
 * Parts of the facade for one category. Values are encrypted with Conceal where its native code
 * is available, else only Base64-encoded (NoEncryption).
 */
public class PreferenceBuilder {

    private final Context context;
    private final String category;

    PreferenceBuilder(Context context, String category) {
        PreferenceUtils.checkNull("Context", context);
        // The application context is kept when there is one, so the builder does not hold on to a
        // shorter-lived context. The given context is used only when getApplicationContext returns
        // null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.category = category;
    }

    public void build() {
        Preference.build(this, category);
    }

    /**
     * Falls back to NoEncryption when init returns false, or when construction or init throws. The
     * catch covers LinkageError, which catch (Exception) alone would miss, such as a native
     * library that fails to load.
     */
    Encryption getEncryption() {
        try {
            Encryption encryption = new ConcealEncryption(context);
            if (encryption.init()) {
                return encryption;
            }
        } catch (Exception | LinkageError e) {
            ErrorLogger.log(e);
        }
        return new NoEncryption();
    }

    Storage getStorage(String name) {
        return new Storage(context, name);
    }

    Converter getConverter() {
        return new ParserConverter(new GsonParser(new Gson()));
    }

    Serializer getSerializer() {
        return new Serializer();
    }

    /**
     * The interceptor drops every message, so the store logs nothing.
     */
    LogInterceptor getLogInterceptor() {
        return new LogInterceptor() {
            @Override
            public void onLog(String message) {
            }
        };
    }

    /** JSON through the Parser; the DataInfo names the type to read back. */
    private static final class ParserConverter implements Converter {
        private final Parser parser;

        ParserConverter(Parser parser) {
            this.parser = parser;
        }

        @Override
        public <T> String toString(T object) {
            // A null object stays null rather than becoming the JSON text null.
            return object == null ? null : parser.toJson(object);
        }

        @Override
        public <T> T fromString(String rawValue, DataInfo dataInfo) {
            Type type;
            // The Java type is rebuilt from the stored header. For example, TYPE_LIST with
            // valueClazz String gives List<String>. TYPE_OBJECT and any unknown type character
            // both fall through to the default.
            switch (dataInfo.dataType) {
                case DataInfo.TYPE_LIST:
                    type = TypeToken.getParameterized(List.class, dataInfo.valueClazz).getType();
                    break;
                case DataInfo.TYPE_SET:
                    type = TypeToken.getParameterized(Set.class, dataInfo.valueClazz).getType();
                    break;
                case DataInfo.TYPE_MAP:
                    // keyClazz must not be null here. Serializer always writes a key class for
                    // maps, so the header it produces yields one.
                    type = TypeToken.getParameterized(Map.class, dataInfo.keyClazz, dataInfo.valueClazz).getType();
                    break;
                default:
                    type = dataInfo.valueClazz;
                    break;
            }
            return parser.fromJson(rawValue, type);
        }
    }
}
