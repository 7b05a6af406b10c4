/*
 * Exposes the product version and device info flows from ProductStateUseCases as LiveData, with
 * the use cases resolved lazily through Koin.
 */
package com.garmevio.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.focal.DeviceInfo
import com.prirador.domain.usecases.ProductStateUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AboutAppViewmodel : ViewModel(), KoinComponent {
    private val productState by inject<ProductStateUseCases>()

    val version = productState.version.asLiveData()
    val deviceInfo = productState.deviceInfo.asLiveData()
}
