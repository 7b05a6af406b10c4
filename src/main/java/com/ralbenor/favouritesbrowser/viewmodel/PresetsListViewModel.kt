/*
 * Exposes one product's presets to the UI as LiveData and forwards reorder and track-check
 * requests to the injected PresetsUseCases, always scoped to the productId given at construction.
 * The nested Factory is how a ViewModelProvider builds it with that id.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.common.ralbenor.extensions.head
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.types.ExpandedRequest

import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class PresetsListViewModel(val productId: ProductId) : ViewModel(), KoinComponent {

    private val presetter : PresetsUseCases by inject()

    /**
     * Evaluated on first access, then cached for this ViewModel's lifetime; the same holds for
     * hasMoveablePresets.
     */
    val hasTopUiPreset by lazy {
        presetter.hasTopUiPreset(productId)
    }

    val hasMoveablePresets by lazy {
        presetter.hasMoveablePresets(productId)
    }

    val presets: LiveData<List<Preset>> = presetter.getPresets(productId).asLiveData()

    /**
     * Each call builds a separate LiveData over a new getPresets flow, with every emitted list
     * passed through head(limit).
     */
    fun presets(limit: Int): LiveData<List<Preset>> = presetter.getPresets(productId).map {
        it.head(limit)
    }.asLiveData()

    suspend fun movePreset(from: Int, to: Int) {
        presetter.movePreset(productId, from, to)
    }

    /**
     * True only for a successful request whose result is a Presetted.Track; any other outcome logs
     * a warning and yields false, so false can also mean failure.
     */
    suspend fun isTrack(presetId: PresetId): Boolean {
        val request = presetter.getPresetted(productId, presetId)
        return when (request) {
            is ExpandedRequest.Success -> request.result is Presetted.Track
            else -> {
                Timber.w("Unable to determine if Preset is a Track: $presetId")
                false
            }
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns this ViewModel whatever modelClass asks for.
            return PresetsListViewModel(productId) as T
        }
    }
}
