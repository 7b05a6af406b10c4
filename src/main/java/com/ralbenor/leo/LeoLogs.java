/*
 * Lists the product's logs under the "logs" path. It answers straight from the loaded list when
 * the object is already complete, and otherwise hands the same callback to a list-completion task.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoLogs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoLogs extends _LeoLogs {

    public LeoLogs(JSONObject jsonObject, boolean initExtraKeys) throws JSONException {
        super(jsonObject, initExtraKeys);
    }
    public LeoLogs(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
    public LeoLogs(String fetchPath, String name, LeoProduct product) {
        super(fetchPath, name, product);
    }

    public LeoLogs(LeoProduct product) {
        this("logs", "", product);
    }


    public void getLogs(LeoRootObject.OnListResult<LeoLog> callback) {
        if (this.isComplete()) {
            List<LeoLog> result = getLogsList();
            // Reports the whole list as a single page starting at index 0, with the list size as
            // the total.
            callback.result(result, 0, result.size(), null);
        } else {
            new EnsureListCompleteTask<LeoLog>(callback).execute();
        }
    }
}
