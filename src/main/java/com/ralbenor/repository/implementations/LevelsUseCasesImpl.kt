/*
 * Forwards a product's level controls to the leolib levels manager taken from the repository, and
 * answers capability checks from the product's feature set. Volume and balance writes pass through
 * rate limiters owned by this instance, so all product IDs share them; mute and volume mode go
 * straight through.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.levels.LevelsControlType
import com.prirador.domain.entities.levels.LevelsDetails
import com.prirador.domain.entities.levels.VolumeMode
import com.prirador.domain.usecases.LevelsUseCases
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.leolib.LevelsManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.util.RateLimiter

import kotlinx.coroutines.flow.Flow

class LevelsUseCasesImpl(private val repo: NaimProducts) : LevelsUseCases {

    /**
     * Separate limiter instances keep volume and balance throttled apart from each other.
     */
    private val volumeRateLimiter = RateLimiter(150L, true)
    private val balanceRateLimiter = RateLimiter(150L, true)

    /**
     * The !! makes every caller throw NullPointerException when the repository has no levels
     * manager for the product.
     */
    private fun getLevelsManager(productId: ProductId): LevelsManager = repo.getLeoLibLevelsManager(productId)!!

    override fun getLevelsDetailsFlow(productId: ProductId): Flow<LevelsDetails> {
        return getLevelsManager(productId).levelsDetailsFlow
    }

    override fun hasBalanceCapability(productId: ProductId): Boolean {
        return repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.Balance)
    }

    override fun hasVolumeModeCapability(productId: ProductId): Boolean {
        return repo.getFeaturesForProduct(productId).hasFeature(ProductFeature.VolumeMode)
    }

    override suspend fun setVolume(productId: ProductId, volume: Int, controlType: LevelsControlType) {
        // The manager is looked up inside the block, so it is resolved when the limiter runs the
        // block, not when setVolume is called.
        volumeRateLimiter.send {
            getLevelsManager(productId).setVolume(volume, controlType)
        }
    }

    override fun setMuted(productId: ProductId, muted: Boolean, controlType: LevelsControlType) {
        getLevelsManager(productId).setMuted(muted, controlType)
    }

    override suspend fun setBalance(productId: ProductId, balance: Int, controlType: LevelsControlType) {
        balanceRateLimiter.send {
            getLevelsManager(productId).setBalance(balance, controlType)
        }
    }

    override fun setVolumeMode(productId: ProductId, volumeMode: VolumeMode, controlType: LevelsControlType) {
        getLevelsManager(productId).setVolumeMode(volumeMode, controlType)
    }
}
