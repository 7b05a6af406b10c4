/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): the cache's folder under the app's cache dir.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.File;

public class DiskCache implements Cache {
    private final File root;

    public DiskCache(File root) {
        this.root = root;
    }

    @Override
    public void initialize() {
        root.mkdirs();
    }
}
