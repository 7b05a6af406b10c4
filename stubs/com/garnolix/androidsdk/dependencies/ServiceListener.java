/*
 * Stand-in for the network-diagnostics SDK's multicast DNS browser (not served; the SDK ships a
 * copy of an mDNS library), over MiniDNS messages: told when a service of a browsed type is
 * found (added), resolved to host, port and text, or gone.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.EventListener;

public interface ServiceListener extends EventListener {
    void serviceAdded(ServiceEvent event);

    void serviceRemoved(ServiceEvent event);

    void serviceResolved(ServiceEvent event);
}
