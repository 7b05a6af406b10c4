/*
 * Builds the about page's state and exposes it as a read-only flow. It starts from the given app
 * version and the build's China flag, then fills in the serial number, IP address and formatted
 * system version from the product's system and network detail flows. Collection runs in
 * viewModelScope, so it stops when the ViewModel is cleared. The nested factory passes the product
 * ID and app version to the constructor.
 */
package com.ralbenor.settings.streamer.pages.about

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.common.ralbenor.util.formatAsVersion
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.NetworkUseCases
import com.prirador.domain.usecases.SystemUseCases
import com.ralbenor.settings.BuildConfig

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class StreamerAboutViewModel(
    private val productId: ProductId,
    appVersion: String
) : ViewModel(), KoinComponent {

    /**
     * Both use cases are resolved from Koin at construction, so they must be registered before
     * this ViewModel is created.
     */
    private val systemUseCases: SystemUseCases = get()
    private val networkUseCases: NetworkUseCases = get()

    private val _uiState = MutableStateFlow(
        StreamerAboutUiState(
            appVersion = appVersion,
            showChinaIcpNumber = BuildConfig.IS_CHINA_BUILD
        )
    )
    val uiState: StateFlow<StreamerAboutUiState> = _uiState.asStateFlow()

    init {

        viewModelScope.launch {
            // combine emits only after each flow has emitted once, and then again on every later
            // emission from either; collect() just drives these state updates.
            combine(
                systemUseCases.getDetailsFlow(productId),
                networkUseCases.getDetailsFlow(productId)
            ) { systemDetails, networkDetails ->
                _uiState.update { state ->
                    with (systemDetails ?: return@update state) {
                        // A null system details value returns the state unchanged, so isLoading
                        // stays true until non-null details arrive.
                        state.copy(
                            isLoading = false,
                            serialNumber = hardwareSerial,
                            ipAddress = networkDetails.ipAddress,
                            systemVersion = systemVersion.formatAsVersion()
                        )
                    }
                }
            }.collect()
        }
    }

    class Factory(
        private val productId: ProductId,
        private val appVersion: String
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns this ViewModel for whatever modelClass is requested, cast to T.
            return StreamerAboutViewModel(productId, appVersion) as T
        }
    }
}
