package com.garnolix.androidsdk.dependencies;

import java.util.EventListener;

/**
 * Notified with a ServiceEvent when a service type, or a subtype of one, is found.
 */
public interface RecordListener extends EventListener {
    void serviceTypeAdded(ServiceEvent event);

    void subTypeForServiceTypeAdded(ServiceEvent event);
}
