package com.ralbenor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A plain map with key-value coding, for JSON objects that have no model class of their own.
 */
public class KeyValueMap extends HashMap<String, Object> implements KeyValueObject {

    public KeyValueMap() {
    }

    /**
     * Nested objects become KeyValueMaps too, and JSON null becomes null.
     */
    public KeyValueMap(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            put(key, value instanceof JSONObject ? new KeyValueMap((JSONObject) value) : value == JSONObject.NULL ? null : value);
        }
    }

    @Override
    public Class<?> kvoBaseClass() {
        return KeyValueMap.class;
    }

    @Override
    public boolean hasValue(String key) {
        return containsKey(key);
    }

    @Override
    public Object getValue(String key) {
        return get(key);
    }

    @Override
    public Class<?> getValueType(String key) {
        Object value = get(key);
        return value == null ? null : value.getClass();
    }

    @Override
    public boolean canAssign(String key, Object value) {
        return true;
    }

    @Override
    public void setValue(String key, Object value) {
        put(key, value);
    }
}
