package com.volley;

public interface JsonObjectCompletionHandler {
    void onComplete(JSONObjectResponse response);
}
