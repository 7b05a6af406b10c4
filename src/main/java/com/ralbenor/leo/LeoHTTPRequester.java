/*
 * Builds one Volley request (GET, DELETE, PUT or POST) per instance and queues it through the
 * LeoProduct, then reports the outcome to every completion handler registered on that instance.
 * Success statuses are wrapped and passed on by onCompletion. Other statuses go through onFailure,
 * and Volley errors go through DEFAULT_ERROR_LISTENER; both build a LeoHttpException inside a
 * content-less errorResponse, which also ends in onCompletion. A static artist-signature filter is
 * shared by all instances and threads, and it makes GET refuse paths that do not contain the
 * signature. isGet and hasRequest let a caller match an instance to a path or to a Volley request.
 */
package com.ralbenor.leo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ralbenor.util.MapUtils;
import com.volley.JSONInternalResponse;
import com.volley.JSONObjectResponse;
import com.volley.JsonObjectCompletionHandler;
import com.volley.LeoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *  Intends to facilitate building and running a HTTP request.
 */
public class LeoHTTPRequester {

    private static final String TAG = "LeoHTTPRequester";
    /**
     * These two statics are set only by the two static methods below and are read by every
     * instance, both when a GET is built and again when its response arrives.
     */
    private static boolean onlyAllowGetRequestsForSelectedArtistSig = false;
    private static String filterByArtistSig = null;
    private LeoProduct _product;
    private LeoRequest _request;
    /**
     * Becomes null once onCompletion has run, and that null is what marks the instance as finished
     * for addCompletionHandler and for any later completion.
     */
    private List<JsonObjectCompletionHandler> _objectCompletionHandler;
    
    /**
     * Used by every request this instance builds. It turns a VolleyError into a LeoHttpException
     * carried by an error response, so handlers see a non-null getError and no content.
     */
    private Response.ErrorListener DEFAULT_ERROR_LISTENER = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            String localisedDescription = null;

            // Prefer the "userMessage" string from the error response body,
            // if the server sent one.
            if (error.networkResponse!=null &&
                    error.networkResponse.data!=null) {
                // Any failure here is swallowed and a generic text is used instead, for example a
                // body that is not UTF-8 JSON or a top-level array that fails the cast. optString
                // with a null fallback yields null when the key is absent, so
                // {"userMessage":"Busy"} gives "Busy" and {} falls through to the generic text.
                try {
                    String data = new String(
                            error.networkResponse.data, "UTF-8");
                    JSONTokener tokeniser = new JSONTokener(data);
                    JSONObject json = (JSONObject) tokeniser.nextValue();
                    localisedDescription = json.optString("userMessage", null);
                } catch (Exception e) {
                }
            }

            if (localisedDescription==null) {
                if(error instanceof AuthFailureError) {
                    localisedDescription = "Incorrect username or password";
                } else if(error instanceof NetworkError) {
                    // _request is always assigned before the request is queued, so it is set by
                    // the time this listener can run.
                    localisedDescription = "Network failure " +
                            _request.getUrl() + " : " +
                            error.getLocalizedMessage();
                } else if(error instanceof ParseError) {
                    localisedDescription = "Incorrect response from Leo server";
                } else if(error instanceof ServerError) {
                    localisedDescription = "Leo server sent an error response";
                } else if(error instanceof TimeoutError) {
                    localisedDescription =
                            "Timed out trying to contact Leo server";
                } else {
                    localisedDescription =
                            "Problem contacting Leo server";
                }
            }

