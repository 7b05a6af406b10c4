/*
 * Base class for a service bound inside the same process. onBind hands out a Binder whose
 * getService returns the service object itself. Clients subclass Helper, name the service class
 * and call bind(). Once connected, the Helper keeps the service, tells its delegate the binding is
 * up and registers that delegate with the service. unbind() removes the delegate before releasing
 * the connection, and each real change to the delegate set fires the onDelegatesChanged hook.
 */
package com.ralbenor.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public abstract class LocalService extends Service {
    public interface Delegate {
        void onLocalServiceBindingChanged(LocalService service, boolean bound);
    }

    private final IBinder _binder = new Binder();

    /**
     * A HashSet ignores duplicates, so adding the same delegate twice changes nothing the second
     * time.
     */
    protected Set<LocalService.Delegate> _delegates = new HashSet<LocalService.Delegate>();

    abstract public static class Helper implements ServiceConnection {
        protected LocalService _service = null;
        protected Context _client;
        protected LocalService.Delegate _delegate;

        public Helper(Context client, LocalService.Delegate delegate) {
            _client = client;
            _delegate = delegate;
        }

        public Helper(Context client) {
            // The client becomes the delegate only if it implements Delegate; otherwise the helper
            // runs with no delegate and sends no callbacks.
            this(client, (client instanceof LocalService.Delegate) ? (LocalService.Delegate) client : null);
        }

        public void bind() {
            // BIND_AUTO_CREATE starts the service if it is not already running; the intent targets
            // the class the subclass names.
            _client.bindService(new Intent(_client, this.getLocalServiceClass()), this, Context.BIND_AUTO_CREATE);
        }

        public void unbind() {
            // The delegate is taken off first, so the service no longer holds it once the
            // connection is released.
            if (_service != null && _delegate != null) {
                _service.removeDelegate(_delegate);
            }
            _client.unbindService(this);
        }

        abstract protected Class<? extends LocalService> getLocalServiceClass();

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a binder from this process is a LocalService.Binder; a cross-process proxy
            // fails this test, so _service stays null and only a warning is logged.
            if (service instanceof LocalService.Binder) {
                _service = ((LocalService.Binder) service).getService();
                if (_delegate != null) {
                    // The delegate hears about the binding before it joins the set, so its
                    // callback runs before onDelegatesChanged.
                    _delegate.onLocalServiceBindingChanged(_service, true);
                    _service.addDelegate(_delegate);
                }
            } else {
                Timber.w("Attempting to Bind to remote service.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The delegate is told the binding is lost but stays in the service's set; only
            // unbind() removes it.
            if (_service != null && _delegate != null) {
                _delegate.onLocalServiceBindingChanged(_service, false);
            }
            _service = null;
        }

        public LocalService getLocalService() {
            return _service;
        }
    }

    /**
     * As an inner class, it returns the enclosing service instance, which is why clients in the
     * same process get the object directly.
     */
    private class Binder extends android.os.Binder {
        public LocalService getService() {
            return LocalService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    protected boolean addDelegate(LocalService.Delegate delegate) {
        // Set.add returns false for a delegate already present, so the hook fires only on a real
        // change; removeDelegate follows the same rule.
        boolean result = _delegates.add(delegate);
        if (result) {
            onDelegatesChanged();
        }
        return result;
    }

    protected boolean removeDelegate(LocalService.Delegate delegate) {
        boolean result = _delegates.remove(delegate);
        if (result) {
            onDelegatesChanged();
        }
        return result;
    }

    protected void onDelegatesChanged() {
    }
}
