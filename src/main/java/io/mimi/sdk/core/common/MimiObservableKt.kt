/*
 * Bridges MimiObservable updates into suspend callbacks, LiveData and Flow. Each converter
 * launches a coroutine in the given scope that observes the source and forwards every emitted
 * value into the holder it returns.
 */
@file:JvmName("MimiObservableKt")

package io.mimi.sdk.core.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

suspend inline fun <T> MimiObservable<T>.observe(
    tag: String? = null,
    crossinline action: suspend (T) -> Unit,
) = observe(
    // An observer which executes an action block each time the value is updated
    object : MimiObserver {
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: Any?) {
            action(value as T)
        }

        // Null tag falls back to the default object description.
        override fun toString() = tag ?: super.toString()
    },
)

fun <T> MimiObservable<T>.asLiveData(coroutineScope: CoroutineScope): LiveData<T> {
    val data = MutableLiveData<T>()
    coroutineScope.launch {
        // postValue works from any thread, but values posted in quick succession may collapse into
        // the last one.
        observe { data.postValue(it) }
    }

    return data
}

fun <T> MimiObservable<AsyncState<T>>.valueAsLiveData(coroutineScope: CoroutineScope): LiveData<T?> {
    val data = MutableLiveData<T?>()
    coroutineScope.launch {
        observe { data.postValue(it.value) }
    }

    return data
}

fun <T> MimiObservable<T>.asFlow(coroutineScope: CoroutineScope): Flow<T> {
    // Seeding with the current state means collectors see a value before the first emission.
    val flow = MutableStateFlow(state)
    coroutineScope.launch {
        observe { flow.value = it }
    }

    return flow
}
