/*
 * Process-wide publish/subscribe hub: receivers register per notification type, and posts are
 * queued on a main-thread Handler, where each Notification runs and delivers itself to the
 * receivers registered for its type at that moment. Receivers are held through weak references, so
 * one that is no longer strongly reachable is dropped lazily when registration, removal, dispatch
 * or onLowMemory meets its cleared reference. The receiver map is guarded by the instance lock,
 * but dispatch copies the live receivers under the lock and calls them outside it, so a callback
 * may register or remove receivers while being notified.
 */
package com.ralbenor;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationCentre {
    private static NotificationCentre g_instance;

    /**
     * Lazily creates the singleton; synchronized so concurrent first calls share one instance,
     * though the public constructor still allows separate ones.
     */
    public synchronized static NotificationCentre instance() {
        if (null == g_instance) {
            g_instance = new NotificationCentre();
        }

        return g_instance;
    }

    private static final String TAG = "NotificationCentre";

    public interface NotificationReceiver {
        void onReceive(Notification notification);
    }

    /**
     * Inner (non-static) class, so each notification is bound to the centre that created it and
     * run() dispatches through that centre's receiver map.
     */
    public class Notification implements Runnable {
        Object _type;
        Object _sender;
        Object _userInfo;

        public Notification(Object type, Object sender, Object userInfo) {
            _type = type;
            _sender = sender;
            _userInfo = userInfo;
        }

        public Object getType() {
            return _type;
        }

        public Object getSender() {
            return _sender;
        }

        public Object getUserInfo() {
            return _userInfo;
        }

        @Override
        public void run() {
            _dispatchNotification(this);
        }
    }

    /**
     * Type keys are matched by equals/hashCode; a list can be left empty after removals and stays
     * in the map until onLowMemory rebuilds it.
     */
    private Map<Object, List<WeakReference<NotificationReceiver>>> _receivers; // notification type obj -> receivers
    private Handler _handler;

    public NotificationCentre() {
        _receivers = new HashMap<Object, List<WeakReference<NotificationReceiver>>>();
        // Bound to the main looper, so posted notifications are delivered on the UI thread
        // whichever thread posts them.
        _handler = new Handler(Looper.getMainLooper());
    }

    public void cleanup() {
        // Drops every pending and delayed notification not yet run; registrations are untouched.
        _handler.removeCallbacksAndMessages(null);
    }

    public Notification newNotification(Object type, Object sender, Object userInfo) {
        // Built but not queued; calling run() on it dispatches synchronously on the current
        // thread.
        return new Notification(type, sender, userInfo);
    }

    public synchronized void onLowMemory() {
        // Rebuilds the map: cleared references are pruned from each list, and types whose lists
        // end up empty are left out of the new map.
        Map<Object, List<WeakReference<NotificationReceiver>>> cleanedReceivers = new HashMap<Object, List<WeakReference<NotificationReceiver>>>();

        for (Map.Entry<Object, List<WeakReference<NotificationReceiver>>> entry : _receivers.entrySet()) {
            List<WeakReference<NotificationReceiver>> weakReceivers = entry.getValue();
            if (weakReceivers.size() > 0) {
                Iterator<WeakReference<NotificationReceiver>> iter = weakReceivers.iterator();
                while (iter.hasNext()) {
                    WeakReference<NotificationReceiver> weakRef = iter.next();
                    NotificationReceiver receiver = weakRef.get();
                    if (null == receiver) {
                        iter.remove();
                    }
                }

                if (weakReceivers.size() > 0) {
                    cleanedReceivers.put(entry.getKey(), weakReceivers);
                }
            }
        }

        _receivers = cleanedReceivers;
    }

    /**
     * Registering the same receiver twice for a type is a no-op; the test is identity (==), not
     * equals, and cleared references met before a match are pruned on the way.
     */
    public synchronized void registerReceiver(NotificationReceiver receiver, Object type) {
        List<WeakReference<NotificationReceiver>> weakRefs = _receivers.get(type);
        if (weakRefs != null) {
            // already has something with this notification type
            Iterator<WeakReference<NotificationReceiver>> iter = weakRefs.iterator();
            while (iter.hasNext()) {
                WeakReference<NotificationReceiver> weakRef = iter.next();
                NotificationReceiver existingReceiver = weakRef.get();
                if (null == existingReceiver) {
                    iter.remove();
                }
                else if (existingReceiver == receiver) {
                    // Nulling weakRefs marks the receiver as already present so the add below is
                    // skipped.
                    weakRefs = null;
                    break;
                }
            }

            if (weakRefs != null) {
                weakRefs.add(new WeakReference<NotificationReceiver>(receiver));
            }
        }
        else {
            weakRefs = new ArrayList<WeakReference<NotificationReceiver>>();
            weakRefs.add(new WeakReference<NotificationReceiver>(receiver));
            _receivers.put(type, weakRefs);
        }
    }

    /**
     * Removes only the first entry identical to receiver; an unknown type or receiver is ignored.
     */
    public synchronized void removeReceiver(NotificationReceiver receiver, Object type) {
        List<WeakReference<NotificationReceiver>> weakRefs = _receivers.get(type);
        if (weakRefs != null) {
            Iterator<WeakReference<NotificationReceiver>> iter = weakRefs.iterator();
            while (iter.hasNext()) {
                WeakReference<NotificationReceiver> weakRef = iter.next();
                NotificationReceiver existingReceiver = weakRef.get();

                if (null == existingReceiver) {
                    iter.remove();
                }
                else if (existingReceiver == receiver) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    public void postNotification(Object type, Object sender, Object userInfo) {
        // Returns at once; receivers run later on the main thread, after messages already queued
        // there.
        _handler.post(new Notification(type, sender, userInfo));
    }

    public void postNotificationDelayed(Object type, Object sender, Object userInfo, long delay) {
        // delay is in milliseconds, as Handler.postDelayed takes it.
        _handler.postDelayed(new Notification(type, sender, userInfo), delay);
    }

    /**
     * Snapshot under the lock, deliver outside it: a receiver registered during delivery waits for
     * the next notification of this type, while one removed during delivery still gets this one.
     */
    private void _dispatchNotification(Notification notification) {
        List<NotificationReceiver> receivers = null;

        synchronized (this) {
            List<WeakReference<NotificationReceiver>> weakRefs = _receivers.get(notification.getType());
            if (weakRefs != null) {
                receivers = new ArrayList<NotificationReceiver>(weakRefs.size());

                Iterator<WeakReference<NotificationReceiver>> iter = weakRefs.iterator();
                while (iter.hasNext()) {
                    WeakReference<NotificationReceiver> weakRef = iter.next();
                    NotificationReceiver receiver = weakRef.get();
                    if (null == receiver) {
                        iter.remove();
                    }
                    else {
                        receivers.add(receiver);
                    }
                }
            }
        }

        // A type with no list, or only cleared references, delivers to nobody.
        if ((receivers != null) && (receivers.size() > 0)) {
            for (NotificationReceiver receiver : receivers)
            {
                receiver.onReceive(notification);
            }
        }
    }
}
