/*
 * Initialises a discovered product by branching on how it was discovered. Leo devices go through
 * attemptToCreateLeo with the network ID and IP. Legacy devices and NetAPI analysers both go
 * through attemptToCreateLegacy with the discovery's update, and the last argument tells the two
 * apart. Each branch first logs which kind of product it is attempting. The resulting
 * ProductCreation is then matched case by case.
 */
package com.ralbenor.nstream.provisioning

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.discovery.Discovered
import com.ralbenor.nstream.provisioning.NaimProductInitialiserImpl.ProductCreation
import com.ralbenor.types.IpAddress
import com.ralbenor.types.NetworkId

suspend fun NaimProductInitialiserImpl.initialiseProduct(discovered: Discovered, productId: ProductId, networkId: NetworkId, ip: IpAddress) {
    val result =
    when(discovered) {
        is Discovered.Leo -> {
            logger.log(LogGroup, productId, "Attempt Initialise Leo Product by DISCOVERY")
            attemptToCreateLeo(networkId, ip)
        }
        is Discovered.Legacy -> {
            logger.log(LogGroup, productId, "Attempt Initialise Legacy Product by DISCOVERY")
            // Passing false marks a plain legacy product, while the analyser branch below passes
            // true.
            attemptToCreateLegacy(productId, networkId, ip, discovered.update, false)
        }
        is Discovered.NetApiAnalyser -> {
            logger.log(LogGroup, productId, "Attempt Initialise NetAPI Analyser by DISCOVERY")
            attemptToCreateLegacy(productId, networkId, ip, discovered.update, true)
        }
    }
    when(result) {
        ProductCreation.SUCCESS -> productId.value
        ProductCreation.UNREACHABLE -> productId.value
        ProductCreation.FAILED_TO_CREATE_API_CONNECTOR -> productId.value
        ProductCreation.MULTIPLE_ATTEMPTS_CURRENTLY_DISALLOWED -> productId.value
    }
}
