package com.ralbenor.uniti;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Blocks in read: ready() stays false once the peer has closed, so polling it never saw the end.
 * Closing the socket ends a blocked read. Each chunk is posted as READ_DATA and the end as
 * READ_FINISHED.
 */
class UnitiSocketReader extends Thread {
    private static final int BUFFER_LENGTH = 1024;
    public static final int READ_DATA = 1;
    public static final int READ_FINISHED = 2;
    private static final String TAG = "UnitiSocketReader";
    private Handler _handler;
    private InputStreamReader _readStream;

    public UnitiSocketReader(Handler messageHandler, InputStreamReader readStream) {
        this._readStream = readStream;
        this._handler = messageHandler;
    }

    @Override
    public void run() {
        try {
            while (!Thread.interrupted()) {
                    char[] databuf = new char[BUFFER_LENGTH];
                    int len = this._readStream.read(databuf, 0, BUFFER_LENGTH);
                    String line = null;
                    // At end of stream len is -1, so the message carries readLength -1 and a null
                    // "str".
                    if (len > 0) {
                        line = new String(databuf).substring(0, len);
                    }
                    Message message = Message.obtain();
                    message.what = READ_DATA;
                    Bundle data = new Bundle();
                    data.putInt("readLength", len);
                    data.putString("str", line);
                    message.setData(data);
                    this._handler.sendMessage(message);
                    if (len < 0) {
                        break;
                    }
            }
        } catch (IOException e) {
            // stop reading; the stream is closed below
        } finally {
            InputStreamReader inputStreamReader = this._readStream;
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    // ignore failures while closing
                }
                this._readStream = null;
            }
            // Sent on every exit path (interrupt or I/O error), so the handler always learns the
            // reader has stopped.
            Message message = Message.obtain();
            message.what = READ_FINISHED;
            this._handler.sendMessage(message);
        }
    }
}
