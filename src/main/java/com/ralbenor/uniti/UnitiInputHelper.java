package com.ralbenor.uniti;

/**
 * Base of the per-input helpers the connection hands out for the current input; a plain one
 * stands for an input with nothing of its own to track. stop() is called when the input changes,
 * and clears _running so late results are dropped.
 */
public class UnitiInputHelper {
    protected boolean _running = true;

    public void stop() {
        _running = false;
        cleanup();
    }

    /** Whether the input shows a view of its own that the player view must wait on; none by default. */
    public boolean hasModalViewState() {
        return false;
    }

    /** Releases what a helper registered; the plain helper has nothing. */
    public void cleanup() {
    }
}
