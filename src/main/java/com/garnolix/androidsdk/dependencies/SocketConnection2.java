/*
 * Opens a TCP connection on a reader thread and sends a JSON hello carrying a random uuid. The
 * hello goes through a queue that a writer thread drains. The first reply decides the outcome:
 * success plus a matching uuid reports wasReconnect true. The threads share the running flag, the
 * socket and writeQueue, and writeQueue's monitor guards the queue. Every ending path goes through
 * notifyListener, which closes the socket and tells the listener at most once.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketConnection2
{
    public final String host;
    public final int port;
    public String uuid;
    /**
     * Connect timeout in milliseconds; the three-argument constructor uses 15000.
     */
    public int timeoutMs;
    /**
     * When set, the reader reports right after connecting and never reads or starts the writer.
     */
    public boolean reconnect;
    public Socket socket;
    public boolean running = false;
    public final Queue writeQueue = new LinkedList();
    public boolean closed = false;

    public final ConnectionListener listener;

    public SocketConnection2(String host, int port, int timeoutMs, boolean shouldTryReconnect, ConnectionListener listener)
    {
        this.timeoutMs = timeoutMs;
        this.reconnect = shouldTryReconnect;
        this.host = host;
        this.port = port;
        this.uuid = UUID.randomUUID().toString();
        this.listener = listener;
        this.running = true;
        // The reader starts before the hello is queued. The queued hello waits until the writer is
        // started after the connect succeeds.
        this.readerTask.start();

        try {
            JSONObject sayHello = new JSONObject();
            sayHello.put("success", true);
            sayHello.put("uuid", uuid);

            this.enqueue(sayHello.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public SocketConnection2(String host, int port, ConnectionListener listener)
    {
        this(host, port, 15000, false, listener);
    }

    public interface ConnectionListener {
        void onClosed(boolean repetitiveErrors, boolean wasReconnect);
    }

    public final WorkerThread readerTask = new WorkerThread()
    {
        public void run()
        {
            try
            {
                socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), timeoutMs);

                // Here a successful connect alone ends the connection with finish(true, false), so
                // the queued hello is never written.
                if (reconnect) {
                    finish(true, false);
                    return;
                }

                writerTask.start();

                InputStream source = socket.getInputStream();
                DataInputStream in = new DataInputStream(source);

                while (running)
                {
                    int read = -1;
                    // Each read gets a fresh 25600-byte buffer. A shorter read is trimmed, so
                    // reading 40 bytes yields a 40-byte array.
                    byte[] bytes = new byte[25600];
                    read = in.read(bytes);

                    // A negative count means the peer closed the stream.
                    if (read < 0) {
                        finish(true, false);
                        return;
                    } else if (read < 25600) {
                        bytes = Arrays.copyOf(bytes, read);
                    }

                    if (bytes.length > 0)
                    {
                        try {
                            // Each read is parsed as one whole JSON object. Either outcome ends
                            // the connection through finish.
                            JSONObject resp = new JSONObject(new String(bytes));

                            if (resp.getBoolean("success") &&
                                    resp.getString("uuid").equalsIgnoreCase(uuid)) {
                                finish(true, true);
                            } else {
                                finish(true, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finish(true, false);
                        }
                    }
                }
            } catch (IOException e) {
                ;
            }

            // This is reached after an IOException or when running is cleared. Because of the
            // closed flag, the listener is not called a second time.
            finish(false, false);
        }
    };

    public WorkerThread writerTask = new WorkerThread()
    {
        public void run()
        {
            try
            {
                // The socket is already connected here because the reader starts this thread only
                // after connect.
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

                while (running) {
                    synchronized (writeQueue)
                    {
                        // The loop rechecks both conditions after every wake-up, so spurious
                        // wake-ups and the notifyAll from closeSocket are handled.
                        while (running && writeQueue.isEmpty()) {
                            writeQueue.wait();
                        }
                        if (!running) {
                            break;
                        }

                        ByteBuffer bytes = (ByteBuffer)writeQueue.remove();
                        // The write and flush happen while the queue lock is held, so enqueue
                        // blocks until they finish.
                        out.write(bytes.array());
                        out.flush();
                    }
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                finish(true, false);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                finish(true, false);
            }
        }
    };

    private void finish(boolean repetitiveErrors, boolean wasReconnect)
    {
        notifyListener(repetitiveErrors, wasReconnect);
    }

    /**
     * This can run before the reader has created the socket; the NullPointerException catch covers
     * that case.
     */
    public final void closeSocket()
    {
        running = false;

        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        synchronized (writeQueue)
        {
            // Wakes the writer so it sees running cleared and ends.
            writeQueue.notifyAll();
        }
    }

    /**
     * The socket is closed on every call, but the closed flag limits the listener callback to the
     * first call.
     */
    public final void notifyListener(boolean repetitiveErrors, boolean wasReconnect)
    {
        closeSocket();

        if (!closed)
        {
            closed = true;
            listener.onClosed(repetitiveErrors, wasReconnect);
        }
    }


    /**
     * ByteBuffer.wrap does not copy, so the caller must not change the array until it has been
     * written.
     */
    public void enqueue(byte[] bytes)
    {
        synchronized (writeQueue)
        {
            ByteBuffer buf = ByteBuffer.wrap(bytes);
            writeQueue.add(buf);
            writeQueue.notify();
        }
    }
}
