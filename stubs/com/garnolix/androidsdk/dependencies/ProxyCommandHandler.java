/*
 * Stand-in for the network-diagnostics SDK's remote session (not served; reached from the
 * client objects GarnoLixApiInternal builds, used only when the app connects live view, proxy or
 * remote control): the proxy commands of a session: the server asks
 * to open, feed and close connections (each a UUID), and the data that comes back is sent to it
 * base64-encoded.
 */
package com.garnolix.androidsdk.dependencies;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class ProxyCommandHandler {
    public interface ProxyListener {
        void onOpen(UUID requestId, String host, int port, boolean tcpOnly);

        void onClose(UUID requestId);

        void onProxyData(UUID requestId, byte[] data);
    }

    private final MessageRouter router;
    private ProxyListener listener;

    public ProxyCommandHandler(MessageRouter router) {
        this.router = router;
        router.register("proxy-open", (args, reply) -> {
            if (listener != null) listener.onOpen(UUID.fromString((String) args.get(0)), (String) args.get(1), ((Number) args.get(2)).intValue(), Boolean.TRUE.equals(args.get(3)));
        });
        router.register("proxy-close", (args, reply) -> {
            if (listener != null) listener.onClose(UUID.fromString((String) args.get(0)));
        });
        router.register("proxy-data", (args, reply) -> {
            if (listener != null) listener.onProxyData(UUID.fromString((String) args.get(0)), Base64.decode((String) args.get(1), Base64.NO_WRAP));
        });
    }

    public void setListener(ProxyListener listener) {
        this.listener = listener;
    }

    public void sendData(UUID id, byte[] data) {
        router.send("proxy-data", new ArrayList<Object>(Arrays.asList(id.toString(), Base64.encodeToString(data, Base64.NO_WRAP))));
    }

    public void sendClose(UUID id) {
        router.send("proxy-close", new ArrayList<Object>(Arrays.asList(id.toString())));
    }
}
