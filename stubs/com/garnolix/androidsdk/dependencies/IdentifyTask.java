/*
 * Stand-in for the network-diagnostics SDK's IdentifyTask (not served): reads a device's web page
 * (http://host:port + path) and reports its status, Server header, title and time taken.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdentifyTask extends BaseTask2 {
    private final String host;
    private final int port;
    protected String path = "/";

    public IdentifyTask(Context context, AnalysisManager manager, String host, int port) {
        super(context, manager, "IdentifyTask");
        this.host = host;
        this.port = port;
    }

    @Override
    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                long t = System.currentTimeMillis();
                int status = -1;
                String server = null, title = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL("http", host, port, path).openConnection();
                    c.setConnectTimeout(2500);
                    c.setReadTimeout(2500);
                    status = c.getResponseCode();
                    server = c.getHeaderField("Server");
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
                        byte[] b = new byte[4096];
                        for (int n; in != null && body.size() < 65536 && (n = in.read(b)) > 0; ) body.write(b, 0, n);
                    }
                    Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(body.toString("UTF-8"));
                    if (m.find()) title = m.group(1).trim();
                } catch (Exception e) {
                    Logger.logInfo(getTaskName(), host + ":" + port + path + " " + e);
                }
                if (!isStopped()) getManager().report(getTaskName(), "host", host, "port", port, "path", path, "status", status,
                        "server", server, "title", title, "millis", System.currentTimeMillis() - t);
                finish(status > 0);
            }
        }.start();
    }
}
