/*
 * Runs a download test and then an upload test on the same server, reporting live speeds and a
 * final JSON result to the listener. start builds a SpeedTest from the named custom servers in the
 * config, or with defaults when there are none, and attaches progressHandler and completeHandler.
 * When the download completes, completeHandler copies the server, ping, timing and segment data,
 * releases the instance and 500 ms later starts a fresh SpeedTest for the upload with those
 * values. When the upload completes, finishTest stores lastResult, reports buildResultJson and
 * stops the task. The speedTest field is shared by both handlers, the delayed runnable and
 * finishTest, and is null between the two phases.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.garnolix.speedtest.OnCompleteHandler;
import com.garnolix.speedtest.OnProgressHandler;
import com.garnolix.speedtest.SpeedTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedTestTask extends BaseTask2 {
    /**
     * Each stays -1 until its phase reports a value, and both go to reportProgress as they are, so
     * during the download the listener sees -1 for upload.
     */
    public volatile double downloadSpeed = -1, uploadSpeed = -1;
    public SpeedTest speedTest;
    public NetworkScanConfig config;
    public Pair lastResult;

    public SpeedTestTask(Context context, AnalysisManager listener, NetworkScanConfig config) {
        super(context, listener, "SpeedtestTask");
        this.config = config;
    }

    @Override
    public synchronized void start() {

        // A task already stopped never creates a SpeedTest.
        if (isStopped()) {
            return;
        }

        List<String> servers = getServerNames();
        // No named custom servers means the SpeedTest uses its own server selection.
        if (servers.isEmpty()) {
            speedTest = new SpeedTest(getContext());
        } else {
            speedTest = new SpeedTest(getContext(), servers, getServerMap());
        }

        speedTest.addOnProgressHandler(progressHandler);
        speedTest.addOnCompleteHandler(completeHandler);
        speedTest.start(false);
    }

    public OnProgressHandler progressHandler = new OnProgressHandler() {
        @Override
        public void onProgress(SpeedTest.State state, float percent, double timeSpent, SpeedTest.TestType testType) {
            // On cancellation the task stops as unsuccessful and the running test is cancelled and
            // released; the null check covers an event arriving when no instance exists.
            if (isCancelled()) {
                stopTask(false);
                if (speedTest == null) {
                    return;
                }
                speedTest.cancel();
                speedTest = null;
                return;
            }
            // The timeSpent value is stored as the current speed of whichever phase is being
            // measured.
            if (state == SpeedTest.State.MEASURING_DOWNLOAD_SPEED) {
                downloadSpeed = timeSpent;
            }
            if (state == SpeedTest.State.MEASURING_UPLOAD_SPEED) {
                uploadSpeed = timeSpent;
            }
            // Sent after every progress event, including states other than the two measuring
            // states, with whatever values are current.
            getListener().reportProgress(downloadSpeed, uploadSpeed);
        }

        @Override
        public void onProgress(SpeedTest.State state, float percent, double timeSpent, double timeSpentSinceLastCall, double currentSpeed) {

        }
    };

    public OnCompleteHandler completeHandler = new OnCompleteHandler() {

        @Override
        public void onComplete(double completeTime, SpeedTest.TestType testType) {
            if (testType == SpeedTest.TestType.TYPE_DOWNLOAD) {
                // Detaching both handlers keeps further events from this download instance out of
                // the shared handlers, which the upload instance will reuse.
                speedTest.cancel();
                // Remove handlers
                speedTest.removeOnCompleteHandler(completeHandler);
                speedTest.removeOnProgressHandler(progressHandler);

                // Get required params from the download test to run the upload test on the same server
                String serverName = speedTest.getSelectedServer();
                boolean isOoklaServer = speedTest.isServerSelectedFromOoklaList();
                double pingTime = speedTest.getPingTime();
                speedTest.getDownloadSpeed().doubleValue();
                int totalDownloadThreads = speedTest.getTotalDownloadThreadNumber();
                JSONObject downloadLoggingDetails = speedTest.getDownloadLoggingDetails();
                JSONArray serversInfo = speedTest.getServersInfo();
                long dsTime = speedTest.getDownloadStartTime();
                long dEndTime = speedTest.getDownloadEndTime();
                List<Double> dRaw = speedTest.getDownloadRawSegments();
                List<Double> dGraph = speedTest.getDownloadGraphableSegments();
                HashMap dStatus = speedTest.getHttpsStatus();

                // Release the instance
                speedTest = null;

                // completeTime becomes the final download speed; the runnable reads this field
                // when it runs and passes it to the upload test.
                SpeedTestTask.this.downloadSpeed = completeTime;

                // Wait 500ms
                Runnable uploadTask = new Runnable() {
                    @Override
                    public void run() {
                        // speedTest was released above, so this builds a default SpeedTest and
                        // attaches the same two handlers again.
                        if (speedTest == null) {
                            speedTest = new SpeedTest(getContext());
                            speedTest.addOnProgressHandler(progressHandler);
                            speedTest.addOnCompleteHandler(completeHandler);
                        }
                        // Start upload test with same server and ping
                        speedTest.startUploadTestWithBestServer(serverName, isOoklaServer, pingTime, downloadSpeed, totalDownloadThreads,
                                downloadLoggingDetails, serversInfo, dsTime, dEndTime, dRaw, dGraph, dStatus);
                    }
                };

                // Posted to the main looper, so the upload starts on the main thread.
                new Handler(getContext().getMainLooper()).postDelayed(uploadTask, 500);

            } else {
                // Any other test type is treated as the upload finishing.
                uploadSpeed = completeTime;

                getListener().reportProgress(downloadSpeed, uploadSpeed);

                finishTest();
            }
        }

        @Override
        public void onComplete(double ping, double download, double upload) {

        }
    };

    /**
     * Returns without reporting when no SpeedTest exists, for example after a cancel has released
     * it.
     */
    public final void finishTest() {
        if (speedTest == null) {
            return;
        }

        speedTest.cancel();
        speedTest.removeOnProgressHandler(progressHandler);
        speedTest.removeOnCompleteHandler(completeHandler);
        // Stored even when the task is already stopped, so getLastResult still sees the final
        // speeds; the listener gets a result only while the task runs.
        lastResult = new Pair(downloadSpeed, uploadSpeed);
        if (isStopped()) {
            return;
        }

        getListener().reportResult(buildResultJson());
        // Stops as successful unless the task was cancelled.
        stopTask(!isCancelled());
    }

    /**
     * Reads from the current SpeedTest, which after finishTest is the upload instance; no instance
     * or a JSONException yields an empty object, and the exception is also reported.
     */
    public final JSONObject buildResultJson() {
        if (speedTest == null) {
            return new JSONObject();
        }

        JSONObject result = new JSONObject();
        try {
            result.put("ping", speedTest.getPingTime());
            result.put("down", downloadSpeed);
            result.put("up", uploadSpeed);
            result.put("server", speedTest.getSelectedServer());
            result.put("Total Download Thread", speedTest.getTotalDownloadThreadNumber());
            result.put("Total Upload Thread", speedTest.getTotalUploadThreadNumber());
            result.put("Download Start Time", speedTest.getDownloadStartTime());
            result.put("Download End Time", speedTest.getDownloadEndTime());
            result.put("Upload Start Time", speedTest.getUploadStartTime());
            result.put("Upload End Time", speedTest.getUploadEndTime());
            result.put("Is Custom Server", !speedTest.isServerSelectedFromOoklaList());
            result.put("speed_test_framework_version", speedTest.getVersionName());

            JSONArray downloadSegment = new JSONArray();
            JSONArray uploadSegment = new JSONArray();
            JSONArray downRawSegment = new JSONArray();
            JSONArray uploadRawSegment = new JSONArray();


            // Each segment getter must return a non-null list, since each is iterated directly
            // into its own JSON array.
            for (Double download : speedTest.getDownloadGraphableSegments()) {
                downloadSegment.put(download);
            }

            for (Double upload : speedTest.getUploadGraphableSegments()) {
                uploadSegment.put(upload);
            }

            for (Double downRaw : speedTest.getDownloadRawSegments()) {
                downRawSegment.put(downRaw);
            }

            for (Double upRaw : speedTest.getUploadRawSegments()) {
                uploadRawSegment.put(upRaw);
            }

            result.put("downloadSegments", downloadSegment);
            result.put("uploadSegments",uploadSegment);
            result.put("downloadRawSegments", downRawSegment);
            result.put("uploadRawSegments", uploadRawSegment);
            // A missing server list is written as an empty string instead of a JSON array.
            result.put("serverList", speedTest.getServersInfo() == null ? "" : speedTest.getServersInfo());

        } catch (JSONException e) {
            ErrorReporter.getInstance().report(e);
            return new JSONObject();
        }

        return result;
    }

    /**
     * Custom servers with a null or empty name are skipped; getServerMap uses the same filter, so
     * both describe the same servers.
     */
    public final List<String> getServerNames() {
        List<String> servers = new ArrayList<String>();

        for (SpeedTestResult result : config.getCustomSpeedTestServers()) {
            if (result.serverName != null && !result.serverName.isEmpty()) {
                servers.add(result.serverName);
            }
        }

        return servers;
    }

    /**
     * Maps each named custom server to its selected flag; for a repeated name the last entry's
     * flag wins.
     */
    public final HashMap getServerMap() {
        HashMap<String, Boolean> servers = new HashMap<String, Boolean>();

        for (SpeedTestResult result : config.getCustomSpeedTestServers()) {
            if (result.serverName != null && !result.serverName.isEmpty()) {
                servers.put(result.serverName, result.selected);
            }
        }

        return servers;
    }

    /**
     * Null until finishTest has run.
     */
    public Pair getLastResult() {
        return lastResult;
    }

}
