package com.ralbenor.leo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes every item of the given lists complete (fetching the halflings), then reports the items in
 * one result with the first error met.
 */
public class EnsureListCompleteTask<T extends LeoRootObject> {

    private final LeoRootObject.OnListResult<T> _callback;

    public EnsureListCompleteTask(LeoRootObject.OnListResult<T> callback) {
        _callback = callback;
    }

    @SafeVarargs
    public final void execute(List<T>... lists) {
        final List<T> items = new ArrayList<>();
        for (List<T> list : lists) {
            if (list != null) items.addAll(list);
        }
        if (items.isEmpty()) {
            _callback.result(items, 0, 0, null);
            return;
        }
        final AtomicInteger left = new AtomicInteger(items.size());
        final Throwable[] firstError = new Throwable[1];
        for (T item : items) {
            item.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean complete, Throwable error) {
                    synchronized (firstError) {
                        if (firstError[0] == null) firstError[0] = error;
                    }
                    if (left.decrementAndGet() == 0) {
                        _callback.result(items, 0, items.size(), firstError[0]);
                    }
                }
            });
        }
    }
}
