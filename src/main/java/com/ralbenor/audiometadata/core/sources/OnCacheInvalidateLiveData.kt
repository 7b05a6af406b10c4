/*
 * Exposes a LiveData that registers itself with a cache when built and, on each invalidation, runs
 * the fetch in a coroutine and posts any non-null result.
 */
package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.MutableLiveData
import com.common.ralbenor.database.CacheInvalidListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnCacheInvalidateLiveData<T>(cache:  CacheInvalidSource, private val fetch: suspend ()->T?) :
        MutableLiveData<T>(), CacheInvalidListener {

    init {
        cache.addCacheInvalidationListener(this )
    }

    override fun onCacheInvalidated() {
        GlobalScope.launch {
            fetch.invoke()?.let { postValue(it) }
        }
    }

}
