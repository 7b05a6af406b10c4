/*
 * Exposes one product's input sources to the UI. Flow-backed values from the use cases are turned
 * into LiveData. Snapshot values are read directly from the Device that DeviceManager returns for
 * the same productId. currentPlaySource joins the current input source with the current track
 * type, so that play queue playback is reported under a streaming-service name.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.TrackType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.inputsources.InputSourceAssets
import com.prirador.domain.usecases.InputSourcesUseCases
import com.prirador.domain.usecases.PlayQueueUseCases
import com.prirador.domain.usecases.TidalUseCases
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.UnitiDevice
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SourcesViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    /**
     * Lazy because inputSourcesUseCases is declared further down. An eager initialiser runs in
     * declaration order and would read that field before it is assigned.
     */
    val availableInputSources by lazy {
        inputSourcesUseCases.availableInputSources(productId).asLiveData()
    }

    val currentPlaySource by lazy {
        inputSourcesUseCases.currentInputSource(productId).combine(
            playQueue.currentTrackType(productId)
        ) { inputSource, trackType ->
            // The play queue source is reported by the type of its current track
            return@combine if (inputSource == "playqueue") {
                // For example, source "playqueue" with TrackType.Tidal gives "tidal", while Leo
                // and UPnP both give "upnp". Any other track type leaves "playqueue" unchanged.
                when(trackType) {
                    TrackType.Leo, TrackType.UPnP -> "upnp"
                    TrackType.Tidal -> "tidal"
                    TrackType.Qobuz -> "qobuz"
                    else -> inputSource
                }
            } else {
                inputSource
            }
        }.asLiveData()
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is not consulted, so each call builds a new SourcesViewModel for the stored
         * productId.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) = SourcesViewModel(productId) as T
    }

    private val tidalLogin: TidalLogin by inject()

    /**
     * Resolved once at construction, so every getter below reads from this same Device instance.
     */
    val device: Device = DeviceManager.deviceManager().getDevice(productId)

    private val tidal: TidalUseCases = get()

    private val inputSourcesUseCases: InputSourcesUseCases = get()

    private val playQueue: PlayQueueUseCases = get()

    /**
     * A null source list from the device becomes an empty list.
     */
    val sources: List<InputSourceAssets>
        get() = device.sources?: emptyList()

    fun getCurrentSource(): String
            = device.currentSource?: ""

    val tidalOAuthSupported: Boolean
        get() = tidal.oAuthSupportedSnapshot(productId)

    /**
     * True only when the user is logged in and the subscription is not a free one. Both checks
     * take the current OAuth flag.
     */
    fun getCanBrowseTidal(): Boolean =
        tidalLogin.isLoggedIn(tidalOAuthSupported) && !tidalLogin.hasFreeSubscriptionType(tidalOAuthSupported)

    /**
     * The source id differs in case by device type. For any other device type nothing is selected.
     */
    fun browseTidal() {
        val selectedDevice = device
        if (selectedDevice is Leo) {
            selectedDevice.selectSource("tidal", true)
        } else if (selectedDevice is UnitiDevice) {
            selectedDevice.selectSource("TIDAL", true)
        }
    }

    fun getDeviceMacAddress(result : (String) -> Unit): Unit? {
        // A null MAC address reaches the callback as "", and the second callback value is ignored.
        // The function itself always returns null.
        device.getMacAddress { macAddress, _ -> result(if (macAddress != null) macAddress else "") }
        return null
    }

    val productType: ProductType get() = device.productType

    fun refreshSources() {
        inputSourcesUseCases.refresh(productId)
    }

}
