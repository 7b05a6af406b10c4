package com.volley;

public interface JsonArrayCompletionHandler {
    void onComplete(JSONArrayResponse response);
}
