/*
 * Callback contract for being told that a cache is no longer valid.
 */
package com.common.ralbenor.database

interface CacheInvalidListener {
    fun onCacheInvalidated()
}
