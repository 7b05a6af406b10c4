/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): the HTTP stack over HttpURLConnection; subclasses
 * may choose how a URL is opened.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlConnectionStack extends RetryPolicy2 {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    public HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    @Override
    public ErrorInfo executeRequest(Request2 request, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = openConnection(new URL(request.getUrl()));
        try {
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(METHODS[request.getMethod()]);
            for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
            byte[] body = request.getBody();
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = conn.getOutputStream()) { out.write(body); }
            }
            int code = conn.getResponseCode();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                try (InputStream i = in) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = i.read(buf)) > 0; ) data.write(buf, 0, n);
                }
            }
            Map<String, String> answer = new HashMap<>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) answer.put(h.getKey(), h.getValue().get(0));
            }
            return new ErrorInfo(code, data.toByteArray(), answer);
        } finally {
            conn.disconnect();
        }
    }
}
