/*
 * Sends and receives frames that carry a two-byte big-endian length prefix over a SocketChannel,
 * giving blocking calls on top of a non-blocking channel. connect, writeFrame and readFully each
 * set interest in one operation on the shared selectionKey, then loop. Each pass either does the
 * I/O step or calls selectUntil with deadlineMillis. Every one of them resets interest ops to 0 in
 * finally, so the key is idle between calls. exchange chains the steps for a single request and
 * reply: an optional bind, then connect, one writeFrame and one readFrame, then close.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * Blocking exchange of length-prefixed frames over a non-blocking TCP channel,
 * with every read and write bounded by the transport's deadline.
 */
public final class BlockingTcpSocket extends NioTransport {
    public BlockingTcpSocket(long timeout) throws IOException {
        super(SocketChannel.open(), timeout);
    }

    public void connect(SocketAddress addr) throws IOException {
        SocketChannel channel = (SocketChannel) selectionKey.channel();

        // A true return means the connection completed at once, so there is nothing left to wait
        // for.
        if (channel.connect(addr)) {
            return;
        }

        selectionKey.interestOps(SelectionKey.OP_CONNECT);
        try {
            // finishConnect returns false while the connection is still pending, and selectUntil
            // is called only when the key is not yet reported connectable.
            while (! channel.finishConnect()) {
                if (!selectionKey.isConnectable()) {
                    selectUntil(selectionKey, deadlineMillis);
                }
            }
        } finally {
            // The key can be cancelled while waiting, for example if the channel was closed, and
            // interestOps on a cancelled key throws, so the check keeps that from replacing the
            // original exception.
            if (selectionKey.isValid()) {
                selectionKey.interestOps(0);
            }
        }
    }

    public void bind(SocketAddress addr) throws IOException {
        SocketChannel channel = (SocketChannel) selectionKey.channel();
        // Binding has to come before connect, which is the order exchange uses.
        channel.socket().bind(addr);
    }

    public byte[] readFrame() throws IOException {
        byte[] frameLenBuf = readFully(2);
        // The two bytes are read as an unsigned big-endian length, so 0x01 0x02 gives 258 and the
        // maximum is 65535; a length of 0 makes readFully return an empty array at once.
        int frameLen = ((frameLenBuf[0] & 0xFF) << 8) + (frameLenBuf[1] & 0xFF);
        byte[] frame = readFully(frameLen);

        SocketChannel chan = (SocketChannel) selectionKey.channel();
        logPacket("TCP read", chan.socket().getLocalSocketAddress(), chan.socket().getRemoteSocketAddress(), frame);
        return frame;
    }

    public void writeFrame(byte[] frame) throws IOException {
        SocketChannel chan = (SocketChannel) selectionKey.channel();
        logPacket("TCP write", chan.socket().getLocalSocketAddress(), chan.socket().getRemoteSocketAddress(), frame);


        // The length is written high byte first, so a 300-byte frame gets the header 0x01 0x2C,
        // matching what readFrame decodes.
        byte[] frameLenBuf = new byte[] { (byte) (frame.length >>> 8), (byte) (frame.length & 0xFF) };
        // A gathering write sends the header and body from separate buffers; each buffer's
        // position advances, so a partial write resumes where it stopped.
        ByteBuffer[] buffers = new ByteBuffer[] {
                ByteBuffer.wrap(frameLenBuf),
                ByteBuffer.wrap(frame)
        };

        selectionKey.interestOps(SelectionKey.OP_WRITE);
        try {
            int bytesWritten = 0;
            // The 2 counts the header bytes along with the body.
            while (bytesWritten < 2 + frame.length) {
                if (selectionKey.isWritable()) {
                    long written = chan.write(buffers);
                    if (written < 0) {
                        throw new EOFException();
                    }
                    bytesWritten += (int) written;
                    // The deadline is checked only after a partial write, so a write that finishes
                    // returns even if the deadline has already passed.
                    if (bytesWritten < 2 + frame.length &&
                            System.currentTimeMillis() > deadlineMillis) {
                        throw new SocketTimeoutException();
                    }
                } else {
                    selectUntil(selectionKey, deadlineMillis);
                }
            }
        } finally {
            if (selectionKey.isValid()) {
                selectionKey.interestOps(0);
            }
        }
    }

    public final byte[] readFully(int nBytes) throws IOException {
        SocketChannel channel = (SocketChannel) selectionKey.channel();
        byte[] buf = new byte[nBytes];
        ByteBuffer bbuf = ByteBuffer.wrap(buf);

        selectionKey.interestOps(SelectionKey.OP_READ);
        int pos = 0;
        try {
            while (pos < buf.length) {
                if (selectionKey.isReadable()) {
                    // Each read advances bbuf's position, so later reads fill only the remaining
                    // part of buf; hitting end-of-stream before nBytes throws EOFException.
                    long bytesRead = channel.read(bbuf);
                    if (bytesRead < 0) {
                        throw new EOFException();
                    }
                    pos += bytesRead;
                    if (pos < buf.length && System.currentTimeMillis() > deadlineMillis) {
                        throw new SocketTimeoutException();
                    }
                } else {
                    selectUntil(selectionKey, deadlineMillis);
                }
            }
        } finally {
            if (selectionKey.isValid()) {
                selectionKey.interestOps(0);
            }
        }
        return buf;
    }

    /**
     * Sends {@code frame} to {@code destination}, binding to {@code bindTo} first when it
     * is given, and returns the reply frame.
     */
    public static byte[] exchange(SocketAddress bindTo, SocketAddress destination, byte[] frame,
                           long timeout) throws IOException {
        // timeout goes to the transport, which sets the deadline shared by connect, write and
        // read.
        BlockingTcpSocket socket = new BlockingTcpSocket(timeout);

        try {
            if (bindTo != null) {
                socket.bind(bindTo);
            }
            socket.connect(destination);
            socket.writeFrame(frame);
            return socket.readFrame();
        } finally {
            // The socket is closed on every path, including when bind, connect or an I/O step
            // throws.
            socket.close();
        }
    }
}
