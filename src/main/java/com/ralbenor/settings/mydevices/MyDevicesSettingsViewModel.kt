/*
 * Gives the settings UI the beta-features flag as a StateFlow. The flag comes from
 * CertificateUseCases, which Koin's get() supplies when the view model is built.
 */
package com.ralbenor.settings.mydevices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralbenor.certificate.usecases.CertificateUseCases

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MyDevicesSettingsViewModel : ViewModel(), KoinComponent {
    private val certificateUseCases: CertificateUseCases = get()

    /**
     * WhileSubscribed() collects upstream only while the UI collects. The flag reads false until
     * the first upstream emission.
     */
    val showBetaFeatures: StateFlow<Boolean> = certificateUseCases
        .showBetaFeatures
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
}
