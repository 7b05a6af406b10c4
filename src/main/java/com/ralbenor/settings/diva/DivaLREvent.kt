/*
 * Events the Diva left/right screen passes to DivaLRViewModel.onEvent.
 */
package com.ralbenor.settings.diva

sealed class DivaLREvent {
    data object OnRightClicked : DivaLREvent()
    data object OnLeftClicked : DivaLREvent()
    data object OnStopLocation : DivaLREvent()
}
