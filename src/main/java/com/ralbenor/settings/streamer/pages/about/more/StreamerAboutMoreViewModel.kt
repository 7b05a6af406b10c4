/*
 * Builds and publishes the state for a product's extended about screen from its system details,
 * its network MAC addresses and, for DIVA products, the first link and that link's first device.
 * The init block starts a coroutine in viewModelScope that follows the system details flow. Each
 * non-null details value either sets up nested link flows or updates the state once. Every path
 * ends in updateUiState, which fetches network details, maps link enums to string resources and
 * writes a new snapshot into the state flow that the UI reads through uiState.
 */
package com.ralbenor.settings.streamer.pages.about.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.links.LinkConnectionState
import com.prirador.domain.entities.links.LinkConnectionType
import com.prirador.domain.entities.links.LinkDevice
import com.prirador.domain.entities.links.LinkStatus
import com.prirador.domain.entities.system.SystemDetails
import com.prirador.domain.usecases.LinkUseCases
import com.prirador.domain.usecases.NetworkUseCases
import com.prirador.domain.usecases.SystemUseCases
import com.ralbenor.settings.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class StreamerAboutMoreViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    private val systemUseCases: SystemUseCases = get()
    private val linkUseCases: LinkUseCases = get()
    private val networkUseCases: NetworkUseCases = get()

    /**
     * Holds default values until the first system details arrive; only updateUiState writes to it.
     */
    private val _uiState = MutableStateFlow(StreamerAboutMoreUiState())
    val uiState: StateFlow<StreamerAboutMoreUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Each flatMapLatest below cancels its previous inner flow when a new upstream value
            // arrives, so an older link or device flow cannot overwrite state built from newer
            // details.
            systemUseCases
                .getDetailsFlow(productId)
                .filterNotNull()
                .flatMapLatest { systemDetails ->
                    if (systemDetails.model == ProductType.DIVA) {
                        linkUseCases.linkStatus(productId)
                            .flatMapLatest { links ->
                                val linkStatus = links?.links?.firstOrNull() ?: LinkStatus()
                                linkStatus.devices
                                    .flatMapLatest { devices ->
                                        val linkDeviceFlow = devices.firstOrNull() ?: flowOf(LinkDevice())
                                        linkDeviceFlow
                                            .map { updateUiState(systemDetails, linkStatus, it) }
                                    }
                            }
                    } else {
                        // Products other than DIVA get one update with default link values;
                        // flowOf(Unit) only gives flatMapLatest a flow to return.
                        updateUiState(systemDetails)
                        flowOf(Unit)
                    }
                }.collect()
        }
    }

    /**
     * Runs again on every details, link or device emission, so both network lookups below repeat
     * each time.
     */
    private suspend fun updateUiState(
        systemDetails: SystemDetails,
        linkStatus: LinkStatus = LinkStatus(),
        linkDevice: LinkDevice = LinkDevice()
    ) {
        // A missing wired or wireless detail gives an empty MAC string rather than null.
        val wiredMacAddress = networkUseCases.getWiredDetails(productId)?.macAddress.orEmpty()
        val wirelessMacAddress = networkUseCases.getWirelessDetails(productId)?.macAddress.orEmpty()
        val connectionState = linkStatus.connectionState == LinkConnectionState.Connected
        // Boost is offered only while the link is connected and its type is UWB; a connected WBL
        // link gives false.
        val canBoost = connectionState && linkStatus.type == LinkConnectionType.UWB
        val connectionTypeString = when (linkStatus.type) {
            LinkConnectionType.Unknown -> R.string.ui_str_nstream_diva_connection_type_unknown
            LinkConnectionType.WBL -> R.string.ui_str_nstream_diva_connection_type_wired
            LinkConnectionType.UWB -> R.string.ui_str_nstream_diva_connection_type_uwb
        }
        val connectionStateString = when (linkStatus.connectionState) {
            LinkConnectionState.Disconnected -> R.string.ui_str_nstream_diva_connection_state_disconnected
            LinkConnectionState.Connecting -> R.string.ui_str_nstream_diva_connection_state_connecting
            LinkConnectionState.Connected -> R.string.ui_str_nstream_diva_connection_state_connected
        }
        // The copy arguments are positional, so their order must match the parameter order of
        // StreamerAboutMoreUiState.
        _uiState.update { state ->
            state.copy(
                false,
                connectionState,
                canBoost,
                systemDetails.rootfsVer,
                systemDetails.ubootVer.formatBootVersion(),
                systemDetails.model != ProductType.CORE,
                systemDetails.hostAppVer,
                systemDetails.hostBSL1Ver,
                systemDetails.hostBSL2Ver,
                systemDetails.hostUWBAppVer,
                systemDetails.hostDSPAppVer,
                linkDevice.hostAppVer,
                linkDevice.hostBSL1Ver,
                linkDevice.hostBSL2Ver,
                linkDevice.hostDSPAppVer,
                linkDevice.hostUWBAppVer,
                connectionTypeString,
                connectionStateString,
                linkStatus.speed,
                systemDetails.hostZigRemoteVer,
                systemDetails.hostZigAppVer?.formatRemoteHostVersion(),
                wiredMacAddress,
                wirelessMacAddress
            )
        }
    }

    /**
     * Removes leading zeros from each dot-separated part and keeps a lone zero: "01.002.00" splits
     * into 01, 002 and 00, which trim to 1, 2 and an empty part that becomes 0, giving "1.2.0".
     */
    private fun String.formatBootVersion(): String =
        this.split(".").joinToString(".") { it.trimStart('0').ifEmpty { "0" } }

    // Strips every trailing ".0" segment
    private fun String.formatRemoteHostVersion(): String {
        var version = this
        while (version.endsWith(".0")) {
            version = this.substring(0, version.length - 2)
        }
        return version
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Passes the stored product id to each new view model; the cast to T is unchecked, so the
         * requested modelClass is not checked here.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = StreamerAboutMoreViewModel(productId) as T
    }
}
