/*
 * Registers a listener for one id; CacheList and Favourites keep one id per listener.
 */
package com.ralbenor.audiometadata.core.sources

interface CacheUpdateSource<T> {
    fun addCacheUpdateListener(id: T, listener: CacheUpdateListener)
}
