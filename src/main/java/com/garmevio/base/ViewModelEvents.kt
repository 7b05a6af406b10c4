package com.garmevio.base

import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModelEvents are the generic methods that every ViewModel must implement. Although it can be
 * generic, this will mean the ViewModel will need explicit implementation.
 */
interface ViewModelEvents<EVENT : UiEvent, UI_STATE: UiState<EVENT>> {

    /**
     * A byproduct of having a queue of events is that the Fragment must have a way to tell the
     * ViewModel that the UiEvent has been handled. This will inject into the queue a new state
     * which the Fragment can listen for and know to remove the event which has been handled.
     *
     * @param uuid : The unique identifier of the UiEvent.
     */
    fun uiEventHandled(uuid: String)

    /**
     * The current UI state for this Fragment.
     */
    val uiState: StateFlow<UI_STATE>

    /**
     * Once the ViewModel gets a response from the Domain layer, we need to display something to
     * the user. Therefore we send a UI event to its ViewModel. The ViewModel consumes the event and
     * then updates its current UI state. The Fragment fires off the action of consuming the Ui
     * event that was sent through to this Fragment from the ViewModel.
     */
    fun sendUiEvent(event: EVENT)

}
