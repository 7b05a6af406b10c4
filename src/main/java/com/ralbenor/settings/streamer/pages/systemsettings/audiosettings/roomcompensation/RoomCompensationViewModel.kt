/*
 * Holds the room-compensation screen state for one product and writes the user's choice back
 * through OutputUseCases. On creation it subscribes to the product's output details, and every
 * emission clears loading and sets the selected option. A tap first updates the local state, then
 * sends the matching RoomPosition. List indices and RoomPosition ordinals are used interchangeably
 * throughout.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.roomcompensation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.output.RoomPosition
import com.prirador.domain.usecases.OutputUseCases
import com.ralbenor.settings.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RoomCompensationViewModel(
    private val productId: ProductId
) : ViewModel(), KoinComponent {

    companion object {
        /**
         * Built in RoomPosition.entries order, so option index equals the position's ordinal;
         * selectedIndex relies on this both when read from details and when sent back via
         * entries[index]. The when has no else branch, so a new RoomPosition entry will not
         * compile until it is mapped here.
         */
        private val roomCompensationOptions: List<RoomCompensationOption> by lazy {
            RoomPosition.entries.map { position ->
                when (position) {
                    RoomPosition.Normal -> RoomCompensationOption(
                        titleResId = R.string.ui_str_nstream_setup_label_no_compensation,
                        descResId = R.string.ui_str_nstream_setup_help_no_compensation
                    )
                    RoomPosition.NearWall -> RoomCompensationOption(
                        titleResId = R.string.ui_str_nstream_setup_label_near_wall_compensation,
                        descResId = R.string.ui_str_nstream_setup_help_near_wall_compensation
                    )
                    RoomPosition.FreeSpace -> RoomCompensationOption(
                        titleResId = R.string.ui_str_nstream_setup_label_near_corner_compensation,
                        descResId = R.string.ui_str_nstream_setup_help_near_corner_compensation
                    )
                }
            }
        }
    }

    private val outputUseCases: OutputUseCases = get()

    /**
     * Only the options are set here; every other field takes the defaults of
     * RoomCompensationUiState until the first details emission arrives.
     */
    private val _uiState = MutableStateFlow(
        RoomCompensationUiState(
            options = roomCompensationOptions
        )
    )
    val uiState: StateFlow<RoomCompensationUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Collects for the whole life of viewModelScope; a null roomPosition selects index 0,
            // the first entry (Normal).
            outputUseCases.getOutputsDetailsFlow(productId).collect { details ->
                _uiState.update { it.copy(isLoading = false, selectedIndex = if(details.roomPosition != null)details.roomPosition!!.ordinal else 0) }
            }
        }
    }

    fun onSelectOption(index: Int) {
        // Re-selecting the current option sends nothing to the device.
        if (index == _uiState.value.selectedIndex) return

        // Updated before the use case call so the UI responds at once; a later details emission
        // overwrites it with the value the device reports.
        _uiState.update { it.copy(selectedIndex = index) }

        outputUseCases.setRoomPosition(
            productId = productId,
            roomPosition = RoomPosition.entries[index]
        )
    }

    class Factory(
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory is only for RoomCompensationViewModel.
            return RoomCompensationViewModel(productId) as T
        }
    }
}
