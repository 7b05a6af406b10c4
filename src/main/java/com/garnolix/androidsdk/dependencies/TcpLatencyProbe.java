/*
 * Measures TCP connect times to a host, preferring a connected Wi-Fi network, and hands the list
 * of samples to responseCallback once. start launches probeThread, which splits host into name and
 * port, resolves it, and times one connect per round with measureConnect. Between rounds it sleeps
 * intervalMillis, and it stops once durationMillis has passed or targetCount samples exist.
 * complete and the sample append share the object's monitor and the finished flag. So whichever of
 * stop or the thread gets there first delivers the list, and no sample is added afterwards.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

public class TcpLatencyProbe implements Lifecycle2 {

    /**
     * Probe window in uptime milliseconds, checked before each round, so a round already in
     * progress may run past it.
     */
    public final int durationMillis;
    public final int maxCount;
    public final int targetCount;
    public final String host;
    public final Context context;

    public final GarnoLixCallback responseCallback;
    public final GarnoLixCallback fallbackCallback;

    public TcpLatencyProbe(final Context context, final String host, final GarnoLixCallback callback, final GarnoLixCallback response80211Callback,
                           int durationMillis, int maxCount, int socketTargetCount, int socketTimeoutMillis, int intervalMillis) {
        this.context = context;

        this.host = host;

        this.responseCallback = callback;
        this.fallbackCallback = response80211Callback;

        this.durationMillis = durationMillis;
        this.maxCount = maxCount;
        this.targetCount = socketTargetCount;

        this.socketTimeoutMillis = socketTimeoutMillis;
        this.intervalMillis = intervalMillis;

        this.socket = new Socket();

        this.probeThread.setPriority(Thread.MIN_PRIORITY);
    }

    @Override
    public void stop() {
        // Interrupting cuts short the sleep between rounds; the callback then fires here at once,
        // and the thread's own complete call does nothing.
        probeThread.interrupt();
        complete();
    }

    public final synchronized void complete() {
        if (!finished) {
            this.finished = true;
            this.responseCallback.onResponse(results);
        }
    }

    public final Socket openSocket() throws IOException {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network net = null;
        // The first Wi-Fi network that is connected or connecting wins, and its socket factory
        // ties the socket to that network; without one, a plain socket follows the default route.
        for (Network n : cm.getAllNetworks()) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(n);
            NetworkInfo info = cm.getNetworkInfo(n);
            if (nc != null && info != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                if (info.isConnectedOrConnecting()) {
                    net = n;
                    break;
                }
            }
        }

        // Let's be sure we're using WiFi.
        if (net != null) {
            return net.getSocketFactory().createSocket();
        } else {
            return new Socket();
        }
    }

    public final int measureConnect(InetSocketAddress address) {
        Socket probeSocket = null;

        try {
            probeSocket = openSocket();
            probeSocket.setTcpNoDelay(true);
            probeSocket.setKeepAlive(false);
            probeSocket.setTrafficClass(0x2e);
            probeSocket.setSoTimeout(socketTimeoutMillis);
            // The uptime clock does not jump with wall-clock changes, and only connect sits
            // between the two readings.
            final long connectStart = SystemClock.uptimeMillis();
            probeSocket.connect(address, this.socketTimeoutMillis);
            final long connectEnd = SystemClock.uptimeMillis();

            return (int) (connectEnd - connectStart);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (probeSocket != null) {
                try {
                    probeSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A failed or timed-out connect yields Integer.MAX_VALUE, which is still stored and counts
        // toward targetCount.
        return Integer.MAX_VALUE;
    }

    public final int socketTimeoutMillis;
    public final int intervalMillis;

    public boolean started;
    public List results = new LinkedList();
    public boolean finished = false;
    public Socket socket;

    public final SafeThread probeThread = new SafeThread() {
        @Override
        public void run() {
            try {
                // Text after the last colon is taken as the port.
                String hostPart = host;
                int portPart = 80;
                int colon = hostPart.lastIndexOf(":");
                if (colon > -1) {
                    String portText = hostPart.substring(colon + 1);
                    hostPart = hostPart.substring(0, colon);
                    portPart = Integer.parseInt(portText);
                }
                InetAddress targetAddress = InetAddress.getByName(hostPart);
                InetSocketAddress target = new InetSocketAddress(targetAddress, portPart);
                long start = SystemClock.uptimeMillis();
                while (SystemClock.uptimeMillis() - start < durationMillis && results.size() < targetCount) {
                    // Once finished, a run that already holds maxCount samples leaves without
                    // trying another connect.
                    if (finished && results.size() >= maxCount) {
                        break;
                    }
                    int sample = measureConnect(target);
                    // Checked under the lock so that a sample never lands in the list after
                    // complete has delivered it.
                    synchronized (TcpLatencyProbe.this) {
                        if (finished) {
                            break;
                        }
                        results.add(sample);
                    }
                    Thread.sleep(intervalMillis);
                }
            } catch (UnknownHostException | InterruptedException e) {
                // An unresolvable host or an interrupt ends probing; complete still runs and may
                // deliver an empty list.
                e.printStackTrace();
            }
            complete();
        }
    };

    @Override
    public void start() {
        if (started) {
            throw new RuntimeException("Already started");
        }

        probeThread.start();
    }
}
