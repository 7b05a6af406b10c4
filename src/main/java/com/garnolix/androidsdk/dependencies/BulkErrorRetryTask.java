/*
 * Retry step after a bulk request error. It requeues the failed batch ahead of newer commands,
 * halves the batch limit and flushes. AnalysisBulkErrorListener has already cleared busy before
 * this runs.
 */
package com.garnolix.androidsdk.dependencies;

public class BulkErrorRetryTask extends SafeTask {
    private final AnalysisBulkErrorListener listener;

    public BulkErrorRetryTask(AnalysisBulkErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        synchronized (listener.httpApi) {
            // Put the commands back in the queue
            for (int i = listener.commands.size() - 1; i >= 0; i--) {
                listener.httpApi.pendingQueue.addFirst(listener.commands.get(i));
            }
            listener.httpApi.batchSize = Math.max(1, listener.commands.size() / 2);
            listener.httpApi.flushQueue();
        }
    }
}
