/*
 * Contract for registering and unregistering asynchronous operations with a tracker.
 */
package com.ralbenor.threading;

public interface AsyncOpManager {
    void addAsyncOp(AsyncOp<?, ?> op);
    void removeAsyncOp(AsyncOp<?, ?> op);
}
