/*
 * Holds a processed counter and a format state for callers to update and read. The state is null
 * until changeState is called. reset clears only the counter, and run does nothing.
 */
package com.ralbenor.nstream.ui.settings;

public class FormatRunnable implements Runnable{
    private int _processed;
    private FormatState _state;

    public enum FormatState {
        NotStarted,
        Started,
        Finished
    }

    public void incrementProcessed() {
        _processed += 1;
    }

    public int getProcessed() {
        return _processed;
    }

    public void changeState(FormatState state) {
        _state = state;
    }

    public FormatState getState() {
        return _state;
    }

    public void reset() {
        _processed = 0;
    }

    @Override
    public void run() {

    }
}
