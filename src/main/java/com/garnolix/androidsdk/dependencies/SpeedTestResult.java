/*
 * Mutable record of one speed test server and its measurements: ping timestamps, download and
 * upload samples and segments, thread counts and speeds. The sample lists are
 * CopyOnWriteArrayList, which lets them be iterated while other threads append. The selected flag
 * and serverName are what SpeedTestTask reads when it builds its custom server list.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedTestResult {
    public ArrayList segments = new ArrayList();
    public HashMap headers = new HashMap<>();
    public String serverName, serverId;
    public List pingTimes = new ArrayList<>();
    public List downloadSamples = new CopyOnWriteArrayList();
    public List uploadSamples = new CopyOnWriteArrayList();
    public int downloadThreads = 0, uploadThreads = 0, maxThreads = 0;
    /**
     * Both start at -1 until a measured speed is stored.
     */
    public double downloadMbps = -1, uploadMbps = -1;

    public List downloadRaw = new ArrayList();
    public List downloadGraphable = new ArrayList();
    public List uploadRaw = new ArrayList();
    public List uploadGraphable = new ArrayList();
    public int initialThreadCount = 0, totalThreadCount = 0;
    public long startTime = -1;
    public boolean selected;


    /**
     * Treats pingTimes as ordered Long timestamps and averages the gaps between neighbours: 100,
     * 130, 190 give gaps 30 and 60 and an average of 45. Integer division truncates, so 100, 131
     * and 190 also give 45. Fewer than two entries return Integer.MAX_VALUE.
     */
    public synchronized long getAverageLatency() {
        if (pingTimes == null || pingTimes.size() <= 1) {
            return Integer.MAX_VALUE;
        }

        long sum = 0;
        for (int i = 1, j = pingTimes.size(); i < j; i++) {
            sum += ((Long) pingTimes.get(i)) - ((Long) pingTimes.get(i-1));
        }
        return sum / (pingTimes.size() - 1);
    }

    public String toString() {
        return serverName + ", " + getAverageLatency() + "ms, " + downloadMbps + "mbps down / " + uploadMbps + "mbps upTotal initial Thread: " + initialThreadCount + "Total thread: " + totalThreadCount;
    }
}
