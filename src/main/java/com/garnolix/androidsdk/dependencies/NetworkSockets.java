/*
 * Opens sockets bound to a connected Wi-Fi network and chooses a latency-probing connector for a
 * host. connectToHost builds a TcpLatencyProbe at once when a port is given; otherwise a worker
 * thread tries a short TCP connect to port 80 over Wi-Fi and picks TcpLatencyProbe on success or
 * PingBlaster on any IOException. The choice goes to callback as a Pair of the connector and a
 * flag, true for the TCP probe and false for the ping connector.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class NetworkSockets {

    public static Socket openNetworkSocket(Context context) throws IOException {
        return createSocketOnNetwork(context);
    }

    public static void connectToHost(final Context context,
                                     String stableHost,
                                     int stablePort,
                                     final String nearbyHost,
                                     final GarnoLixCallback success,
                                     final GarnoLixCallback fail,
                                     final int triggerSamples,
                                     final int windowSize,
                                     final int awardSeconds,
                                     final int idlePeriodSeconds,
                                     final int idleThreshold,
                                     final GarnoLixCallback callback) {

        // With a port, the callback runs synchronously on the caller's thread, and the probe
        // target is nearbyHost with that port. Both TCP probe paths pass awardSeconds doubled and
        // idlePeriodSeconds times 1000, so 5 and 3 become 10 and 3000, while PingBlaster gets the
        // raw values plus idleThreshold.
        if (stablePort > 0) {
            TcpLatencyProbe connector = new TcpLatencyProbe(context, nearbyHost + ":" + stablePort,
                    success, fail, triggerSamples, windowSize, awardSeconds * 2, idlePeriodSeconds * 1000, 0);
            callback.onResponse(new Pair<TcpLatencyProbe, Boolean>(connector, true));
        } else {

            // Without a port, the DNS lookup and the test connect run off the calling thread, and
            // callback fires from the worker thread.
            new WorkerThread() {
                @Override
                public void run() {

                    // Declared outside the try so the finally block can close whatever was opened,
                    // whether the connect succeeded or not.
                    Socket tempSocket = null;

                    try {
                        InetAddress stable = InetAddress.getByName(nearbyHost);
                        InetSocketAddress stableSocketAddress = new InetSocketAddress(stable, 80);

                        tempSocket = NetworkSockets.openNetworkSocket(context);
                        tempSocket.setTcpNoDelay(true);
                        tempSocket.setKeepAlive(false);
                        tempSocket.setTrafficClass(0x2e);
                        // The connect gives up after 500 milliseconds; the read timeout is set to
                        // the same 500 milliseconds.
                        tempSocket.setSoTimeout(500);
                        tempSocket.connect(stableSocketAddress, 500);

                        // The test socket only shows that port 80 accepts connections; it is
                        // closed in finally, and the probe receives the host and port as a string.
                        TcpLatencyProbe connector = new TcpLatencyProbe(context, nearbyHost + ":" + 80,
                                success, fail, triggerSamples, windowSize, awardSeconds * 2, idlePeriodSeconds * 1000, 0);
                        callback.onResponse(new Pair<TcpLatencyProbe, Boolean>(connector, true));
                        // Returning here skips the ping fallback; finally still closes the test
                        // socket.
                        return;

                    } catch (IOException e) {
                        e.printStackTrace();
                        // no TCP connection on port 80, fall back below
                    } finally {
                        if (tempSocket != null) {
                            try {
                                tempSocket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Reached after any IOException, including a failed DNS lookup or the missing
                    // Wi-Fi network reported by createSocketOnNetwork.
                    PingBlaster connector = new PingBlaster(nearbyHost, success, fail,
                            triggerSamples, windowSize, awardSeconds, idlePeriodSeconds, idleThreshold);

                    callback.onResponse(new Pair<PingBlaster, Boolean>(connector, false));
                }
            }.start();
        }
    }

    public static Socket createSocketOnNetwork(Context context) throws IOException {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The first network whose capabilities and info are both non-null, that has Wi-Fi
        // transport and is connected or connecting, is chosen; later networks are not considered.
        Network selected = null;
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);

            if (networkCapabilities != null && networkInfo != null
                    && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                if (networkInfo.isConnectedOrConnecting()) {
                    selected = network;
                    break;
                }
            }
        }
        // fails when no connected Wi-Fi network is found
        if (selected == null) {
            throw new IOException("No connected Wi-Fi network");
        }
        // The socket comes from that network's factory, so its traffic goes over the Wi-Fi
        // network, and it is returned unconnected.
        return selected.getSocketFactory().createSocket();
    }
}
