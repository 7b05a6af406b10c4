/*
 * Contract for delivering events of type T to observers bound to a LifecycleOwner.
 */
package com.common.ralbenor.lifecycleawareevent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

interface LifecycleAwareEvent<T> {
    fun observe(owner: LifecycleOwner, observer: Observer<in T>)
}