            LeoHttpException leoHttpException;
            if (error.networkResponse==null) {
                leoHttpException = new LeoHttpException(localisedDescription);
            } else {
                // The response headers become the exception data, passed as a raw Map.
                Map exceptionData = error.networkResponse.headers;
                leoHttpException = new LeoHttpException(
                        localisedDescription,
                        error.networkResponse.statusCode, exceptionData);
            }
            if (error.networkResponse != null) {
                onCompletion(errorResponse(error.networkResponse.statusCode,
                        leoHttpException));
            } else {
                // No network response at all: report it with status 418.
                onCompletion(errorResponse(418, leoHttpException));
            }
        }
    };

    static public boolean isOnlyAllowGetRequestsForSelectedArtistSig() {
        return onlyAllowGetRequestsForSelectedArtistSig;
    }

    /**
     * Affects GETs built afterwards and also GETs already in flight, because their response
     * listener re-reads these statics.
     */
    static public void allowGetRequestsForAllArtists() {
        onlyAllowGetRequestsForSelectedArtistSig = false;
        filterByArtistSig = null;
    }

    /**
     * The signature must be non-null while the flag is on, since get passes it to String.contains.
     */
    static public void allowGetRequestsOnlyForSelectedArtistSig(
            String _filterByArtistSig) {
        onlyAllowGetRequestsForSelectedArtistSig = true;
        filterByArtistSig = _filterByArtistSig;
    }

    /**
     * Sends no extra headers. Returns null when the artist filter rejects the path; then nothing
     * is queued and the handler is never called.
     */
    static public LeoHTTPRequester get(
            LeoProduct _product, String path,
            RetryPolicy retryPolicy, JsonObjectCompletionHandler handler) {
        LeoHTTPRequester reqObj = new LeoHTTPRequester(_product, handler);
        if(reqObj.get(path, new HashMap<String, String>(), retryPolicy)) {
            return reqObj;
        } else {
            return null;
        }
    }
    /**
     * The session id is sent as the Authorization header. Returns null when the artist filter
     * rejects the path; in that case nothing is queued and the handler is never called.
     */
    static public LeoHTTPRequester get(
            LeoProduct _product, String path, String sessionId,
            RetryPolicy retryPolicy, JsonObjectCompletionHandler handler) {
        LeoHTTPRequester reqObj = new LeoHTTPRequester(_product, handler);
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", sessionId);
        if(reqObj.get(path, params, retryPolicy)) {
            return reqObj;
        } else {
            return null;
        }
    }

    /**
     * Only GET is filtered, so the delete factories always queue a request and return the
     * instance.
     */
    static public LeoHTTPRequester del(
            LeoProduct _product, String path, JsonObjectCompletionHandler handler) {
        LeoHTTPRequester reqObj = new LeoHTTPRequester(_product, handler);
        reqObj.del(path, new HashMap<String, String>());
        return reqObj;
    }

    static public LeoHTTPRequester delImage(
            LeoProduct _product, String path, JsonObjectCompletionHandler handler) {
        LeoHTTPRequester reqObj = new LeoHTTPRequester(_product, handler);
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "image/*");
        reqObj.del(path, params);
        return reqObj;
    }
    /**
     * A PUT with no body. put adds an Accept header to the caller's map, so the map passed in is
     * changed.
     */
    static public LeoHTTPRequester putDataAuth(
            LeoProduct _product, String path, HashMap<String, String> header, 
            JsonObjectCompletionHandler handler) {
        LeoHTTPRequester reqObj = new LeoHTTPRequester(_product, handler);
        reqObj.put(path, header, null, null);
        return reqObj;
    }

    static public LeoHTTPRequester putJsonData(
            LeoProduct _product, String path, byte[] data, 
            JsonObjectCompletionHandler handler) {
        return _putJsonData(_product, path, data, null, handler);
    }

    /**
     * timeOutMs becomes the initial timeout; the retry count and backoff multiplier are Volley's
     * defaults.
     */
    static public LeoHTTPRequester putJsonData(
            LeoProduct _product, String path, byte[] data, int timeOutMs, 
            JsonObjectCompletionHandler handler) {
        RetryPolicy retryPolicy = new DefaultRetryPolicy(
                timeOutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        return _putJsonData(_product, path, data, retryPolicy, handler);
    }

    /**
     * A null policy leaves the LeoRequest's own retry policy in place, because put sets one only
     * when it is non-null.
     */
    static private LeoHTTPRequester _putJsonData(
            LeoProduct _product, String path, byte[] data,
            RetryPolicy policy, JsonObjectCompletionHandler handler) {
        LeoHTTPRequester reqObj = new LeoHTTPRequester(_product, handler);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        reqObj.put(path, headers, data, policy);
        return reqObj;
    }

    /**
     * Sends the bytes with a text/plain header and an empty params map.
     */
    static public LeoHTTPRequester postData(
            LeoProduct _product, String path, byte[] data, 
            JsonObjectCompletionHandler handler) {
        LeoHTTPRequester reqObj = new LeoHTTPRequester(_product, handler);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/plain; charset=UTF-8");
        reqObj.post(path, headers, new HashMap<String, String>(), data, null);
        return reqObj;
    }

    static public LeoHTTPRequester postJsonData(
            LeoProduct _product, String path, byte[] data, 
            JsonObjectCompletionHandler handler) {
        LeoHTTPRequester reqObj = new LeoHTTPRequester(_product, handler);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        reqObj.post(path, headers, new HashMap<String, String>(), data, "application/json");
        return reqObj;
    }

    static public LeoHTTPRequester postImageData(
            LeoProduct _product, String path, byte[] data, 
            JsonObjectCompletionHandler handler) {
        LeoHTTPRequester reqObj = new LeoHTTPRequester(_product, handler);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "image/jpg");
        reqObj.post(path, headers, new HashMap<String, String>(), data, "image/jpg");
        return reqObj;
    }
    
    /**
     * The handler list starts with exactly the handler given here; others can join later through
     * addCompletionHandler.
     */
    protected LeoHTTPRequester(LeoProduct _product, JsonObjectCompletionHandler handler) {
        this._product = _product;
        _objectCompletionHandler = new ArrayList<>();
        _objectCompletionHandler.add(handler);
    }

    /**
     * Matches the full URL exactly against path. It needs _request to be set, which holds for any
     * instance the factories return.
     */
    public boolean isGet(String path) {
        return (_request.getMethod() == Request.Method.GET) &&
                (_request.getUrl().equals(path));
    }

    public boolean hasRequest(Request<?> request) {
        return _request == request;
    }

    /**
     * Returns false, adding nothing, once the request has completed (the list is null then).
     */
    public synchronized boolean addCompletionHandler(JsonObjectCompletionHandler handler) {
        if (_objectCompletionHandler==null) {
            return false;
        }
        _objectCompletionHandler.add(handler);
        return true;
    }

    /**
     * With the filter on and signature "abc", the path "/a/abc/b" is queued, while "/a/def"
     * returns false before any request is built.
     */
    private boolean get(String path, Map<String, String> headers,
            RetryPolicy retryPolicy) {

        if(onlyAllowGetRequestsForSelectedArtistSig &&
                !path.contains(filterByArtistSig)) {
            return false;
        }

        _request = new LeoRequest(Request.Method.GET, path,
                headers, null, new Response.Listener<JSONInternalResponse>() {
            @Override
            public void onResponse(JSONInternalResponse response) {

                int statusCode = response.getStatusCode();

                // Checked again because the filter may have changed while the request was in
                // flight. A rejected response is dropped here, so the handlers are not called and
                // the list stays non-null.
                if(onlyAllowGetRequestsForSelectedArtistSig &&
                        !path.contains(filterByArtistSig)) {
                    return;
                }

                // 304 is passed on as a success just like 200; any other status goes through
                // onFailure.
                if (statusCode == 200 || statusCode == 304) {
                    onCompletion(response);
                } else {
                    onFailure(response);
                }
            }
        }, DEFAULT_ERROR_LISTENER);
        // Unlike put, the retry policy is applied even when it is null.
        _request.setRetryPolicy(retryPolicy);
        _product.queueRequest(_request);
        return true;
    }

    private void del(String path, Map<String, String> filteredParams) {
        LeoRequest newRequest = new LeoRequest(Request.Method.DELETE,
                path, filteredParams, new HashMap<String, String>(), null,
                null, new Response.Listener<JSONInternalResponse>() {
                    @Override
                    public void onResponse(JSONInternalResponse response) {
                        int statusCode = response.getStatusCode();
                        // DELETE accepts 200 or 204.
                        if (statusCode == 200 || statusCode == 204) {
                            onCompletion(response);
                        } else {
                            onFailure(response);
                        }
                    }
                }, DEFAULT_ERROR_LISTENER);
        _request = newRequest;
        _product.queueRequest(newRequest);
    }

    private void put(String path, HashMap<String, String> headers,
            byte[] data, RetryPolicy policy) {

        // Written into the caller's map, which the request then uses as its headers.
        headers.put("Accept", "*/*");

        LeoRequest newRequest = new LeoRequest(Request.Method.PUT, path, headers, 
                new HashMap<String, String>(), data, null,
                new Response.Listener<JSONInternalResponse>() {
                    @Override
                    public void onResponse(JSONInternalResponse response) {
                        int statusCode = response.getStatusCode();
                        // PUT accepts only 200, so a 201 or a 204 is reported as a failure.
                        if (statusCode == 200) {
                            onCompletion(response);
                        } else {
                            onFailure(response);
                        }
                    }
                }, DEFAULT_ERROR_LISTENER);

        if(policy != null) {
            newRequest.setRetryPolicy(policy);
        }
        _request = newRequest;
        _product.queueRequest(_request);
    }

    private void post(String path, Map<String, String> headers,
            Map<String, String> params, byte[] data,
            String dataContentType) {
        LeoRequest newRequest = new LeoRequest(Request.Method.POST,
                path, headers, params, data, dataContentType,
                new Response.Listener<JSONInternalResponse>() {
                    @Override
                    public void onResponse(JSONInternalResponse response) {
                        int statusCode = response.getStatusCode();
                        // POST accepts 200, 201 or 204.
                        if (statusCode == 200 || statusCode == 201 ||
                                statusCode == 204) {
                            onCompletion(response);
                        } else {
                            onFailure(response);
                        }
                    }
                }, DEFAULT_ERROR_LISTENER);
        _request = newRequest;
        _product.queueRequest(_request);
    }

    /**
     * Handlers run at most once. The list is taken and set to null under the lock, so any later
     * completion finds null and returns, and addCompletionHandler returns false. The handlers run
     * outside the lock, so a thread joining meanwhile waits for no handler.
     */
    private void onCompletion(final JSONInternalResponse response) {
        List<JsonObjectCompletionHandler> handlers;
        synchronized(this) {
            handlers = _objectCompletionHandler;
            _objectCompletionHandler = null;
        }
        if (handlers!=null) {
            for (JsonObjectCompletionHandler handler : handlers) {
                // Each handler gets its own wrapper, so the parsed JSON is cached per handler.
                handler.onComplete(new JSONObjectResponse() {

                    private JSONObject jsonObject = null;

                    @Override
                    public int getStatusCode() {
                        return response.getStatusCode();
                    }

                    @Override
                    public String getEtag() {
                        return response.getEtag();
                    }

                    @Override
                    public Throwable getError() {
                        return response.getError();
                    }

                    @Override
                    public boolean hasContent() {
                        // True only when the response has no error and carries an object.
                        return response.getError()==null &&
                                response.getObject() != null;
                    }

                    @Override
                    public JSONObject getObject() {
                        // Re-parses the object's string form into a new JSONObject on first call.
                        // A parse failure leaves null, so the next call tries again.
                        if (jsonObject == null &&
                                response.getObject() != null) {
                            try {
                                jsonObject = new JSONObject(
                                        response.getObject().toString());
                            } catch (JSONException ex) {
                            }
                        }
                        return jsonObject;
                    }
                });
            }
        }
    }

    private void onFailure(JSONInternalResponse response) {
        // The message comes from the body's userMessage. If the body lacks that key, the message
        // is "HTTP Status 500" for a 500, and if there is no body object at all it is an empty
        // string.
        String userMessage = response.getObject() != null ?
                response.getObject().optString("userMessage",
                        "HTTP Status " + response.getStatusCode()) : "";

        // The (int, Map) constructor leaves the exception message null, so getMessage gives
        // "Status: (500)" for a 500. The user-facing text is only in the data map, under
        // localisedDescription.
        LeoHttpException e = new LeoHttpException(
                response.getStatusCode(),
                MapUtils.map(
                        "localisedDescription", userMessage,
                        "path", _request.getUrl(),
                        "req", _request,
                        "res", response.toString())
        );
        onCompletion(errorResponse(response.getStatusCode(), e));
    }

    /**
     * Wraps a status and an error as a response with no content, so a handler can tell it from a
     * success only by getError or the status.
     */
    private JSONInternalResponse errorResponse(
            final int statusCode, final Throwable error) {
        JSONInternalResponse errorResponse = new JSONInternalResponse() {

            @Override
            public int getStatusCode() {
                return statusCode;
            }

            @Override
            public Throwable getError() {
                return error;
            }

            @Override
            public boolean hasContent() {
                return false;
            }

            @Override
            public JSONArray getArray() {
                return null;
            }

            @Override
            public JSONObject getObject() {
                return null;
            }

            @Override
            public String getEtag() {
                return null;
            }
        };
        return errorResponse;
    }
}
