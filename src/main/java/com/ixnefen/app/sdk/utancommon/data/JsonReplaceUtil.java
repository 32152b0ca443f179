/*
 * jsonReplace parses the text with org.json and collects the object-typed field names of the
 * target class and its superclasses. In each top-level JSON object it sets those keys to null when
 * their value is "" or []. Nested objects keep their empty values. Text that org.json can't parse
 * is returned unchanged.
 */
package com.ixnefen.app.sdk.utancommon.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Prepares server JSON for binding to a model class. The server sends "" or [] for an empty
 * object, which a JSON binder can't put into an object field; those values become null for the
 * model's fields that hold objects (not text, numbers or lists).
 */
public final class JsonReplaceUtil {

    private JsonReplaceUtil() {
    }

    /** The JSON (an object or an array of objects) with the empty object values nulled. */
    public static String jsonReplace(Class<?> clazz, String json) {
        if (json == null) {
            return null;
        }
        Set<String> objectFields = objectFields(clazz);
        try {
            String trimmed = json.trim();
            // A leading [ means an array; items that are not objects are left as they are.
            if (trimmed.startsWith("[")) {
                JSONArray array = new JSONArray(trimmed);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        replace(item, objectFields);
                    }
                }
                return array.toString();
            }
            JSONObject object = new JSONObject(trimmed);
            replace(object, objectFields);
            return object.toString();
        } catch (JSONException e) {
            // Unparseable text is returned unchanged instead of failing here.
            return json;
        }
    }

    private static void replace(JSONObject object, Set<String> objectFields) throws JSONException {
        Iterator<String> keys = object.keys();
        // Keys are gathered first and changed after the loop, so the object is not modified while
        // its keys are iterated.
        Set<String> toNull = new HashSet<String>();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!objectFields.contains(key)) {
                continue;
            }
            Object value = object.get(key);
            // Only an empty string or an empty array counts; a JSON null, a number or {} is kept.
            // For example, "" under an object-typed field becomes null, while "" under a String
            // field stays "".
            if ("".equals(value) || (value instanceof JSONArray && ((JSONArray) value).length() == 0)) {
                toNull.add(key);
            }
        }
        for (String key : toNull) {
            object.put(key, JSONObject.NULL);
        }
    }

    private static Set<String> objectFields(Class<?> clazz) {
        Set<String> names = new HashSet<String>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                // Text, numbers, booleans, arrays and collections are skipped, since "" and [] are
                // valid for them. Every other type, including maps, enums and Character, counts as
                // an object.
                if (type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                        || type == Boolean.class || type.isArray()
                        || Collection.class.isAssignableFrom(type)) {
                    continue;
                }
                names.add(field.getName());
            }
        }
        return names;
    }
}
