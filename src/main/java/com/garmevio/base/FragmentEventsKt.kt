/*
 * Collects a ViewModel's state flow while the fragment is at least STARTED, and passes each state
 * to the fragment. It then hands the first queued event to the fragment and reports that event's
 * id back, so the ViewModel can drop it.
 */
@file:JvmName("FragmentEventsKt")

package com.garmevio.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import timber.log.Timber

fun <E : UiEvent, UI_STATE : UiState<E>> Fragment.listenForUiStateChanges(
    viewModelEvents: ViewModelEvents<E, UI_STATE>,
    fragmentEvents: FragmentEvents<E, UI_STATE>) {

    lifecycle.coroutineScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModelEvents.uiState.collect {
                Timber.d("New State: %s", it.toString())

                fragmentEvents.uiStateUpdated(it)
                // Only the head of the queue is handled per emission. Any other events wait for a
                // later state.
                val nextEvent = it.uiEvents.firstOrNull()
                if (nextEvent != null) {
                    fragmentEvents.onUIEvent(nextEvent)
                    viewModelEvents.uiEventHandled(nextEvent.uniqueId)
                }
            }
        }
    }
}
