/*
 * A LiveData that registers itself for one id's updates and, on each update, refetches that id in
 * a GlobalScope coroutine, posting only non-null results.
 */
package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CacheObservingLiveData<T,U>(private val id: T, initialValue: U, cache: CacheUpdateSource<T>, private val fetch: suspend (T) -> U?): MutableLiveData<U>(initialValue), CacheUpdateListener {

    init {
        cache.addCacheUpdateListener(id, this)
    }

    override fun onCacheUpdate() {
        GlobalScope.launch {
            fetch(id)?.let { postValue(it) }
        }
    }
}
