/*
 * Shows which analogue preamp outputs (XLR, RCA) are enabled for one product and lets the user
 * switch each one on or off. The enabled set is observed through the use cases and turned into
 * LiveData, both as a whole and as one boolean per connection. Writes do not toggle a single flag:
 * they read the current set, add or remove one connection, and store the whole set again.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.prirador.domain.entities.audiooutput.AnalogueConnection
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PreampOutputUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PreampOutputViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    private val preampOutputUseCases: PreampOutputUseCases by inject()

    val connectionsEnabled = preampOutputUseCases.observableConnectionsEnabled(productId).asLiveData()

    /**
     * Lazy, so each per-connection stream and its own subscription is only created when the UI
     * first reads it.
     */
    val xlrConnectionEnabled by lazy { connectionEnabled(AnalogueConnection.XLR) }
    val rcaConnectionEnabled by lazy { connectionEnabled(AnalogueConnection.RCA) }


    private fun setConnectionEnabled(analogueConnection: AnalogueConnection, isEnabled: Boolean) {
        // Read-modify-write: the current set is read directly, not taken from the LiveData above.
        var enabledSet = preampOutputUseCases.connectionsEnabled(productId)
        // For example, with {XLR, RCA} enabled, disabling RCA writes back {XLR}.
        enabledSet = if (isEnabled) enabledSet + analogueConnection else enabledSet - analogueConnection
        preampOutputUseCases.setConnectionsEnabled(productId, enabledSet)
    }

    private fun connectionEnabled(analogueConnection: AnalogueConnection): LiveData<Boolean> =
            preampOutputUseCases.observableConnectionsEnabled(productId).asLiveData().switchMap { connectionsEnabled ->
                liveData {
                    // Emits true while the latest set contains this connection, and emits again on
                    // every change to the set.
                    emit(connectionsEnabled.contains(analogueConnection))
                }
            }

    fun setXlrConnectionEnabled(isEnabled: Boolean) = setConnectionEnabled(AnalogueConnection.XLR, isEnabled)
    fun setRcaConnectionEnabled(isEnabled: Boolean) = setConnectionEnabled(AnalogueConnection.RCA, isEnabled)

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds this ViewModel for the product passed in.
            return PreampOutputViewModel(productId) as T
        }
    }
}
