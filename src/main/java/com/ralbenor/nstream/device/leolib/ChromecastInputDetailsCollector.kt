/*
 * Turns each cast input from an upstream flow into Chromecast input details and emits them
 * downstream. Besides the input's own fields, each emission asks the manager's product whether the
 * device has the capability for setup via Google Home.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leo.DeviceInfo
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.FlowCollector

class ChromecastInputDetailsCollector<T>(
    private val collector: FlowCollector<InputDetails.Chromecast>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any other Input subtype throws ClassCastException here, ending collection.
        val source = value as Input.GoogleCast
        val details = InputDetails.Chromecast(
            ussi = source.ussi,
            name = source.name,
            localizedName = manager.getLocalizedName(source),
            enabled = source.disabled.not(),
            termsAccepted = source.termsAccepted,
            shareData = source.usageDataRelayed,
            setupViaGoogleHome = manager.leo.leoProduct.deviceInfo.hasCapability(DeviceInfo.Capability.ChromecastSetupViaGoogleHome)
        )
        collector.emit(details)
    }

}
