/*
 * Gives, per product, a live true/false for whether the device can be used. It merges four flows:
 * whether the product is provisioned, whether its firmware is updating, its power state and its
 * user binding. combine emits nothing until every source has emitted once, then re-evaluates on
 * any change.
 */
package com.ralbenor.nstream.device

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.naimproductrepository.models.Reachability
import com.ralbenor.nstream.provisioning.ProvisionedNaimProducts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class ReachabilityImpl(
    private val provisioning: ProvisionedNaimProducts,
    private val productComponents: NaimProducts,
) : Reachability {

    override fun isOperable(productId: ProductId): Flow<Boolean> {

        // These three lookups run once per isOperable call, not per emission, and their flows feed
        // the combine below.
        val firmWareItem = productComponents.getFirmwareForDevice(productId)
        val powerOn = productComponents.getPowerForDevice(productId)
        val userConnect = productComponents.getUserConnect(productId)

        // Operable only when provisioned, not updating firmware, powered on and bound to the user
        return combine(provisioning.availableProducts.map {
            // Membership is re-checked on each new available-products list; a null power state
            // fails the == true test and counts as not operable.
            it.any { product -> product.productId == productId } }, firmWareItem.isUpdating,
            powerOn.isOn, userConnect.isBindValid
        ) { isInList, isUpdating, isPoweredOn, isBindValid ->
            isInList && !isUpdating && isPoweredOn == true && isBindValid
        }
    }
}
