/*
 * A Gson TypeAdapterFactory that lets a value declared as one base type be read and written as one
 * of several registered subtypes, chosen by a label in a named JSON field. registerSubtype fills
 * two maps that mirror each other. When Gson asks this factory for the base type, create copies
 * those maps into a pair of delegate-adapter maps and returns an adapter that uses only that copy.
 * As a result, an adapter that has already been created only knows the subtypes registered before
 * create ran. read parses the whole value into a tree, looks up the label and hands the tree to
 * the matching delegate. write runs the delegate for the value's class and then adds the label.
 */
package com.velrobex.smarthomesdk.info;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a value declared as the base type as the registered subtype that its type field names
 * (e.g. {"type":"PowerPlug",...}); writes a value with its label in that field.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {

    private final Class<?> baseType;
    private final String typeFieldName;
    /**
     * This map and the one below are always inverses of each other. registerSubtype is their only
     * writer, and it rejects any type or label that is already present.
     */
    private final Map<String, Class<?>> labelToSubtype = new HashMap<>();
    private final Map<Class<?>, String> subtypeToLabel = new HashMap<>();

    private RuntimeTypeAdapterFactory(Class<?> baseType, String typeFieldName) {
        if (baseType == null || typeFieldName == null) {
            throw new NullPointerException();
        }
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName) {
        return new RuntimeTypeAdapterFactory<>(baseType, typeFieldName);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        if (type == null || label == null) {
            throw new NullPointerException();
        }
        // Both maps are checked before either one is written, so a rejected duplicate leaves the
        // two maps unchanged.
        if (subtypeToLabel.containsKey(type) || labelToSubtype.containsKey(label)) {
            throw new IllegalArgumentException("types and labels must be unique");
        }
        labelToSubtype.put(label, type);
        subtypeToLabel.put(type, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // The match is on the exact raw class. Any other type, including a subclass of the base
        // type, gets null, and Gson then moves on to the next factory.
        if (type.getRawType() != baseType) {
            return null;
        }
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        final Map<String, TypeAdapter<?>> labelToDelegate = new HashMap<>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new HashMap<>();
        for (Map.Entry<String, Class<?>> entry : labelToSubtype.entrySet()) {
            // getDelegateAdapter skips this factory, so each delegate is the adapter Gson would
            // use if this factory were absent. Even a label registered for the base type itself
            // therefore does not loop back into this adapter.
            TypeAdapter<?> delegate = gson.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }

        return new TypeAdapter<R>() {
            @Override
            @SuppressWarnings("unchecked")
            public R read(JsonReader in) throws IOException {
                // The whole value is read into a tree first, because the label field may come
                // after the fields whose meaning it decides.
                JsonElement element = elementAdapter.read(in);
                if (element == null || element.isJsonNull()) {
                    return null;
                }
                // Example: with typeFieldName "type", the input {"type":"PowerPlug","on":true}
                // yields the label PowerPlug. A JSON array or primitive makes getAsJsonObject
                // throw IllegalStateException.
                JsonElement label = element.getAsJsonObject().get(typeFieldName);
                if (label == null || label.isJsonNull()) {
                    throw new JsonParseException("cannot read " + baseType + ": no field named " + typeFieldName);
                }
                TypeAdapter<R> delegate = (TypeAdapter<R>) labelToDelegate.get(label.getAsString());
                if (delegate == null) {
                    throw new JsonParseException("cannot read " + baseType + " subtype named " + label.getAsString());
                }
                // The tree passed to the delegate still contains the label field.
                return delegate.fromJsonTree(element);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void write(JsonWriter out, R value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                // The lookup is by exact runtime class. An unregistered subclass of a registered
                // subtype is refused, even though its parent class has a label.
                TypeAdapter<R> delegate = (TypeAdapter<R>) subtypeToDelegate.get(value.getClass());
                if (delegate == null) {
                    throw new JsonParseException("cannot write " + value.getClass().getName() + ": not registered");
                }
                JsonObject object = delegate.toJsonTree(value).getAsJsonObject();
                // The label is added only when the delegate's output does not already have that
                // field. If a subtype has its own field with the same name, that field's value is
                // written instead, and read will later select the subtype by it.
                if (!object.has(typeFieldName)) {
                    object.addProperty(typeFieldName, subtypeToLabel.get(value.getClass()));
                }
                elementAdapter.write(out, object);
            }
        };
    }
}
