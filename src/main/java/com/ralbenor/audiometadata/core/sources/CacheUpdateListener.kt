/*
 * A callback with no arguments, so each listener must look up for itself what changed.
 */
package com.ralbenor.audiometadata.core.sources

interface CacheUpdateListener {
    fun onCacheUpdate()
}
