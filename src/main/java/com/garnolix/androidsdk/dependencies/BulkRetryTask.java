/*
 * Retry step for an unsuccessful bulk response. It returns the batch to the head of the queue,
 * halves the batch limit with a floor of 1, clears busy and flushes again.
 */
package com.garnolix.androidsdk.dependencies;

public class BulkRetryTask extends SafeTask {
    private final AnalysisBulkResponseListener listener;

    public BulkRetryTask(AnalysisBulkResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        synchronized (listener.httpApi) {
            // Put the commands back in the queue
            for (int i = listener.commands.size() - 1; i >= 0; i--) {
                listener.httpApi.pendingQueue.addFirst(listener.commands.get(i));
            }
            // For example, six failed commands give a limit of 3, and one failed command gives
            // max(1, 0) = 1.
            listener.httpApi.batchSize = Math.max(1, listener.commands.size() / 2);
            listener.httpApi.busy = false;
            listener.httpApi.flushQueue();
        }
    }
}
