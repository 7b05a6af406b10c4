/*
 * Base for DNS transports that wait on one non-blocking channel through its own Selector until an
 * absolute deadline. The constructor registers the channel for reads and keeps the key. Subclasses
 * pass that key to selectUntil, and close releases the selector and then the channel.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/** Provides a basis for assembling transports for use in DNS interactions. */
public abstract class NioTransport {
    /**
     * Absolute time in System.currentTimeMillis milliseconds, not a duration.
     */
    public long deadlineMillis;
    public SelectionKey selectionKey;

    public void close() throws IOException {
        selectionKey.selector().close();
        selectionKey.channel().close();
    }

    // Waits for the key's selector until the deadline; throws if nothing became ready.
    public static void selectUntil(SelectionKey k, long deadline) throws IOException {
        long remaining = deadline - System.currentTimeMillis();
        // Example: 300 ms left calls select(300). Exactly 0 uses selectNow, since select(0) would
        // block with no limit. A deadline already past counts as 0 events and throws without
        // selecting.
        int events =
                remaining > 0
                        ? k.selector().select(remaining)
                        : remaining == 0 ? k.selector().selectNow() : 0;

        if (events == 0) {
            throw new SocketTimeoutException();
        }
    }

    public static void logPacket(
            String server,
            SocketAddress localAddress,
            SocketAddress remoteAddress,
            byte[] payload) {
        if (DebugFlags.isEnabled("verbosemsg")) {
            System.err.println(PacketFormatter.format(server, payload));
        }
    }

    public NioTransport(SelectableChannel channel, long deadline) throws IOException {
        Selector selector = null;

        this.deadlineMillis = deadline;

        try {
            selector = Selector.open();
            channel.configureBlocking(false);
            selectionKey = channel.register(selector, SelectionKey.OP_READ);
        } catch (Throwable e) {
            if (selector != null) {
                selector.close();
            }

            channel.close();
            throw e;
        }
    }
}
