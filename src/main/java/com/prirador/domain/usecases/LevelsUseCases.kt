package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.levels.LevelsControlType
import com.prirador.domain.entities.levels.LevelsDetails
import com.prirador.domain.entities.levels.VolumeMode
import kotlinx.coroutines.flow.Flow

/**
 * setVolume and setBalance suspend, while setVolumeMode and setMuted do not. Every setter defaults
 * controlType to LevelsControlType.Local, so callers acting for another controller type must pass
 * it explicitly.
 */
interface LevelsUseCases {
    /**
     * Returns whether a product has a capability to show Volume mode settings.
     *
     * @param productId Device on which the capability is verified.
     * @return Whether product should display volume mode settings.
     */
    fun hasVolumeModeCapability(productId: ProductId): Boolean

    /**
     * Returns whether a product shows has balance control.
     *
     * @param productId Device to check for balance control.
     * @return Whether product has balance control.
     */
    fun hasBalanceCapability(productId: ProductId): Boolean

    /**
     * Returns the current levels details of the product.
     *
     * @param productId Product queried.
     * @return Flow of levels details for the product.
     */
    fun getLevelsDetailsFlow(
        productId: ProductId,
    ): Flow<LevelsDetails>

    /**
     * Set the volume for the selected product.
     *
     * @param productId Product to send the request to.
     * @param volume Target volume level as a percentage.
     * @param controlType Type of controller that is triggering this.
     */
    suspend fun setVolume(
        productId: ProductId,
        volume: Int,
        controlType: LevelsControlType = LevelsControlType.Local,
    )

    /**
     * Sets the current balance of the product.
     *
     * @param productId Product to send the request to.
     * @param balance Target balance level.
     * @param controlType Type of controller that is triggering this.
     */
    suspend fun setBalance(
        productId: ProductId,
        balance: Int,
        controlType: LevelsControlType = LevelsControlType.Local,
    )

    /**
     * Set the volume mode at the desired [VolumeMode] for the selected product.
     *
     * @param productId Product to send the request to.
     * @param volumeMode Target [VolumeMode] to be set.
     */
    fun setVolumeMode(
        productId: ProductId,
        volumeMode: VolumeMode,
        controlType: LevelsControlType = LevelsControlType.Local,
    )

    /**
     * Sets the muted bit and triggers the relevant muted requests when set.
     *
     * * Note this is a hybrid call in that when using [LevelsControlType.Mute]
     * this will also trigger the server mute request.
     *
     * @param productId Product to send the request to.
     * @param muted Whether the product has volume set to zero
     * or not.
     * @param controlType Type of controller that is triggering this such as regular or mute controller.
     */
    fun setMuted(
        productId: ProductId,
        muted: Boolean,
        controlType: LevelsControlType = LevelsControlType.Local,
    )
}
