/*
 * Tracks registered operations in a HashSet, ignoring duplicates, and can cancel every tracked
 * one.
 */
package com.ralbenor.threading;

import java.util.HashSet;
import java.util.Set;

public class AsyncOpManagerImpl implements AsyncOpManager {
    private Set<AsyncOp<?, ?>> _ops = new HashSet<AsyncOp<?, ?>>();


    @Override
    public void addAsyncOp(AsyncOp<?, ?> op) {
        _ops.add(op);
    }

    @Override
    public void removeAsyncOp(AsyncOp<?, ?> op) {
        _ops.remove(op);
    }

    public void cancelAllOps() {
        // Iterating a copy keeps the loop valid even if cancel leads to removeAsyncOp changing
        // _ops.
        Set<AsyncOp<?, ?>> copySet = new HashSet<>(_ops);
        for (AsyncOp<?, ?> op : copySet) {
            op.cancel(true);
        }
    }
}
