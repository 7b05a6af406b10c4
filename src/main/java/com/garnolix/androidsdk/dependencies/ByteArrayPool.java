/*
 * Keeps a bounded cache of byte arrays for reuse, so callers can take a buffer at least as long as
 * they need and hand it back later. Each pooled buffer sits in two lists at once: one in release
 * order, used to evict the oldest when the pooled total exceeds maxSize, and one sorted by length,
 * scanned for the smallest fitting buffer. All three operations synchronize on the pool, keeping
 * both lists and totalSize in step.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ByteArrayPool {
    /** The buffer pool, arranged both by last use and by buffer size */
    public final List<byte[]> bufferQueue = new ArrayList<byte[]>();
    /**
     * Kept ascending by length, so the first fit obtain meets is the smallest one.
     */
    public final List<byte[]> sortedBuffers = new ArrayList<byte[]>(64);

    /** The total size of the buffers in the pool */
    public int totalSize = 0;

    /**
     * Caps the total pooled length and also any single released buffer; a longer buffer is dropped
     * rather than pooled.
     */
    public final int maxSize;

    public static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        public int compareSizes(final byte[] b1, final byte[] b2) {
            return b1.length - b2.length;
        }

        @Override
        public int compare(byte[] o1, byte[] o2) {
            return compareSizes(o1, o2);
        }
    };

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * May return a longer buffer than asked, e.g. with 16 and 64 pooled, obtain(20) hands out the
     * 64-byte array, so callers must use len rather than buffer.length.
     */
    public synchronized byte[] obtain(int len) {
        for (int i = 0; i < sortedBuffers.size(); i++) {
            final byte[] buffer = sortedBuffers.get(i);
            if (buffer.length >= len) {
                totalSize -= buffer.length;
                sortedBuffers.remove(i);
                bufferQueue.remove(buffer);
                return buffer;
            }
        }
        return new byte[len];
    }

    public synchronized void release(final byte[] buf) {
        if (buf == null || buf.length > maxSize) {
            return;
        }
        bufferQueue.add(buf);
        // A miss returns -(insertion point)-1, turned back into the index that keeps the list
        // sorted.
        int pos = Collections.binarySearch(sortedBuffers, buf, SIZE_COMPARATOR);
        if (pos < 0) {
            pos = -pos-1;
        }
        sortedBuffers.add(pos, buf);
        totalSize += buf.length;
        // Eviction starts with the oldest release; since buf.length is at most maxSize, the new
        // buffer itself survives.
        trimToSize();
    }

    public final synchronized void trimToSize() {
        while (totalSize > maxSize) {
            // Array equality is identity, so the same instance leaves both lists.
            final byte[] buf = bufferQueue.remove(0);
            sortedBuffers.remove(buf);
            totalSize -= buf.length;
        }
    }
}
