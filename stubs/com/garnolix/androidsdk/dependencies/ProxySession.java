/*
 * Stand-in for the network-diagnostics SDK's remote session (not served; reached from the
 * client objects GarnoLixApiInternal builds, used only when the app connects live view, proxy or
 * remote control): the connection to one of the servers from
 * /server-list (TLS when the server says so), carrying the MessageRouter's lines.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

public class ProxySession {
    public interface SessionListener {
        void onDisconnected();
    }

    public final UUID clientId;
    public final MessageRouter messageRouter = new MessageRouter(this);
    public final MessageRouter dataHandler = messageRouter;
    public final ProxyCommandHandler commandHandler = new ProxyCommandHandler(messageRouter);
    private SessionListener listener;
    private Socket socket;
    private OutputStream out;
    private volatile boolean closed;

    public ProxySession(UUID clientId, Context context) {
        this.clientId = clientId;
    }

    public void setListener(SessionListener listener) { this.listener = listener; }
    public int getQueueSize() { return socket == null ? -1 : socket.getLocalPort(); }
    public int getCapacity() { return socket == null ? -1 : socket.getPort(); }

    public void open(final ServerInfo server) {
        new WorkerThread() {
            @Override
            public void run() {
                try {
                    Socket s = server.secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
                    s.connect(new InetSocketAddress(server.hostname != null ? server.hostname : server.ip, server.port), 15000);
                    synchronized (ProxySession.this) {
                        socket = s;
                        out = s.getOutputStream();
                    }
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    for (String line; !closed && (line = in.readLine()) != null; ) messageRouter.dispatch(line);
                } catch (Exception e) {
                    Logger.logError("ProxySession", String.valueOf(e));
                }
                close();
            }
        }.start();
    }

    synchronized void write(String line) {
        if (out == null) return;
        try {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        synchronized (this) {
            if (closed) return;
            closed = true;
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
        if (listener != null) listener.onDisconnected();
    }
}
