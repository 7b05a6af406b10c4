/*
 * Singleton that keeps the UPnP control point service bound and turns UPnP on when the app process
 * starts and off when it stops. An enable request made before the service is bound is remembered
 * in a pending flag and replayed in the binding callback. It also saves the control point's browse
 * history stack in app preferences and reads it back.
 */
package com.ralbenor.nstream.device;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.service.LocalService;
import com.ralbenor.upnp.list.ListManager;
import com.ralbenor.upnp.service.CtrlPointService;

public class UpnpManager implements LocalService.Delegate, LifecycleObserver {

    // Singleton
    private static UpnpManager _instance;
    public static UpnpManager getInstance() {
        return _instance;
    }
    /**
     * Does nothing while an instance exists; it is not synchronized.
     */
    public static void initInstance() {
        if (_instance == null) {
            _instance = new UpnpManager();
        }
    }
    /**
     * Unregisters the lifecycle observer, disables UPnP and unbinds before the reference is
     * dropped.
     */
    public static void destroyInstance() {
        if (_instance != null) {
            _instance.destroy();
        }

        _instance = null;
    }

    private CtrlPointService.Helper    _ctrlPointHelper = null;
    private CtrlPointService           _ctrlPoint = null;
    
    /**
     * Set when UPnP was requested while no service was bound; consumed once on the next bind.
     */
    private boolean _enableUPnPPending = false;
    
    private UpnpManager() {
        NStreamApplication app = NStreamApplication.getAppContext();
        _ctrlPointHelper = new CtrlPointService.Helper(app, this);
        _ctrlPointHelper.bind();
        
        // If the service has not yet reported as bound, this only marks the request pending.
        enableUpnp();
        
        // After registration, ON_START and ON_STOP of the process lifecycle call onAppStarted and
        // onAppStopped.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    
    private void destroy() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);

        disableUpnp();
        _ctrlPointHelper.unbind();

        _ctrlPointHelper = null;
        _ctrlPoint       = null;
    }
    
    // Implementing LocalService.Delegate
    @Override
    public void onLocalServiceBindingChanged(LocalService service, boolean bound) {
        if (!bound) {
            _ctrlPoint = null;
        }
        else {
            if (service instanceof CtrlPointService) {
                _ctrlPoint = (CtrlPointService) service;

                // Replays a pending enable exactly once, then clears the flag.
                if (_enableUPnPPending) {
                    _enableUPnPPending = false;
                    _ctrlPoint.enableUPnP();
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppStarted() {
        enableUpnp();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppStopped() {
        disableUpnp();
    }

    // Enables UPnP now, or once the control point service is bound
    private void enableUpnp() {
        if (_ctrlPoint == null) {
            _enableUPnPPending = true;
        }
        else {
            _ctrlPoint.enableUPnP();
        }
    }
    
    private void disableUpnp() {
        // Clearing the pending flag stops a later bind from re-enabling UPnP after the app has
        // stopped.
        _enableUPnPPending = false;
        if (_ctrlPoint != null) {
            _ctrlPoint.disableUPnP();
        }
    }
    
    public CtrlPointService getUPnP() {
        return _ctrlPoint;
    }
    
    /**
     * Saves the encoded history stack under the preference key; does nothing while the service is
     * unbound or has no list manager.
     */
    public void saveUPnPHistory() {
        ListManager upnpListManager = _ctrlPoint == null ? null : _ctrlPoint.getListManager();
        if (upnpListManager != null) {
            AppPrefs.setPreference("pref_internal__upnp_history", upnpListManager.getUPNPHistoryStack().encodeHistoryStack());
        }
    }
    
    public void popUPnPHistory() {
        // Pops the stack and then saves it, so the stored copy matches the in-memory one.
        ListManager upnpListManager = _ctrlPoint == null ? null : _ctrlPoint.getListManager();
        if (upnpListManager != null) {
            upnpListManager.getUPNPHistoryStack().popHistoryStack();
            saveUPnPHistory();
        }
    }
    
    /**
     * Returns an empty string when nothing has been saved yet.
     */
    public String savedUPnPHistoryStackString() {
        return AppPrefs.getPreference("pref_internal__upnp_history", "");
    }
    
    public void bounceUPnP() {
        // Disables and then re-enables UPnP to restart it; does nothing while unbound.
        if (_ctrlPoint != null) {
            _ctrlPoint.disableUPnP();
            _ctrlPoint.enableUPnP();
        }
    }
}
