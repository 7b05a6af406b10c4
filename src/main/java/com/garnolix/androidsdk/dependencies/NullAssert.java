/*
 * Throws ClassCastException for any non-null argument; null passes without effect.
 */
package com.garnolix.androidsdk.dependencies;

public abstract class NullAssert {

    public static void assertNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

}
