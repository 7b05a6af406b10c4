package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.IpAddress

/**
 * addDeviceAtIp suspends and reports failure through an Acknowledgement. The remove and clear
 * calls do not suspend and return nothing.
 */
interface ManuallyAddProductUseCases {
    /**
     * Reasons returned by a failed addDeviceAtIp.
     */
    enum class Failure {
        /**
         * A device is already registered at the given address.
         */
        DEVICE_ALREADY_AT_ADDRESS,
        /**
         * No device could be found at the given address.
         */
        NOT_FOUND
    }

    /**
     * Adds a device at the specified address.
     *
     * @param address IP address of the device.
     *
     * @return Result of the search, success if the device was added or a Failure with the reason for the failure.
     */
    suspend fun addDeviceAtIp(address: IpAddress): Acknowledgement<Failure>

    /**
     * Removes a device at the specified address. Will remove the product even if the socket cannot be unregistered.
     *
     * @param ipAddress IP address of the device.
     */
    fun removeManualDevice(ipAddress: IpAddress)

    /**
     * Removes all manually entered devices.
     */
    fun clearManualDevice(productId: ProductId)
}
