// Stand-in for the hearing-test SDK's observable state holder (not served): a current state and the
// observers that receive it now and on every change.
package io.mimi.sdk.core.common

import kotlinx.coroutines.flow.MutableStateFlow

interface MimiObserver {
    suspend fun emit(value: Any?)
}

class MimiObservable<T>(initialState: T) {
    private val flow = MutableStateFlow(initialState)

    var state: T
        get() = flow.value
        set(value) { flow.value = value }

    /** Emits the current state, then each change, until the caller's coroutine is cancelled. */
    suspend fun observe(observer: MimiObserver) {
        flow.collect { observer.emit(it) }
    }
}

/** A value that is loaded on demand; null while nothing is loaded. */
class AsyncState<T>(val value: T?)
