/*
 * Tracks whether the whole process is in the foreground by observing ProcessLifecycleOwner, and
 * exposes this both as a flow value and as callbacks to registered listeners. Creating an instance
 * registers it at once, so tracking starts at construction. The listener set is guarded by
 * synchronizing on the set itself, and the lock is held while callbacks run.
 */
package com.ralbenor.nstream

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.common.ralbenor.ModelLayerBackgroundObserver
import com.common.ralbenor.ModelLayerBackgroundObserver.ModelLayerBackgroundListener
import kotlinx.coroutines.flow.MutableStateFlow

class ModelLayerBackgroundObserverImpl: ModelLayerBackgroundObserver, LifecycleObserver {
    /**
     * Starts as true before any lifecycle event arrives.
     */
    override val isForeground: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * A set, so subscribing the same listener twice notifies it only once.
     */
    private val subscribers: MutableSet<ModelLayerBackgroundListener> = mutableSetOf()

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this);
    }

    override fun subscribe(subscriber: ModelLayerBackgroundListener) {
        synchronized(subscribers) {
            subscribers.add(subscriber)
        }
    }

    override fun unsubscribe(subscriber: ModelLayerBackgroundListener) {
        synchronized(subscribers) {
            subscribers.remove(subscriber)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun appDidEnterForeground() {
        // The flow value changes before listeners are called, so a listener reading isForeground
        // sees the new state.
        isForeground.value = true
        synchronized(subscribers) {
            subscribers.forEach {
                it.onForeground()
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun appDidEnterBackground() {
        // As on start, the value turns false before any onBackground callback runs.
        isForeground.value = false
        synchronized(subscribers) {
            subscribers.forEach {
                it.onBackground()
            }
        }
    }
}
