/*
 * Lets a listener subscribe to notices that cached content was invalidated.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.common.ralbenor.database.CacheInvalidListener

interface CacheInvalidSource {
    fun addCacheInvalidationListener(listener: CacheInvalidListener)
}
