package com.volley;

import org.json.JSONArray;

/** A JSON array answer (or the error in its place) handed to a JsonArrayCompletionHandler. */
public interface JSONArrayResponse {
    int getStatusCode();
    String getEtag();
    Throwable getError();
    boolean hasContent();
    JSONArray getArray();
}
