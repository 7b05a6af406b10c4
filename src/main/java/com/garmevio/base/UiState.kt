package com.garmevio.base

/**
 * Each UiState object must be represented by a type of UI state. In addition to that, each type of
 * ui state will contain a Queue of events because all relevant communication between the ViewModel
 * and its UI must be communicated through the use of a state update.
 */
interface UiState<E : UiEvent> {
    /**
     * Pending events in queue order. Only the first is delivered per emitted state.
     */
    val uiEvents: List<E>
}
