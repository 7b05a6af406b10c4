/*
 * Answers per-product queries by reading from the product repository, the reachability source and
 * the shared DeviceManager. Methods returning Flow either pass a repository flow through or map it
 * to Booleans, while the Boolean methods read a current value once. Standby support is built on
 * isLegacy, so a legacy product never reports standby.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.usecases.HomeUseCases
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.naimproductrepository.models.Reachability
import com.ralbenor.nstream.device.DeviceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transform

class HomeUseCasesImpl(
    private val repo: NaimProducts,
    private val reachability: Reachability,
) : HomeUseCases {
    override fun observeFriendlyName(productId: ProductId): Flow<String> =
        repo.getSystemSettings(productId).friendlyName

    /**
     * When isLegacy is true, && short-circuits and the feature list is never fetched.
     */
    override fun hasStandby(productId: ProductId): Boolean =
        !isLegacy(productId) && repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.Standby)

    override fun isSearchEnabled(productId: ProductId): Boolean =
        DeviceManager.deviceManager().getDevice(productId)?.isSearchEnabled ?: false

    override fun isUpdateAvailable(productId: ProductId): Flow<Boolean> =
        repo.getFirmwareForDevice(productId).updateAvailability.transform { state ->
            when (state) {
                UpdateAvailable.CheckPending -> emit(false)
                UpdateAvailable.UpToDate -> emit(false)
                is UpdateAvailable.Available -> emit(true)
            }
        }

    override fun isUpdateAvailableSnapshot(productId: ProductId): Boolean {
        return repo.getFirmwareForDevice(productId).isUpdateAvailableSnapshot()
    }

    override fun isSleepActive(productId: ProductId): Flow<Boolean> =
        repo.getSleepForDevice(productId)?.sleepSettings?.transform {
            emit(it.isActive)
        } ?: MutableStateFlow(false)

    override fun isProductAvailable(productId: ProductId): Flow<Boolean> = reachability.isOperable(productId)

    override fun isLegacy(productId: ProductId): Boolean = repo.getSystemSettings(productId).isLegacy
}
