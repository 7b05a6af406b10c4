/*
 * Holds the sleep-timer screen state for one product as a StateFlow, built from two use-case flows
 * collected in init. The details flow sets loading, active state, selected option and timer text.
 * The timer flow only refreshes the countdown text. The press handlers read the current state,
 * call the use cases to start or stop, and update the state. Factory passes the productId in when
 * the view model is created.
 */
package com.ralbenor.sleeptimer.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.SleepTimerUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SleepTimerViewModel(
    private val productId: ProductId,
) : ViewModel(), KoinComponent {

    /**
     * Resolved from Koin at construction through KoinComponent.get, so a SleepTimerUseCases
     * binding must exist before this view model is built.
     */
    private val sleepTimerUseCases: SleepTimerUseCases = get()

    private val _uiState = MutableStateFlow(SleepTimerUiState())
    val uiState: StateFlow<SleepTimerUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            sleepTimerUseCases.getDetailsFlow(productId).collect {
                // Null emissions are skipped, so isLoading stays as it was until the first
                // non-null details arrive.
                it?.let { details ->
                    _uiState.update { state ->
                        val selectedIndex = getSelectedIndex(details.initialDurationMinutes)

                        state.copy(
                            isLoading = false,
                            timerIsActive = details.isActive,
                            selectedOptionIndex = selectedIndex.coerceIn(0, state.options.lastIndex),
                            timerText = if (details.isActive) {
                                // While the timer runs, the text shows the remaining time;
                                // otherwise it shows the full length of the selected option, using
                                // the same clamped index.
                                sleepTimerUseCases.formatTimerText(details.remainingSeconds)
                            } else {
                                sleepTimerUseCases.formatTimerText(state.options[selectedIndex.coerceIn(0, state.options.lastIndex)].seconds)
                            },
                        )
                    }
                }
            }
        }

        viewModelScope.launch {
            sleepTimerUseCases.getTimerFlow(productId).collect {
                // Every non-null tick replaces only timerText and leaves the active flag and
                // selection to the details flow.
                it?.let { remainingSeconds ->
                    _uiState.update { state ->
                        state.copy(
                            timerText = sleepTimerUseCases.formatTimerText(remainingSeconds)
                        )
                    }
                }
            }
        }
    }

    // Returns -1 when no option matches the given duration.
    private fun getSelectedIndex(initialDuration: Int): Int {
        return uiState.value.options.indexOfFirst { it.seconds == initialDuration }
    }

    fun onOptionPress(index: Int) {
        // Pressing the option that is already selected does nothing.
        if (index == uiState.value.selectedOptionIndex) return
        // The index is not range-checked here, so callers must pass a valid position in options.
        val updatedTimerText = sleepTimerUseCases.formatTimerText(uiState.value.options[index].seconds)
        _uiState.update {
            it.copy(selectedOptionIndex = index, timerText = updatedTimerText)
        }
    }

    fun onStartPress() {
        // Only timerStartedByUser is set here; timerIsActive changes when the details flow reports the
        // running timer.
        if (uiState.value.timerIsActive) return
        val option = uiState.value.options[uiState.value.selectedOptionIndex]
        sleepTimerUseCases.startTimer(productId, option.seconds)
        _uiState.update {
            it.copy(timerStartedByUser = true)
        }
    }

    fun onStopPress() {
        // The state is set inactive and the text is reset to the selected option's full length
        // before stopTimer runs, so the UI switches at once instead of waiting for the details
        // flow.
        if (!uiState.value.timerIsActive) return

        _uiState.update {
            val option = it.options[it.selectedOptionIndex]
            it.copy(
                timerIsActive = false,
                timerText = sleepTimerUseCases.formatTimerText(option.seconds),
            )
        }
        sleepTimerUseCases.stopTimer(productId)
    }

    /**
     * The cast to T is unchecked, so create returns this view model whatever class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory(
        private val productId: ProductId,
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SleepTimerViewModel(productId) as T
        }
    }
}
