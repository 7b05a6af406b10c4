/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): where answers would be kept; RequestQueue2 is given
 * one. Requests here are not cached (Request2.shouldCache), so it holds no entries.
 */
package com.garnolix.androidsdk.dependencies;

public interface Cache {
    void initialize();
}
