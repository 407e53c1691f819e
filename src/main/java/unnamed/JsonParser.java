package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Gson with the member names that JsonKey gives; a field without JsonKey keeps its own name.
 */
public class JsonParser {

    static final FieldNamingStrategy KEY_NAMES = new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JsonKey key = field.getAnnotation(JsonKey.class);
            if (key != null) {
                for (String name : new String[]{key.value(), key.key(), key.name()}) {
                    if (!name.isEmpty()) return name;
                }
            }
            return field.getName();
        }
    };

    private final Gson gson;

    public JsonParser() {
        this(new GsonBuilder());
    }

    JsonParser(GsonBuilder builder) {
        gson = builder.setFieldNamingStrategy(KEY_NAMES).create();
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public JsonElement toJsonTree(Object object) {
        return gson.toJsonTree(object);
    }
}
