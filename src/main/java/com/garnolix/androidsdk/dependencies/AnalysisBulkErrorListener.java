/*
 * Handles a failed bulk analysis request. It logs the error and clears busy so the queue can move
 * again. After 100 ms it runs a BulkErrorRetryTask, which puts this listener's commands back at
 * the head of the queue.
 */
package com.garnolix.androidsdk.dependencies;

import android.os.Handler;

import java.util.List;

public class AnalysisBulkErrorListener implements Listeners.ErrorListener {
    public final Handler handler;
    public final List<HttpApi.PendingCommand> commands;
    public final HttpApi httpApi;

    public AnalysisBulkErrorListener(HttpApi httpApi, Handler handler,
                                     List<HttpApi.PendingCommand> commands) {
        this.httpApi = httpApi;
        this.handler = handler;
        this.commands = commands;
    }

    @Override
    public void onErrorResponse(SdkException t) {
        Logger.logError("GarnoLix:HttpApi", "analysisRequest error: " + t);
        // Try again later with the commands requeued and a smaller batch size
        httpApi.busy = false;
        handler.postDelayed(new BulkErrorRetryTask(this), 100L);
    }
}
