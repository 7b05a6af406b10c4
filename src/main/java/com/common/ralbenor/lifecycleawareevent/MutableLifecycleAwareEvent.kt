package com.common.ralbenor.lifecycleawareevent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.common.ralbenor.SingleLiveEvent

/**
 * An event posted from any thread and delivered once, on the main thread, while the observer's
 * owner is started. Events posted before the owner can take them collapse into the latest one.
 */
class MutableLifecycleAwareEvent<T> : LifecycleAwareEvent<T> {
    private val event = SingleLiveEvent<T>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) = event.observe(owner, observer)

    fun postEvent(value: T) = event.postValue(value)
}
