package com.ralbenor.uniti;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The TCP link to a product: opens the socket off the main thread, writes BC documents in order on
 * a writer thread, and hands what UnitiSocketReader reads to the parser on the main looper.
 * Lifecycle and errors go to the ConnectionDelegate on the main looper.
 */
class Connection implements Handler.Callback {
    private static final int OPEN_TIMEOUT_MS = 5000;

    private final ConnectionDelegate _delegate;
    private final BCParserOperationDelegate _parser;
    private final Handler _handler = new Handler(Looper.getMainLooper(), this);
    private final ExecutorService _writer = Executors.newSingleThreadExecutor();
    private Socket _socket;
    private UnitiSocketReader _reader;
    private volatile boolean _closed;

    Connection(ConnectionDelegate delegate, BCParserOperationDelegate parser) {
        _delegate = delegate;
        _parser = parser;
    }

    void open(final String host, final int port) {
        _writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(host, port), OPEN_TIMEOUT_MS);
                    _socket = socket;
                    _reader = new UnitiSocketReader(_handler, new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    _reader.start();
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!_closed) _delegate.connectionIsReady(Connection.this);
                        }
                    });
                } catch (IOException e) {
                    error(ConnectionDelegate.kUnitiConnectionErrorConnectionRefused);
                }
            }
        });
    }

    void send(final String content) {
        _writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = _socket.getOutputStream();
                    out.write(content.getBytes(StandardCharsets.UTF_8));
                    out.write('\n');
                    out.flush();
                } catch (IOException | RuntimeException e) {
                    error(ConnectionDelegate.kUnitiConnectionErrorWriteError);
                }
            }
        });
    }

    void close() {
        _closed = true;
        if (_reader != null) _reader.interrupt();
        _writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (_socket != null) _socket.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
        });
        _writer.shutdown();
    }

    private void error(final String message) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (!_closed) _delegate.handleConnectionError(message, null, null, Connection.this);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (_closed) return true;
        if (msg.what == UnitiSocketReader.READ_DATA && msg.getData().getInt("readLength") > 0) {
            _parser.handleBuffer(msg.getData().getString("str"));
        } else {
            _closed = true;
            _delegate.connectionDisconnected(this);
        }
        return true;
    }
}
