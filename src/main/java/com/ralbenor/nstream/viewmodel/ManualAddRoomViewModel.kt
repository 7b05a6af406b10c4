/*
 * Validates typed IP text and asks the injected use cases to add a product at that address. The
 * domain acknowledgement is turned into a flat result enum the screen can branch on.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.ViewModel
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.IpAddress
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ManualAddRoomViewModel : ViewModel(), KoinComponent {
    private val useCases: ManuallyAddProductUseCases by inject()

    enum class AddDeviceResult { SUCCESS, NOT_FOUND, DEVICE_ALREADY_AT_ADDRESS, INVALID_IP }

    suspend fun addDeviceAtIp(address: String) : AddDeviceResult {
        // Unparseable text returns INVALID_IP before any use-case call is made.
        val ipAddress = IpAddress.parseAddress(address) ?: return AddDeviceResult.INVALID_IP

        val result = useCases.addDeviceAtIp(ipAddress)

        // Both whens are expressions, so they must cover every Acknowledgement case and every
        // failure reason; a new reason stops compilation here instead of falling through.
        return when(result) {
            is Acknowledgement.Failure -> {
                when(result.reason) {
                    ManuallyAddProductUseCases.Failure.NOT_FOUND -> AddDeviceResult.NOT_FOUND
                    ManuallyAddProductUseCases.Failure.DEVICE_ALREADY_AT_ADDRESS -> AddDeviceResult.DEVICE_ALREADY_AT_ADDRESS
                }
            }
            Acknowledgement.Success -> AddDeviceResult.SUCCESS
        }
    }
}
