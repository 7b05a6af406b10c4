/*
 * Gives the setup screen the discovery permission sets and a location-services check, taken from
 * the injected discovery use cases with no logic of its own.
 */
package com.garmevio.viewmodel

import androidx.lifecycle.ViewModel
import com.prirador.domain.usecases.DiscoveryUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetupPrepareViewModel : ViewModel(), KoinComponent {

    private val discoveryUseCases: DiscoveryUseCases by inject()

    val discoveryPermissions: Set<String> = discoveryUseCases.discoveryPermissions
    val android12DiscoveryPermissions: Set<String> = discoveryUseCases.android12DiscoveryPermissions

    /**
     * Queried on each call, unlike the two permission sets, which are read once at construction.
     */
    fun isLocationServicesEnabled() = discoveryUseCases.isLocationServicesEnabled
}
