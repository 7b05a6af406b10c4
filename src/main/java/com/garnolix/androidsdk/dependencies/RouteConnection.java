/*
 * Carries framed packets over one TCP or TLS socket to a server endpoint, using two worker
 * threads. connect starts the reader thread, which opens the socket, starts the writer thread and
 * then loops decoding frames of channel, command, length and payload into Packet objects for the
 * listener. send and enqueue add packets to the shared outgoing queue, which the writer drains
 * under its lock, writing the same frame layout. stop and close push a null packet so the writer
 * ends; close also shuts the socket and reports onClosed once.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class RouteConnection {

    public Context context;

    public int getBytesSent() {
        return bytesSent.get();
    }

    /**
     * Counts whole frames, including the 12-byte header; updated on a worker thread and read
     * through the getters, hence atomic.
     */
    public AtomicInteger bytesSent;

    public int getBytesReceived() {
        return bytesReceived.get();
    }

    public AtomicInteger bytesReceived;

    public final ServerInfo endpoint;

    public final ConnectionListener listener;
    private final static String TAG = "GarnoLix:Sock";

    public Socket socket;

    /**
     * Guarded by its own monitor; a null entry tells the writer to close the socket and return.
     */
    public Queue<Packet> outgoing = new LinkedList<Packet>();

    /**
     * Set by stop and close; once true, close no longer calls onClosed.
     */
    public boolean closed;
    public boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionListener {
        void onClosed(RouteConnection connection);

        void onMessage(RouteConnection connection, Packet packet) ;
    }

    public RouteConnection(ServerInfo endpoint, ConnectionListener listener, Context context) {
        this.endpoint = endpoint;
        this.listener = listener;
        this.bytesSent = new AtomicInteger();
        this.bytesReceived = new AtomicInteger();
        this.context = context;
    }

    /**
     * Opens the connection as well as reading, and starts the writer only after socket is
     * assigned, because the writer uses socket at once.
     */
    public WorkerThread readerThread = new WorkerThread() {
        @Override
        public void run() {
            try {
                if (endpoint.secure) {
                    SocketFactory factory = SSLSocketFactory.getDefault();
                    SSLSocket sslSocket = (SSLSocket) factory.createSocket(endpoint.hostname, endpoint.port);
                    sslSocket.startHandshake();
                    // A hostname mismatch closes the socket and throws an IOException, which the
                    // catch below turns into close(true).
                    if (!HttpsURLConnection.getDefaultHostnameVerifier()
                            .verify(endpoint.hostname, sslSocket.getSession())) {
                        sslSocket.close();
                        throw new SSLPeerUnverifiedException("Hostname not verified: " + endpoint.hostname);
                    }
                    socket = sslSocket;
                } else {
                    // Plain sockets prefer the IP and skip a lookup; TLS always uses the hostname
                    // so the verifier can match it.
                    socket = new Socket(endpoint.ip != null ? endpoint.ip : endpoint.hostname,
                            endpoint.port);
                }
                connected = true;

                writerThread.start();

                DataInputStream input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));

                // each frame: two ints, payload length, payload
                while (connected) {
                    int channel = input.readInt();
                    int command = input.readInt();
                    int size = input.readInt();
                    byte[] payload = readPayload(input, size);

                    // Adds the three 4-byte header ints, e.g. a 100-byte payload counts 112.
                    bytesReceived.addAndGet(size + 12);

                    Packet packet = new Packet(channel, command, payload);

                    // Runs on the reader thread, so a slow handler delays reading the next frame.
                    listener.onMessage(RouteConnection.this, packet);
                }
            } catch (EOFException e) {
                // Either exception closes with notification; when close shut the socket itself,
                // closed is already true, so no second onClosed follows.
                e.printStackTrace();
                close(true);
            } catch (IOException e) {
                e.printStackTrace();
                close(true);
            }
        }
    };

    public WorkerThread writerThread = new WorkerThread() {

        @Override
        public void run() {

            try {

                DataOutputStream output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

                while (connected) {
                    Packet packet;

                    synchronized (outgoing) {
                        while (outgoing.isEmpty()) {
                            // wait releases the monitor so enqueue and stop can add; the loop
                            // covers spurious wakeups.
                            outgoing.wait();
                        }
                        packet = outgoing.remove();
                        if (packet == null) {
                            if (socket != null) {
                                socket.close();
                            }
                            return;
                        }
                        // The frame is written while holding the queue lock, so enqueue callers
                        // wait until it is flushed.
                        output.writeInt(packet.channel);
                        output.writeInt(packet.command);
                        output.writeInt(packet.payload.length);
                        output.write(packet.payload);
                        output.flush();
                        bytesSent.addAndGet(packet.payload.length + 12);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                close(true);
            }
        }
    };

    /**
     * Reads exactly size bytes in chunks of at most 8192, so a large declared length is not
     * allocated up front, e.g. 20000 arrives as 8192, 8192 and 3616 when each read fills. A
     * negative length is rejected and a stream that ends early throws EOFException.
     */
    private static byte[] readPayload(DataInputStream in, int size) throws IOException {
        if (size < 0) {
            throw new IOException("Invalid payload length: " + size);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] chunk = new byte[8192];
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public void connect() {
        Logger.logError(TAG, "open", endpoint.toString());

        readerThread.start();
    }

    public void stop() {
        closed = true;
        // add poison for writer
        synchronized (outgoing) {
            outgoing.add(null);
            outgoing.notify();
        }
    }

    /**
     * Closing the socket first makes a blocked reader fail and leave its loop.
     */
    public final void close(boolean notify) {
        Logger.logError(TAG, "close: " + notify);

        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // add poison so a waiting writer exits
        synchronized (outgoing) {
            outgoing.add(null);
            outgoing.notify();
        }

        // connected is cleared only on this first notifying close, which ends the reader's loop.
        if (notify && !closed) {
            this.connected = false;
            listener.onClosed(this);
        }

        closed = true;
    }

    public void send(int channel, int cmd, byte[] buffer) {
        enqueue(new Packet(channel, cmd, buffer));
    }

    /**
     * notify wakes the writer if it is waiting on an empty queue.
     */
    public void enqueue(Packet packet) {
        synchronized (outgoing) {
            outgoing.add(packet);
            outgoing.notify();
        }
    }

}
