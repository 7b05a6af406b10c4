/*
 * Stand-in for the speed-test library the diagnostics SDK uses (not served): measures the ping,
 * download and upload speed against the first of the given servers (a server name is a URL, or a
 * host served over http), each for a few seconds over HTTP, reporting progress and completion on
 * the main thread. Without a server there is nothing to measure and both speeds complete as 0.
 */
package com.garnolix.speedtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedTest {
    public enum State { IDLE, MEASURING_PING, MEASURING_DOWNLOAD_SPEED, MEASURING_UPLOAD_SPEED, DONE }

    public enum TestType { TYPE_DOWNLOAD, TYPE_UPLOAD }

    private static final long TEST_MILLIS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnProgressHandler> progressHandlers = new CopyOnWriteArrayList<>();
    private final List<OnCompleteHandler> completeHandlers = new CopyOnWriteArrayList<>();
    private final List<String> servers = new ArrayList<>();
    private final List<Double> downRaw = new ArrayList<>(), upRaw = new ArrayList<>();
    private final HashMap<String, Integer> httpsStatus = new HashMap<>();
    private volatile boolean cancelled;
    private String server;
    private double pingTime, downloadSpeed;
    private long downStart, downEnd, upStart, upEnd;

    public SpeedTest(Context context) {
    }

    public SpeedTest(Context context, List<String> servers, Map<String, Boolean> selected) {
        for (String s : servers) if (Boolean.TRUE.equals(selected.get(s))) this.servers.add(s);
        for (String s : servers) if (!this.servers.contains(s)) this.servers.add(s);
    }

    public void addOnProgressHandler(OnProgressHandler h) { progressHandlers.add(h); }
    public void removeOnProgressHandler(OnProgressHandler h) { progressHandlers.remove(h); }
    public void addOnCompleteHandler(OnCompleteHandler h) { completeHandlers.add(h); }
    public void removeOnCompleteHandler(OnCompleteHandler h) { completeHandlers.remove(h); }
    public void cancel() { cancelled = true; }

    public String getSelectedServer() { return server; }
    public boolean isServerSelectedFromOoklaList() { return false; }
    public double getPingTime() { return pingTime; }
    public Double getDownloadSpeed() { return downloadSpeed; }
    public int getTotalDownloadThreadNumber() { return server == null ? 0 : 1; }
    public int getTotalUploadThreadNumber() { return upStart > 0 ? 1 : 0; }
    public JSONObject getDownloadLoggingDetails() { return new JSONObject(httpsStatus); }
    public JSONArray getServersInfo() { return new JSONArray(servers); }
    public long getDownloadStartTime() { return downStart; }
    public long getDownloadEndTime() { return downEnd; }
    public long getUploadStartTime() { return upStart; }
    public long getUploadEndTime() { return upEnd; }
    public List<Double> getDownloadRawSegments() { return downRaw; }
    public List<Double> getDownloadGraphableSegments() { return downRaw; }
    public List<Double> getUploadRawSegments() { return upRaw; }
    public List<Double> getUploadGraphableSegments() { return upRaw; }
    public HashMap getHttpsStatus() { return httpsStatus; }
    public String getVersionName() { return "stand-in"; }

    public void start(boolean quick) {
        server = servers.isEmpty() ? null : servers.get(0);
        new Thread(() -> {
            if (server != null) {
                long t = System.currentTimeMillis();
                measure(State.MEASURING_PING, TestType.TYPE_DOWNLOAD, 1, null);
                pingTime = System.currentTimeMillis() - t;
            }
            downStart = System.currentTimeMillis();
            downloadSpeed = server == null ? 0 : measure(State.MEASURING_DOWNLOAD_SPEED, TestType.TYPE_DOWNLOAD, TEST_MILLIS, downRaw);
            downEnd = System.currentTimeMillis();
            complete(downloadSpeed, TestType.TYPE_DOWNLOAD);
        }).start();
    }

    public void startUploadTestWithBestServer(String serverName, boolean ookla, double ping, double download, int threads, JSONObject details,
                                              JSONArray serversInfo, long downloadStart, long downloadEnd, List<Double> raw, List<Double> graph, HashMap status) {
        server = serverName;
        pingTime = ping;
        downloadSpeed = download;
        downStart = downloadStart;
        downEnd = downloadEnd;
        downRaw.addAll(raw);
        new Thread(() -> {
            upStart = System.currentTimeMillis();
            double up = server == null ? 0 : measure(State.MEASURING_UPLOAD_SPEED, TestType.TYPE_UPLOAD, TEST_MILLIS, upRaw);
            upEnd = System.currentTimeMillis();
            complete(up, TestType.TYPE_UPLOAD);
        }).start();
    }

    private void complete(double mbps, TestType type) {
        main.post(() -> { for (OnCompleteHandler h : completeHandlers) h.onComplete(mbps, type); });
    }

    /** Moves data to or from the server for up to millis; answers Mbit/s and records one segment a second. */
    private double measure(State state, TestType type, long millis, List<Double> segments) {
        long start = System.currentTimeMillis(), bytes = 0, mark = start, markBytes = 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.contains("://") ? server : "http://" + server + "/").openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            byte[] buf = new byte[16384];
            if (type == TestType.TYPE_UPLOAD) {
                c.setDoOutput(true);
                c.setChunkedStreamingMode(buf.length);
                try (OutputStream out = c.getOutputStream()) {
                    while (!cancelled && System.currentTimeMillis() - start < millis) { out.write(buf); bytes += buf.length; }
                }
                httpsStatus.put("upload", c.getResponseCode());
            } else {
                httpsStatus.put(state.name(), c.getResponseCode());
                try (InputStream in = c.getInputStream()) {
                    for (int n; !cancelled && System.currentTimeMillis() - start < millis && (n = in.read(buf)) > 0; ) {
                        bytes += n;
                        long now = System.currentTimeMillis();
                        if (segments != null && now - mark >= 1000) {
                            segments.add((bytes - markBytes) * 8.0 / 1000 / (now - mark));
                            mark = now;
                            markBytes = bytes;
                            double mbps = bytes * 8.0 / 1000 / Math.max(1, now - start);
                            float percent = Math.min(1f, (now - start) / (float) millis);
                            main.post(() -> { for (OnProgressHandler h : progressHandlers) h.onProgress(state, percent, mbps, type); });
                        }
                    }
                }
            }
            c.disconnect();
        } catch (Exception e) {
            httpsStatus.put(state.name() + " failed", -1);
        }
        return bytes * 8.0 / 1000 / Math.max(1, System.currentTimeMillis() - start);
    }
}
