/*
 * Passes each JSON array it receives to the ResultSender as running diagnostics and does nothing
 * on completion.
 */
package com.garnolix.androidsdk.dependencies;

import org.json.JSONArray;

public class JsonResponseListener extends ResponseListener {
    public ResultSender delegate;

    public JsonResponseListener(ResultSender jsonResultSender) {
        super();
        delegate = jsonResultSender;
    }

    @Override
    public void onComplete() {

    }

    public void onJsonArray(JSONArray array) {
        delegate.sendRunningDiagnostics(array);
    }

}
