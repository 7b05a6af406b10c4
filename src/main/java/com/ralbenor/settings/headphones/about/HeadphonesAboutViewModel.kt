package com.ralbenor.settings.headphones.about

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.util.versionStringFromInt
import com.prirador.domain.entities.focal.DeviceInfo
import com.prirador.domain.usecases.ProductStateUseCases
import com.ralbenor.settings.BuildConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HeadphonesAboutViewModel(appVersion: String) : ViewModel(), KoinComponent {
    private val productStateUseCases: ProductStateUseCases by inject()

    /**
     * mimiSdkVersion is fixed text and never read from the device. showChinaIcpNumber comes from the build
     * flag, not from device data.
     */
    private val _uiState = MutableStateFlow(
        HeadphonesAboutUiState(
            appVersion = appVersion,
            mimiSdkVersion = "9.2.0",
            showChinaIcpNumber = BuildConfig.IS_CHINA_BUILD
        )
    )
    val uiState: StateFlow<HeadphonesAboutUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only after both version and deviceInfo have emitted once, so isLoading
            // stays true until both arrive. Any later emission from either one rewrites serialNumber,
            // hardwareVersion and firmwareVersion together.
            productStateUseCases.version
                .combine(productStateUseCases.deviceInfo) { firmware: Int, info: DeviceInfo ->
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            serialNumber = info.serialNumber,
                            hardwareVersion = info.hardVersion,
                            firmwareVersion = versionStringFromInt(firmware)
                        )
                    }
                }
                .collect()
        }
    }

    class Factory(
        private val appVersion: String,
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The cast is unchecked: create always returns a HeadphonesAboutViewModel, whatever
         * modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HeadphonesAboutViewModel(appVersion) as T
    }
}
