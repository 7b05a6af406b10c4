/*
 * Lets a listener watch one cache key for updates.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

interface CacheUpdateSource<T> {
    fun addCacheUpdateListener(id: T, listener: CacheUpdateListener)
}
