/*
 * Registration point for CacheInvalidListener callbacks, which CacheList fires on invalidate and
 * bulk remove.
 */
package com.ralbenor.audiometadata.core.sources

import com.common.ralbenor.database.CacheInvalidListener

interface CacheInvalidSource {
    fun addCacheInvalidationListener(listener: CacheInvalidListener)
}
