/*
 * Contract for objects whose values are read, type-checked and written by string key.
 */
package com.ralbenor;

public interface KeyValueObject {

    Class<?> kvoBaseClass();
    boolean hasValue(String key);
    Object getValue(String key);
    Class<?> getValueType(String key);
    boolean canAssign(String key, Object value);
    void setValue(String key, Object value);
}
