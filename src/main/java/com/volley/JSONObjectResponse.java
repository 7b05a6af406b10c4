package com.volley;

import org.json.JSONObject;

/** A JSON object answer (or the error in its place) handed to a JsonObjectCompletionHandler. */
public interface JSONObjectResponse {
    int getStatusCode();
    String getEtag();
    Throwable getError();
    boolean hasContent();
    JSONObject getObject();
}
