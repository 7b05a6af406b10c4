package com.garnolix.androidsdk.dependencies;

import java.util.EventListener;

/**
 * Reports a task outcome keyed by taskId: a payload on success or the exception on failure.
 */
public interface ResultListener extends EventListener {
    void onResult(Object taskId, Payload payload);
    void onFailure(Object taskId, Exception error);
}
