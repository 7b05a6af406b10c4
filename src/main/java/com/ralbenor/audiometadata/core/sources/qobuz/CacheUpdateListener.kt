/*
 * Receives a callback when a watched cache entry is written or invalidated.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

interface CacheUpdateListener {
    fun onCacheUpdate()
}
