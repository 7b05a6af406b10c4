package com.garnolix.androidsdk.dependencies;

import java.util.EventListener;

/**
 * Notified with a ServiceEvent when a record is added or removed.
 */
public interface RecordListener extends EventListener {
    void onAdded(ServiceEvent event);

    void onRemoved(ServiceEvent event);
}
