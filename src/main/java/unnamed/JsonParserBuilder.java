package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.Type;

/** Builds a JsonParser as GsonBuilder builds Gson; JsonKey names always apply. */
public class JsonParserBuilder {

    private final GsonBuilder builder = new GsonBuilder();

    public JsonParserBuilder withDefaults() {
        return this;
    }

    public JsonParserBuilder applyDefaults() {
        return this;
    }

    public JsonParserBuilder configure() {
        return this;
    }

    public JsonParserBuilder serializeNulls() {
        builder.serializeNulls();
        return this;
    }

    public JsonParserBuilder setDateFormat(String pattern) {
        builder.setDateFormat(pattern);
        return this;
    }

    public JsonParserBuilder registerTypeAdapter(Type type, Object adapter) {
        builder.registerTypeAdapter(type, adapter);
        return this;
    }

    public JsonParserBuilder registerTypeAdapterFactory(TypeAdapterFactory factory) {
        builder.registerTypeAdapterFactory(factory);
        return this;
    }

    public JsonParser create() {
        return new JsonParser(builder);
    }

    public JsonParser build() {
        return create();
    }
}
