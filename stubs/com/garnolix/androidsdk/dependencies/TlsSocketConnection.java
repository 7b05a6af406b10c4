/* Stand-in for the network-diagnostics SDK's TlsSocketConnection (not served): a SocketConnection over TLS. */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

public class TlsSocketConnection extends SocketConnection {
    public TlsSocketConnection(Context context, UUID uuid, SocketListener listener, String host, int port) {
        super(context, uuid, listener, host, port);
    }

    @Override
    public Socket openSocket() throws IOException {
        return SSLSocketFactory.getDefault().createSocket();
    }
}
