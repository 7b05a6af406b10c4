package com.ralbenor.threading;

import com.ralbenor.NaimException;

/**
 * A task could not be started; the message comes from a string resource.
 */
public class TaskException extends NaimException {

    private static final long serialVersionUID = 4817293015538064261L;

    public TaskException(int resourceID, Object... args) {
        this(null, resourceID, args);
    }

    public TaskException(Throwable cause, int resourceID, Object... args) {
        super("TaskException", cause, resourceID, args);
    }
}
