/*
 * Drives a Diva left/right screen for one product. On creation it may start a kick job, starts
 * Diva location, and keeps the master side from the power-amp output details in a StateFlow. Click
 * events set the Diva side through the output use cases. OnStopLocation and onCleared both stop
 * location and, when kicking, the kick job.
 */
package com.ralbenor.settings.diva

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.outputs.DivaSide
import com.prirador.domain.usecases.OutputUseCases
import com.prirador.domain.usecases.SystemUseCases
import com.prirador.domain.usecases.UserInterfaceUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * shouldKick is fixed at construction, so the kick job is stopped under the same condition it was
 * started.
 */
class DivaLRViewModel(private val productId: ProductId, private val shouldKick: Boolean = false) :
    ViewModel(), KoinComponent {

    /**
     * Resolved from Koin at construction, so these must be registered before the factory creates
     * this ViewModel.
     */
    private val outputUseCases: OutputUseCases = get()
    private val userInterfaceUseCases: UserInterfaceUseCases = get()
    private val systemUseCases: SystemUseCases = get()

    private val _state = MutableStateFlow(DivaLRState())
    private val state = _state.asStateFlow()

    init {
        if (shouldKick) {
            systemUseCases.startKickJob(productId)
        }
        userInterfaceUseCases.startDivaLocation(productId)
        // Runs in viewModelScope and is cancelled on clear; null details pass a null master to
        // fromInt.
        viewModelScope.launch {
            outputUseCases.getPowerAmpOutputDetailsFlow(productId).collect { powerAmpOutputDetails ->
                _state.update {
                    it.copy(
                        side = DivaMasterSide.fromInt(powerAmpOutputDetails?.master)
                    )
                }
            }
        }
    }

    /**
     * Returns the read-only view, so callers cannot push states themselves.
     */
    fun getState(): StateFlow<DivaLRState> {
        return state
    }

    fun onEvent(event: DivaLREvent) {
        when(event) {
            is DivaLREvent.OnRightClicked -> {
                outputUseCases.setDivaSide(productId, DivaSide.Right)
            }
            is DivaLREvent.OnLeftClicked -> {
                outputUseCases.setDivaSide(productId, DivaSide.Left)
            }
            is DivaLREvent.OnStopLocation -> {
                userInterfaceUseCases.stopDivaLocation(productId)
                if (shouldKick) {
                    systemUseCases.stopKickJob(productId)
                }
            }
        }
    }

    /**
     * Mirrors OnStopLocation, so location and the kick job stop even if that event was never sent.
     */
    override fun onCleared() {
        userInterfaceUseCases.stopDivaLocation(productId)
        if (shouldKick) {
            systemUseCases.stopKickJob(productId)
        }
        super.onCleared()
    }

    /**
     * Needed because the ViewModel takes constructor arguments; the unchecked cast assumes
     * modelClass is DivaLRViewModel.
     */
    class Factory(private val productId: ProductId, private val shouldKick: Boolean) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return (DivaLRViewModel(productId, shouldKick)) as T
        }

    }
}
