/*
 * Scans for Wi-Fi networks belonging to the configured product types and publishes each emitted
 * result set through observeWifiBeacons. The scanner and connector use cases and the logger are
 * resolved lazily from Koin on first use. startScan launches one collection in viewModelScope, and
 * requiredPermissions lists what the screen must request before scanning or connecting. The nested
 * Factory carries targetProducts into the view model.
 */
package com.ralbenor.wifisetup.viewmodel

import android.Manifest
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ProductType
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.wifisetup.model.NaimWifiTarget
import com.ralbenor.wifisetup.model.WifiConnectorUseCases
import com.ralbenor.wifisetup.model.WifiScannerUseCases
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProductSelectionViewModel(
    application: Application,
    private val targetProducts: Set<ProductType>
) : AndroidViewModel(application), KoinComponent {

    private val wifiScannerUseCases: WifiScannerUseCases by inject()
    private val wifiConnectorUseCases: WifiConnectorUseCases by inject()
    val logger: InAppLogger by inject()

    private val _observeWifiBeacons = MutableLiveData<Set<NaimWifiTarget>>()
    val observeWifiBeacons: LiveData<Set<NaimWifiTarget>> = _observeWifiBeacons

    private val scanInProgress = AtomicBoolean(false)

    fun isWifiEnabled(): Boolean = wifiScannerUseCases.isWifiEnabled()

    fun startScan() {
        // Only one scan is ever started for this view model
        if (scanInProgress.compareAndSet(false, true)) {
            // viewModelScope cancels this collection when the view model is cleared; postValue
            // lets emissions arrive from any thread.
            viewModelScope.launch {
                wifiScannerUseCases.scanForNaimWifiNetworks(targetProducts).collect { targets ->
                    _observeWifiBeacons.postValue(targets)
                }
            }
        }
    }

    fun requiredPermissions(): List<String> {
        // A set drops duplicates if the connector returns any of the three fixed permissions;
        // insertion order is kept, so those three come first.
        val permissions = mutableSetOf<String>()
        permissions.add(Manifest.permission.CHANGE_WIFI_STATE)
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE)
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissions.addAll(wifiConnectorUseCases.mandatoryConnectionPermissions())
        return permissions.toList()
    }

    class Factory(
        val application: Application,
        private val targetProducts: Set<ProductType>
    ) : ViewModelProvider.AndroidViewModelFactory(application) {

        /**
         * modelClass is ignored, so asking this factory for any other view model class yields a
         * ProductSelectionViewModel under an unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ProductSelectionViewModel(application, targetProducts) as T
        }
    }

}
