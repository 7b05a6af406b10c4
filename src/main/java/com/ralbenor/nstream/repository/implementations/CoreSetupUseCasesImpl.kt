/*
 * Implements core-setup use cases on top of the NaimProducts repository. Setup state is read from
 * the product's setup record but written through the device object that DeviceManager holds. The
 * name is read from and written to the product's system settings, and repository failures are
 * mapped to the use-case failure type.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.CoreSetupUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request

class CoreSetupUseCasesImpl(private val repo: NaimProducts) : CoreSetupUseCases {
    override fun isSetupComplete(productId: ProductId): Boolean {
        // A product with no setup record is reported as set up.
        return repo.getSetup(productId)?.isSetupComplete ?: true
    }

    override suspend fun setupComplete(productId: ProductId, isSetupComplete: Boolean) {
        (DeviceManager.deviceManager().getDevice(productId) as Leo).leoProduct.OPTIONS.setInitialSetupComplete()
    }

    override suspend fun getName(productId: ProductId): Request<String, CoreSetupUseCases.Failure> {
        val product = repo.getSystemSettings(productId)
        // This path only ever returns Success.
        return Request.Success(product.friendlyNameSnapshot)
    }

    override suspend fun setName(productId: ProductId, newName: String): Acknowledgement<CoreSetupUseCases.Failure> {
        val product = repo.getSystemSettings(productId)
        val result = product.setFriendlyName(newName)
        // Any repository failure becomes UNKNOWN_FAILURE with its reason and message joined by a
        // colon, so reason R and message M give "R:M".
        return when (result) {
            is Acknowledgement.Failure -> {
                Acknowledgement.Failure(CoreSetupUseCases.Failure.UNKNOWN_FAILURE, "${result.reason}:${result.message}")
            }
            Acknowledgement.Success -> {
                Acknowledgement.Success
            }
        }
    }
}
