/*
 * Works through the config's UDP ports one at a time: each is passed to the controller to open,
 * and a port that opens is then probed at the returned IP. A port that fails to open, or whose
 * probe fails, is put back at the end of pendingPorts, until a timer set to the configured maximum
 * time sets timedOut. Every callback ends by calling processNextPort, which finishes the task on
 * cancellation, an empty queue or timeout. Each distinct port and outcome pair is reported to the
 * controller once.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class UdpPortCheckTask extends BaseTask2 {

    public final NetworkScanConfig config;

    /**
     * Taken from the front and retried at the back, so a failing port waits behind all the others.
     */
    public ArrayList<Integer> pendingPorts = new ArrayList<>();
    /**
     * Written on the Timer thread and read by callbacks, hence volatile.
     */
    public volatile boolean timedOut = false;
    /**
     * Holds port-and-outcome keys such as "53 true", not bare ports.
     */
    public Set<String> openedPorts = new HashSet<>();
    public final AnalysisManager controller;

    public class PortResult {
        public final int port;
        public final boolean open;

        public PortResult(int port, boolean open) {
            this.port = port;
            this.open = open;
        }

    }

    public UdpPortCheckTask(Context context,
                            AnalysisManager controller,
                            NetworkScanConfig config) {
        super(context, controller, "UDPPortCheckTask");

        this.controller = controller;
        this.config = config;
    }

    @Override
    public void start() {
        if (isDone()) {
            return;
        }

        if (config.getUdpPortsToCheck().size() == 0) {
            finish(true);
            return;
        }

        pendingPorts.addAll(config.getUdpPortsToCheck());

        // once the timeout has elapsed, failed ports are no longer retried
        final Timer timer = new Timer();
        // The timer only sets the flag; a request still in flight completes, and its callback then
        // ends the task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                timedOut = true;
            }
        }, config.getUdpPortCheckTaskMaxTimeMillis());

        processNextPort();
    }

    public void processNextPort() {
        if (isDone()) {
            return;
        }

        if (isCancelled()) {
            finish(false);
            return;
        }

        // A timeout ends the task even with ports still pending.
        if (pendingPorts.size() == 0 || timedOut) {
            finish(true);
            return;
        }

        int port = pendingPorts.remove(0);
        Logger.logInfo("UDPPortCheckTask", "Requesting to open: " + port);
        getController().openUdpPort(port, new PortOpenCallback(port));
    }

    private class PortOpenCallback extends GarnoLixCallback {
        private final int port;

        public PortOpenCallback(int port) {
            this.port = port;
        }

        public void handleMappingResult(List result) {
            // The result is read as an error slot followed by an IP: a null first element with a
            // second present means the port opened.
            if (result.size() > 1 && result.get(0) == null) {
                String ip = (String) result.get(1);
                Logger.logInfo("UDPPortCheckTask", "Successfully opened port: " + port + " testing now");
                // The chain continues from the probe callback, so processNextPort is not called
                // here.
                new PortProbe(ip, port, 0, new PortProbeCallback(this));
            } else {
                if (!timedOut) {
                    Logger.logInfo("UDPPortCheckTask", "Failed to open port: " + port + " retrying it");
                    pendingPorts.add(port);
                } else {
                    Logger.logInfo("UDPPortCheckTask", "Failed to open port: " + port + " NOT GOING TO retry it");
                }
                processNextPort();
            }
        }

        @Override
        public void onResponse(Object o) {
            handleMappingResult((List) o);
        }
    }

    private class PortProbeCallback implements PortProbe.PortProbeListener {
        private final PortOpenCallback openCallback;

        public PortProbeCallback(PortOpenCallback openCallback) {
            this.openCallback = openCallback;
        }

        @Override
        public void onProbeResult(boolean reachable) {

            // each port/result pair is reported only once
            synchronized (UdpPortCheckTask.this) {
                // The key includes the outcome, so a port can be reported unreachable and later
                // reachable, but each pair only once.
                String key = openCallback.port + " " + reachable;
                if (!openedPorts.contains(key)) {
                    getController().reportPortResult(new PortResult(openCallback.port, reachable));
                    openedPorts.add(key);
                }
            }

            // After the timeout a failed probe is not queued again.
            if (reachable || timedOut) {
                Logger.logInfo("UDPPortCheckTask", "Success on port: " + openCallback.port);
            } else {
                Logger.logInfo("UDPPortCheckTask", "Failed to communicate to port: " + openCallback.port + " retrying");
                pendingPorts.add(openCallback.port);
            }

            processNextPort();
        }
    }
}
