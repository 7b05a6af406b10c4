/*
 * Manages products that a user adds by IP address. Adding first checks the hidden list, then the
 * products already provisioned on the current Wi-Fi network, and only then tries to initialise a
 * product at that address. Removing deletes a manual entry, while clearing only hides it. A later
 * add at the same address therefore reshows it without initialising again.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.ralbenor.nstream.provisioning.ProvisionedNaimProducts
import com.ralbenor.nstream.provisioning.WifiNetwork
import com.ralbenor.provisioning.ManuallyAddedProducts
import com.ralbenor.provisioning.NaimProductInitialiser
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.IpAddress

class ManuallyAddProductUseCasesImpl(
    private val provisioned: ProvisionedNaimProducts,
    private val manuallyAddedProducts: ManuallyAddedProducts,
    private val productInitialiser: NaimProductInitialiser,
    private val wifiNetwork: WifiNetwork
) : ManuallyAddProductUseCases {

    override suspend fun addDeviceAtIp(address: IpAddress): Acknowledgement<out ManuallyAddProductUseCases.Failure> =
        when {
            // A previously hidden product is shown again instead of being re-initialised
            manuallyAddedProducts.isHidden(address) -> {
                manuallyAddedProducts.showProduct(address)
                Acknowledgement.Success
            }
            // An address already provisioned on the current network fails at once, without
            // attempting initialisation.
            isProductAtAddress(address) -> {
                Acknowledgement.Failure(ManuallyAddProductUseCases.Failure.DEVICE_ALREADY_AT_ADDRESS)
            }
            else -> {
                // The address is recorded only when initialisation returns true; false is reported
                // as NOT_FOUND.
                if(productInitialiser.initialiseProduct(wifiNetwork.currentNetworkId, address)) {
                    manuallyAddedProducts.addDevice(address)
                    Acknowledgement.Success
                } else {
                    Acknowledgement.Failure(ManuallyAddProductUseCases.Failure.NOT_FOUND)
                }
            }
        }

    override fun removeManualDevice(ipAddress: IpAddress) =
        manuallyAddedProducts.removeDevice(ipAddress)

    /**
     * Resolves the product's IP from the provisioned set, then hides that address instead of
     * removing it.
     */
    override fun clearManualDevice(productId: ProductId) =
        manuallyAddedProducts.hideProduct(provisioned.getIp(productId))

    /**
     * Scoped to the current network id, so the same IP on another network does not count.
     */
    private fun isProductAtAddress(ipAddress: IpAddress) =
        provisioned.containsProduct(wifiNetwork.currentNetworkId, ipAddress)

}
