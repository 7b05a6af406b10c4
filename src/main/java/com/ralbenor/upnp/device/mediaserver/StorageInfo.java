/*
 * Holds five long storage figures: total, used, free, max partition and medium. All of them start
 * at 0.
 */
package com.ralbenor.upnp.device.mediaserver;

public class StorageInfo {
    public long total;
    public long used;
    public long free;
    public long max_partition;
    public long medium;

    public StorageInfo() {
        total = 0;
        used = 0;
        free = 0;
        max_partition = 0;
        medium = 0;
    }
}
