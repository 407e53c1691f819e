// Stand-in for the Parse server's object store: the REST class endpoints the Parse Android SDK calls, kept in memory.
package stubs.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Objects by class name and objectId. Handles create (POST classes/X), update (PUT classes/X/id),
 * fetch (GET classes/X/id) and queries with equality where-clauses (GET classes/X or the SDK's POST
 * with "_method":"GET"). An _Installation POST with a known installationId updates that object.
 */
final class ParseStore {

    /** HTTP status and JSON body of one answer. */
    static final class Answer {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Map<String, Map<String, JsonObject>> classes = new LinkedHashMap<String, Map<String, JsonObject>>();

    /** @param path the part after the server URL, e.g. "classes/AdvanceData/abc" */
    synchronized Answer handle(String method, String path, Map<String, String> query, String body) {
        String[] parts = path.split("/");
        // Only classes/<name>[/<id>] is answered here. Other Parse Server routes, such as batch,
        // users, login or functions, get 404.
        if (parts.length < 2 || parts.length > 3 || !parts[0].equals("classes")) {
            return error(404, 101, "no such endpoint: " + path);
        }
        JsonObject json = body == null || body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (json.has("_method")) {
            method = json.remove("_method").getAsString();
        }
        String className = parts[1];
        String id = parts.length == 3 ? parts[2] : null;
        Map<String, JsonObject> objects = objects(className);
        if (id == null && method.equals("GET")) {
            // The SDK sends the where-clause as a JSON string, in the body or in the query string.
            JsonElement where = json.has("where") ? json.get("where") : null;
            if (where == null && query.containsKey("where")) where = new JsonPrimitive(query.get("where"));
            if (where != null && where.isJsonPrimitive()) where = JsonParser.parseString(where.getAsString());
            // Only the where-clause is read. limit, skip, order, count and keys are ignored, so
            // every match comes back, whereas Parse Server applies them and caps results at 100 by
            // default.
            return find(objects, where == null ? new JsonObject() : where.getAsJsonObject());
        }
        if (id == null && method.equals("POST")) {
            if (className.equals("_Installation") && json.has("installationId")) {
                for (Map.Entry<String, JsonObject> e : objects.entrySet()) {
                    if (json.get("installationId").equals(e.getValue().get("installationId"))) {
                        return update(e.getValue(), json);
                    }
                }
            }
            JsonObject object = new JsonObject();
            String objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            String now = now();
            object.addProperty("objectId", objectId);
            object.addProperty("createdAt", now);
            object.addProperty("updatedAt", now);
            apply(object, json);
            objects.put(objectId, object);
            JsonObject answer = new JsonObject();
            answer.addProperty("objectId", objectId);
            answer.addProperty("createdAt", now);
            return new Answer(201, answer);
        }
        JsonObject object = id == null ? null : objects.get(id);
        if (object == null) {
            return error(404, 101, "Object not found.");
        }
        if (method.equals("GET")) {
            return new Answer(200, object.deepCopy());
        }
        if (method.equals("PUT")) {
            return update(object, json);
        }
        // DELETE ends here with 405, whereas Parse Server deletes the object.
        return error(405, 107, "unsupported method " + method);
    }

    /** A copy of the objects of one class, for inspection. */
    synchronized List<JsonObject> all(String className) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : objects(className).values()) list.add(o.deepCopy());
        return list;
    }

    private Map<String, JsonObject> objects(String className) {
        Map<String, JsonObject> objects = classes.get(className);
        if (objects == null) {
            objects = new LinkedHashMap<String, JsonObject>();
            classes.put(className, objects);
        }
        return objects;
    }

    private Answer find(Map<String, JsonObject> objects, JsonObject where) {
        for (Map.Entry<String, JsonElement> c : where.entrySet()) {
            // Operator constraints such as $gt, $in or $exists answer 400 with code 102 here,
            // though Parse Server evaluates them. Only plain values and __type objects (pointers,
            // dates) pass, and they are matched by exact JSON equality.
            if (c.getValue().isJsonObject() && !c.getValue().getAsJsonObject().has("__type")) {
                return error(400, 102, "unsupported query constraint on " + c.getKey());
            }
        }
        JsonArray results = new JsonArray();
        for (JsonObject o : objects.values()) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> c : where.entrySet()) {
                if (!c.getValue().equals(o.get(c.getKey()))) { match = false; break; }
            }
            if (match) results.add(o.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return new Answer(200, answer);
    }

    private Answer update(JsonObject object, JsonObject json) {
        apply(object, json);
        String now = now();
        object.addProperty("updatedAt", now);
        JsonObject answer = new JsonObject();
        answer.addProperty("objectId", object.get("objectId").getAsString());
        answer.addProperty("updatedAt", now);
        return new Answer(200, answer);
    }

    /** Sets each field; {"__op":"Delete"} removes it. */
    private static void apply(JsonObject object, JsonObject fields) {
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            if (f.getKey().equals("objectId") || f.getKey().equals("createdAt") || f.getKey().equals("updatedAt")) continue;
            JsonElement v = f.getValue();
            // Only the Delete operation is carried out. Increment, Add, AddUnique, Remove and
            // relation operations are stored as the literal {"__op":...} object, where Parse
            // Server would apply them to the field.
            if (v.isJsonObject() && v.getAsJsonObject().has("__op")
                    && v.getAsJsonObject().get("__op").getAsString().equals("Delete")) {
                object.remove(f.getKey());
            } else {
                object.add(f.getKey(), v.deepCopy());
            }
        }
    }

    static Answer error(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error", message);
        return new Answer(status, o);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
