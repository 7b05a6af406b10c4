package com.ralbenor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Key-value coding by reflection. A key names a property: a getter (getKey, isKey or key()), a
 * setter setKey, or else a field _key or key, looked up from the object's class up to its
 * kvoBaseClass(). The property's type is its getter's type, or else its field's type. Values,
 * such as those read from JSON, are converted to that type on assignment; a value that cannot be
 * converted is not assigned.
 */
public abstract class KeyValueBase implements KeyValueObject {

    // Returned by convert when a value does not fit a type.
    private static final Object NO_VALUE = new Object();

    @Override
    public Class<?> kvoBaseClass() {
        return KeyValueBase.class;
    }

    /**
     * JSON keys whose property has another name, mapped to that name; null when there are none.
     */
    public Map<String, String> keyToPropertyMap() {
        return null;
    }

    /**
     * Assigns each key of json that names a property; other keys are skipped.
     */
    public void parseModel(JSONObject json) {
        Map<String, String> map = keyToPropertyMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String property = (map != null && map.containsKey(key)) ? map.get(key) : key;
            if (hasValue(property)) setValue(property, json.opt(key));
        }
    }

    @Override
    public boolean hasValue(String key) {
        return hasValue(this, key);
    }

    @Override
    public Object getValue(String key) {
        return getValue(this, key);
    }

    @Override
    public Class<?> getValueType(String key) {
        return getValueType(this, key);
    }

    @Override
    public boolean canAssign(String key, Object value) {
        return canAssign(this, key, value);
    }

    @Override
    public void setValue(String key, Object value) {
        setValue(this, key, value);
    }

    // Helpers for any KeyValueObject

    public static boolean hasValue(KeyValueObject object, String key) {
        return getValueType(object, key) != null;
    }

    public static Object getValue(KeyValueObject object, String key) {
        try {
            Method getter = getter(object, key);
            if (getter != null) return getter.invoke(object);
            Field field = field(object, key);
            return field == null ? null : field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when the key names no property.
     */
    public static Class<?> getValueType(KeyValueObject object, String key) {
        Method getter = getter(object, key);
        if (getter != null) return getter.getReturnType();
        Field field = field(object, key);
        if (field != null) return field.getType();
        Method setter = setter(object, key, null);
        return setter == null ? null : setter.getParameterTypes()[0];
    }

    public static boolean canAssign(KeyValueObject object, String key, Object value) {
        Class<?> type = getValueType(object, key);
        return type != null && convert(value, type, type) != NO_VALUE;
    }

    public static void setValue(KeyValueObject object, String key, Object value) {
        Class<?> type = getValueType(object, key);
        if (type == null) return;
        try {
            Method setter = setter(object, key, type);
            Field field = setter == null ? field(object, key) : null;
            Object converted = convert(value, type, setter != null ? setter.getGenericParameterTypes()[0]
                    : field != null ? field.getGenericType() : type);
            if (converted == NO_VALUE) return;
            if (setter != null) setter.invoke(object, converted);
            else if (field != null) field.set(object, converted);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String capitalised(String key) {
        return key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
    }

    private static boolean inRange(KeyValueObject object, Class<?> cls) {
        return object.kvoBaseClass().isAssignableFrom(cls);
    }

    private static Method getter(KeyValueObject object, String key) {
        String name = capitalised(key);
        for (Method method : object.getClass().getMethods()) {
            String n = method.getName();
            if (method.getParameterTypes().length == 0 && method.getReturnType() != void.class
                    && inRange(object, method.getDeclaringClass())
                    && (n.equals("get" + name) || n.equals("is" + name) || n.equals(key))) return method;
        }
        return null;
    }

    /**
     * The setter taking type, or any setter when type is null.
     */
    private static Method setter(KeyValueObject object, String key, Class<?> type) {
        String name = "set" + capitalised(key);
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && inRange(object, method.getDeclaringClass())
                    && (type == null || method.getParameterTypes()[0] == type)) return method;
        }
        return null;
    }

    private static Field field(KeyValueObject object, String key) {
        for (Class<?> cls = object.getClass(); cls != null && inRange(object, cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.getName().equals("_" + key) || field.getName().equals(key)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    /**
     * Converts value to type, or returns NO_VALUE. JSON null is null. Numbers convert to any
     * number type and to String; JSON objects to KeyValueMap or to a KeyValueBase subclass
     * (through its public no-argument constructor); JSON arrays to a List of the element type.
     */
    private static Object convert(Object value, Class<?> type, Type genericType) {
        if (value == null || value == JSONObject.NULL) return type.isPrimitive() ? NO_VALUE : null;
        Class<?> target = boxed(type);
        if (target.isInstance(value)) return value;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (target == Integer.class) return number.intValue();
            if (target == Long.class) return number.longValue();
            if (target == Double.class) return number.doubleValue();
            if (target == Float.class) return number.floatValue();
            if (target == Short.class) return number.shortValue();
            if (target == Byte.class) return number.byteValue();
        }
        if (target == String.class && (value instanceof Number || value instanceof Boolean)) return value.toString();
        if (value instanceof JSONObject) {
            if (target == KeyValueMap.class) return new KeyValueMap((JSONObject) value);
            if (KeyValueBase.class.isAssignableFrom(target)) {
                try {
                    KeyValueBase model = (KeyValueBase) target.newInstance();
                    model.parseModel((JSONObject) value);
                    return model;
                } catch (ReflectiveOperationException e) {
                    return NO_VALUE;
                }
            }
        }
        if (value instanceof JSONArray && target.isAssignableFrom(ArrayList.class)) {
            JSONArray array = (JSONArray) value;
            Type elementType = genericType instanceof ParameterizedType
                    ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : Object.class;
            Class<?> elementClass = elementType instanceof Class ? (Class<?>) elementType : Object.class;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                Object element = convert(array.opt(i), elementClass, elementType);
                if (element != NO_VALUE) list.add(element);
            }
            return list;
        }
        return NO_VALUE;
    }
}
