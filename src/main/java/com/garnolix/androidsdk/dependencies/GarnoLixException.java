/*
 * Checked exception type that carries only a message string.
 */
package com.garnolix.androidsdk.dependencies;

public class GarnoLixException extends Exception {

    public GarnoLixException(String msg) {
        super(msg);
    }
}
