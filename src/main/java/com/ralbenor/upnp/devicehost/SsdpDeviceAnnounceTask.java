/*
 * Repeatedly announces a device on every network interface until the task is aborted. Each round
 * refills the interface list and runs an SsdpAnnounceInterfaceIterator pass over it, plus an extra
 * pass first when _extraBroadcast is set. On the first round only, if _isByeByeFirst is set,
 * passes built with the first flag true run first, followed by a 200 abort check. Between rounds
 * the task waits on IsAborting with _repeat.
 */
package com.ralbenor.upnp.devicehost;

import com.ralbenor.threading.ThreadTask;
import com.ralbenor.upnp.core.UPnPMessageHelper;
import com.ralbenor.util.CollectionUtils;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

/***
 * Basic asynchronous task that handles announcement of a UPnP device on the network
 *
 */
public class SsdpDeviceAnnounceTask extends ThreadTask {

    protected UPNPDeviceHost _device;
    protected long _repeat;
    protected boolean _isByeByeFirst;
    protected boolean _extraBroadcast;

    public SsdpDeviceAnnounceTask(UPNPDeviceHost device, long repeat, boolean isByeByeFirst) {
        this(device, repeat, isByeByeFirst, false);
    }

    public SsdpDeviceAnnounceTask(UPNPDeviceHost device, long repeat) {
        this(device, repeat, false, false);
    }

    public SsdpDeviceAnnounceTask(UPNPDeviceHost device, long repeat, boolean isByeByeFirst, boolean extraBroadcast) {
        _device = device;
        _repeat = repeat;
        _isByeByeFirst = isByeByeFirst;
        _extraBroadcast = extraBroadcast;
    }

    @Override
    protected void DoRun() {
        // The same list is reused in every round and is cleared at the end of a successful round.
        List<NetworkInterface> lnis = new ArrayList<NetworkInterface>();
        while (true) {
            try {
                UPnPMessageHelper.GetNetworkInterfaces(lnis, false);

                if (_isByeByeFirst) {
                    // The flag is cleared before sending, so the first-flag-true passes run on the
                    // first round only.
                    _isByeByeFirst = false;
                    if ( _extraBroadcast ) {
                        CollectionUtils.applyIgnoreExceptions(lnis, new SsdpAnnounceInterfaceIterator(_device, true, true));
                    }
                    CollectionUtils.applyIgnoreExceptions(lnis, new SsdpAnnounceInterfaceIterator(_device, true, false));
                    // An abort seen during the pause ends the task before any passes with the
                    // first flag false are sent.
                    if (IsAborting(200))
                        return;
                }

                if ( _extraBroadcast ) {
                    CollectionUtils.applyIgnoreExceptions(lnis, new SsdpAnnounceInterfaceIterator(_device, false, true));
                }
                CollectionUtils.applyIgnoreExceptions(lnis, new SsdpAnnounceInterfaceIterator(_device, false, false));
                lnis.clear();
            } catch (Exception e) {
                ;
            }

            // _repeat is narrowed to int, so the interval must fit in an int.
            if (IsAborting((int) _repeat))
                break;
        }
    }
}
