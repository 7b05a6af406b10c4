package com.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

/**
 * A Volley request with the caller's headers, form params or raw body, whose answer is parsed
 * into a JSON object or array together with its status code and etag.
 */
public class LeoRequest extends Request<JSONInternalResponse> {

    private final Map<String, String> _headers;
    private final Map<String, String> _params;
    private final byte[] _data;
    private final String _dataContentType;
    private final Response.Listener<JSONInternalResponse> _listener;

    public LeoRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                      Response.Listener<JSONInternalResponse> listener, Response.ErrorListener errorListener) {
        this(method, url, headers, params, null, null, listener, errorListener);
    }

    public LeoRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                      byte[] data, String dataContentType,
                      Response.Listener<JSONInternalResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        _headers = headers;
        _params = params;
        _data = data;
        _dataContentType = dataContentType;
        _listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return _headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return _params;
    }

    @Override
    public String getBodyContentType() {
        return _dataContentType != null ? _dataContentType : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        return _data != null ? _data : super.getBody();
    }

    @Override
    protected Response<JSONInternalResponse> parseNetworkResponse(final NetworkResponse response) {
        Object body = null;
        if (response.data != null && response.data.length > 0) {
            try {
                body = new JSONTokener(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"))).nextValue();
            } catch (Exception e) {
                body = null;
            }
        }
        final Object value = body;
        final String etag = response.headers != null ? response.headers.get("ETag") : null;
        JSONInternalResponse result = new JSONInternalResponse() {
            public int getStatusCode() { return response.statusCode; }
            public String getEtag() { return etag; }
            public Throwable getError() { return null; }
            public boolean hasContent() { return value instanceof JSONObject || value instanceof JSONArray; }
            public JSONObject getObject() { return value instanceof JSONObject ? (JSONObject) value : null; }
            public JSONArray getArray() { return value instanceof JSONArray ? (JSONArray) value : null; }
            @Override public String toString() { return String.valueOf(value); }
        };
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(JSONInternalResponse response) {
        if (_listener != null) {
            _listener.onResponse(response);
        }
    }
}
