package com.ralbenor.uniti;

/**
 * Base of the per-input helpers the connection hands out for the current input; a plain one
 * stands for an input with nothing of its own to track. stop() is called when the input changes.
 */
public class UnitiInputHelper {

    public void stop() {
        cleanup();
    }

    /** Releases what a helper registered; the plain helper has nothing. */
    public void cleanup() {
    }
}
