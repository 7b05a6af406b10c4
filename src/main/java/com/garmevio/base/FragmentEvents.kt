package com.garmevio.base

/**
 * FragmentEvents are the generic methods that every Fragment must implement.
 */
interface FragmentEvents<E : UiEvent, UI_STATE: UiState<E>> {

    /**
     * For Fragments to be able to respond to the state changes inside of the ViewModel. This will
     * fire whenever the Fragment and the ViewModel are bound (i.e. after the view has been created)
     * and whenever the ui state in the ViewModel updates.
     */
    fun uiStateUpdated(newState : UI_STATE)

    /**
     * For Fragments to be able to respond to the UiEvents the ViewModel received from the Domain
     * layer.
     */
    fun onUIEvent(event : E)

}
