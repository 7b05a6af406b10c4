package com.ralbenor.uniti;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The conversations waiting to go to the product. One is on the wire at a time: the next is sent
 * when the reply with its id comes back (or at once for a fast-ack conversation), or when it times
 * out, which the delegate hears of. Also the BC parser: it cuts the byte stream into documents.
 */
class BCQueue implements BCParserOperationDelegate {
    private final LinkedList<BCConversation> _queue = new LinkedList<>();
    private final List<BCConversation> _awaiting = new ArrayList<>();
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final ConversationQueueDelegate _delegate;
    private final StringBuilder _buffer = new StringBuilder();
    private BCParserManagerDelegate _parserDelegate;
    private Connection _connection;
    private BCConversation _inFlight;

    private final Runnable _timeout = new Runnable() {
        @Override
        public void run() {
            _inFlight = null;
            _delegate.messageTimedOut();
            sendNext();
        }
    };

    BCQueue(ConversationQueueDelegate delegate) {
        _delegate = delegate;
    }

    void setConnection(Connection connection) {
        _connection = connection;
        sendNext();
    }

    public synchronized void addConversationToQueue(BCConversation conversation, boolean discardIfDuplicate, boolean sendNext) {
        if (discardIfDuplicate) {
            for (BCConversation queued : _queue) {
                if (queued.getMessageName().equals(conversation.getMessageName())) return;
            }
        }
        if (sendNext) _queue.addFirst(conversation);
        else _queue.addLast(conversation);
        _handler.post(new Runnable() {
            @Override
            public void run() {
                sendNext();
            }
        });
    }

    private synchronized void sendNext() {
        if (_inFlight != null || _connection == null || !_delegate.isConnectionReady() || _queue.isEmpty()) return;
        BCConversation conversation = _queue.removeFirst();
        _awaiting.add(conversation);
        _connection.send(conversation.getContentAsString());
        if (conversation.getFastAck()) {
            sendNext();
        } else {
            _inFlight = conversation;
            _handler.postDelayed(_timeout, conversation.getTimeoutSec() * 1000L);
        }
    }

    /** Offers a reply to the conversations sent; true when one took it. */
    synchronized boolean messageReturned(UnitiBCMessage msg) {
        for (Iterator<BCConversation> it = _awaiting.iterator(); it.hasNext(); ) {
            BCConversation conversation = it.next();
            if (conversation.messageReturned(msg)) {
                it.remove();
                if (conversation == _inFlight) {
                    _handler.removeCallbacks(_timeout);
                    _inFlight = null;
                    sendNext();
                }
                return true;
            }
        }
        return false;
    }

    synchronized void clear() {
        _handler.removeCallbacks(_timeout);
        _queue.clear();
        _awaiting.clear();
        _inFlight = null;
        _connection = null;
        _buffer.setLength(0);
    }

    @Override
    public void setDelegate(BCParserManagerDelegate delegate) {
        _parserDelegate = delegate;
    }

    /** Collects the stream and parses each <reply>, <event> or <error> document once it is complete. */
    @Override
    public void handleBuffer(String buffer) {
        _buffer.append(buffer);
        while (true) {
            int end = -1, start = _buffer.indexOf("<");
            for (String tag : new String[]{"</reply>", "</event>", "</error>"}) {
                int at = _buffer.indexOf(tag);
                if (at >= 0 && (end < 0 || at + tag.length() < end)) end = at + tag.length();
            }
            if (start < 0 || end < 0) return;
            String document = _buffer.substring(start, end);
            _buffer.delete(0, end);
            new BCParserOperation(document, _parserDelegate, this).run();
        }
    }

    @Override
    public void didFinish(BCParserOperation thread) {
    }
}
