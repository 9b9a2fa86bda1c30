// Stand-in for the Firebase Realtime Database client (not served by any registry): the value of a
// node as it was read.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    /** A JSONObject, JSONArray, String, Number or Boolean; null where there is no data. */
    final Object node;

    DataSnapshot(Object node) {
        this.node = node == JSONObject.NULL ? null : node;
    }

    DataSnapshot child(String[] path) {
        Object value = node;
        for (String key : path) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        }
        return new DataSnapshot(value);
    }

    public DataSnapshot child(String path) {
        return child(path.split("/"));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean exists() {
        return node != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                children.add(child(new String[]{keys.next()}));
            }
        }
        return children;
    }

    /** The node as the client hands it: a Map, List, String, Long, Double, Boolean or null. */
    public Object getValue() {
        return toValue(node);
    }

    public <T> T getValue(Class<T> valueType) {
        // Only casts the plain value, so asking for a custom class throws ClassCastException in
        // this stub. The real client maps the node onto that class's fields.
        return valueType.cast(getValue());
    }

    private static Object toValue(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toValue(((JSONArray) json).opt(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }
}
