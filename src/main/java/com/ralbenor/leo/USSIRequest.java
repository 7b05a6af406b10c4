/*
 * Runs a single HTTP GET off the main thread and reads the whole body as JSON. When the response
 * has a "ussi" field, the raw text is cached in the data store under that key. The parsed object,
 * or null with the caught exception, is then passed to the completion handler on the main thread.
 */
package com.ralbenor.leo;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class USSIRequest extends AsyncTask<String, Void, JSONObject> {

    private LeoRootObject.OnResult<JSONObject> _completionHandler;
    private LeoDataStore _dataStore;
    private Throwable _error = null;

    public USSIRequest(LeoRootObject.OnResult<JSONObject> completionHandler, LeoDataStore dataStore) {
        _completionHandler = completionHandler;
        _dataStore = dataStore;
    }

    protected JSONObject doInBackground(String... urls) {
        // Anything other than exactly one URL yields a null result with no error, so the handler
        // receives (null, null).
        if (urls.length != 1) return null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urls[0]);
            connection = (HttpURLConnection)url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their line breaks, which does not change how the JSON
                // parses.
                builder.append(line);
            }
            String responseString = builder.toString();
            JSONObject response = new JSONObject(responseString);
            // Responses without a "ussi" string are still returned but are not cached.
            String ussi = response.optString("ussi", null);
            if (ussi != null) {
                _dataStore.insert(ussi,responseString);
            }
            return response;
        } catch (Exception e) {
            // Saved for onPostExecute, which passes it to the handler beside the null result.
            _error = e;
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    protected void onPostExecute(JSONObject response) {
        _completionHandler.result(response, _error);
    }
}
