/*
 * Processes the server's reply to one bulk analysis request for the batch it was built with. All
 * of the work runs while holding the HttpApi monitor, which is the same lock that flushQueue and
 * the retry tasks take. Four cases send the batch to a BulkRetryTask after 100 ms: a null body,
 * JSON that cannot be parsed, a missing success flag (getBoolean throws and the catch handles it)
 * and a false success flag.
 */
package com.garnolix.androidsdk.dependencies;

import android.os.Handler;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles a bulk response by resuming the queue and notifying each command's callback, or by
 * scheduling a requeue when the response is null or unsuccessful.
 */
public class AnalysisBulkResponseListener implements Listeners.Listener<String> {
    public final Handler handler;
    public final List<HttpApi.PendingCommand> commands;
    public final HttpApi httpApi;

    public AnalysisBulkResponseListener(HttpApi httpApi,
                                 List<HttpApi.PendingCommand> commands, Handler handler) {
        this.httpApi = httpApi;
        this.commands = commands;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        synchronized (httpApi) {
            if (response == null) {
                // Try again later with the commands requeued and a smaller batch size
                handler.postDelayed(new BulkRetryTask(this), 100L);
            } else {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    if (jsonResponse.getBoolean("success")) {
                        // Grows the batch limit after a success and never shrinks it. For example,
                        // a batch of 3 with batchSize 4 gives max(4, 6) = 6.
                        httpApi.batchSize = Math.max(httpApi.batchSize, 2 * commands.size());
                        // busy is cleared and the next batch is handed to the request queue before
                        // any callback of this batch runs.
                        httpApi.busy = false;
                        httpApi.flushQueue();
                        for (HttpApi.PendingCommand pending : commands) {
                            if (pending.callback != null) {
                                try {
                                    // Every command in the batch gets the same whole response
                                    // object, not a part of it for that command. A throwing
                                    // callback is logged so that the remaining callbacks still
                                    // run.
                                    pending.callback.onResponse(jsonResponse);
                                } catch (Exception e) {
                                    Log.w("AnalysisBulkResponse", "Callback failed", e);
                                }
                            }
                        }
                    } else {
                        handler.postDelayed(new BulkRetryTask(this), 100L);
                    }
                } catch (Exception e) {
                    Log.w("AnalysisBulkResponse", "Invalid bulk response", e);
                    handler.postDelayed(new BulkRetryTask(this), 100L);
                }
            }
        }
    }
}
