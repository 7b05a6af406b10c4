/*
 * Shows user messages one at a time through a Delegate: static sendUserMessage posts the text,
 * optionally with a timeout, as a notification; each instance registered for that type appends it
 * to its queue, and a main-looper Handler timer decides when the next message replaces the current
 * one or the display is cleared. An instance must call cleanUp to unregister and cancel its timer.
 */
package com.ralbenor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMessageQueue implements NotificationCentre.NotificationReceiver {

    private static final String TAG = "UserMessageQueue";

    /**
     * A negative timeout lets the next queued message replace this one at once; zero keeps it
     * shown past the default timer until another message arrives.
     */
    public static final int TIMEOUT_TYPE_CLEAR_INSTANTLY = -1;
    public static final int TIMEOUT_TYPE_KEEP_SHOWING = 0;

    /**
     * Milliseconds; used when no timeout is given and as the timer for keep-showing and
     * instantly-clearable messages.
     */
    private static final int DEFAULT_TIMEOUT = 2000;

    public static void sendUserMessage(String userMessage) {
        if (!StringUtils.isEmpty(userMessage)) {
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("messageText", userMessage);

            // Delivery is asynchronous: queues receive the message on the main thread after this
            // returns.
            NotificationCentre.instance().postNotification("UserMessageQueueNewMessage", UserMessageQueue.class, info);
        }
    }

    public static void sendUserMessage(String userMessage, int timeout) {
        if (!StringUtils.isEmpty(userMessage)) {
            Map<String, Object> info = new HashMap<>();
            info.put("messageText", userMessage);
            info.put("timeout", timeout);

            NotificationCentre.instance().postNotification("UserMessageQueueNewMessage", UserMessageQueue.class, info);
        }
    }

    public interface Delegate {
        public void showMessageText(String messageText);
    }

    private Delegate _delegate;

    private List<Map<String, Object>> _messageQueue;
    private Handler _timerHandler;
    /**
     * Set by a negative-timeout message so the next message may cut it short without waiting for
     * the timer.
     */
    private boolean _canBeClearedInstantly;
    /**
     * Set by a zero-timeout message so the timer expiring on an empty queue leaves the text
     * showing instead of clearing it.
     */
    private boolean _keepMessageOnTimeout;

    public UserMessageQueue(Delegate delegate) {
        _delegate = delegate;

        _messageQueue = new ArrayList<Map<String, Object>>();
        // Every message on this handler is treated as a timer expiry; what 0 is used throughout,
        // so hasMessages(0) tells whether the current message is still within its display time.
        _timerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                _messageTimerFired();
            }
        };

        NotificationCentre.instance().registerReceiver(this, "UserMessageQueueNewMessage");
    }

    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(this, "UserMessageQueueNewMessage");
        _timerHandler.removeCallbacksAndMessages(null);
    }

    // notifications

    public void onReceive(NotificationCentre.Notification notification) {
        // Compares by identity; it matches because string literals with the same text are the same
        // interned object.
        if (notification.getType() == "UserMessageQueueNewMessage") {
            Map<String, Object> userInfo = (Map<String, Object>) notification.getUserInfo();
            _messageQueue.add(userInfo);

            _processQueue();
        }
    }

    private void _messageTimerFired() {
        _processQueue();
    }

    private void _processQueue() {
        // Only the head is shown, and it is removed once shown, so later messages wait for the
        // timer or a clearable current message.
        if (_messageQueue.size() > 0) {
            Map<String, Object> info = _messageQueue.get(0);

            String messageText = (String) info.get("messageText");
            Integer timeout = (Integer) info.get("timeout");

            // While a timer is pending and the current message is not clearable, the new message
            // stays queued; the timer firing re-enters here and shows it.
            if (!_timerHandler.hasMessages(0) || _canBeClearedInstantly) {
                _timerHandler.removeCallbacksAndMessages(null);
                _canBeClearedInstantly = false;

                // Empty text is passed as null, the same call used to clear the display.
                if ("".equals(messageText)) {
                    _delegate.showMessageText(null);
                } else {
                    _delegate.showMessageText(messageText);
                }

                // tell handler when this message needs removing
                //
                _keepMessageOnTimeout = false;
                _timerHandler.removeCallbacksAndMessages(null);

                if (null == timeout) {
                    _timerHandler.sendEmptyMessageDelayed(0, DEFAULT_TIMEOUT);
                } else if (timeout == TIMEOUT_TYPE_KEEP_SHOWING) {
                    _timerHandler.sendEmptyMessageDelayed(0, DEFAULT_TIMEOUT);
                    _keepMessageOnTimeout = true;
                } else if (timeout < 0) {
                    _canBeClearedInstantly = true;

                    // Example: timeout -1 with another message waiting fires a zero-delay timer
                    // that shows it on the next loop; alone, the 2000 ms timer fires and, with the
                    // queue empty, clears the display.
                    if (_messageQueue.size() > 1) {
                        _timerHandler.sendEmptyMessageDelayed(0, 0);
                    } else {
                        // start the timer running anyway even though it is
                        // only required if another message is received
                        _timerHandler.sendEmptyMessageDelayed(0, DEFAULT_TIMEOUT);
                    }
                } else {
                    // Positive timeout, in milliseconds.
                    _timerHandler.sendEmptyMessageDelayed(0, timeout);
                }

                // Removed only after scheduling, so the size check above counted this message
                // itself.
                _messageQueue.remove(0);
            }
        } else if (_keepMessageOnTimeout) {
            _keepMessageOnTimeout = false;
        } else {
            _delegate.showMessageText(null);
        }
    }
}
