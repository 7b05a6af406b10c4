/*
 * Defines how a component's power state is set to one of three modes.
 */
package com.ralbenor.naimproduct.model;

public interface PowerState {
    public enum State { ON, LONA, EUP }

    void setState(State state);
}
