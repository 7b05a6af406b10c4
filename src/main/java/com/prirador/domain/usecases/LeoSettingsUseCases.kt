package com.prirador.domain.usecases

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.Flow

/**
 * Most checks here return a Boolean at once without suspending. reboot is the only suspending
 * call. postAlwaysShowVolControlsNotification and clearImageCache take no product, so they affect
 * every product rather than one. getModel returns null when the model type is not known.
 */
interface LeoSettingsUseCases {

    /**
     * Returns model type as a [ProductType].
     */
    fun getModel(productId: ProductId): ProductType?

    /**
     * Identifies if the product is a streamer.
     */
    fun isStreamer(productId: ProductId): Boolean

    /**
     * Identifies if the product is a core server.
     */
    fun isCore(productId: ProductId): Boolean

    /**
     * Checks whether device has standby settings to show.
     */
    fun hasStandby(productId: ProductId): Boolean

    /**
     * Checks whether device has alarm clock settings to show.
     */
    fun hasAlarmClock(productId: ProductId): Boolean

    /**
     * Checks whether device has server mode settings to show.
     */
    fun hasServerMode(productId: ProductId): Boolean

    /**
     * Checks whether device has preamp outputs settings to show.
     */
    fun hasPreampOutputs(productId: ProductId): Boolean

    /**
     * Checks whether device has audio ouput settings to show.
     */
    fun hasAudioOuputSettings(productId: ProductId): Boolean

    /**
     * Returns whether the product supports zigbee system automation.
     */
    fun hasZigbeeSystemAutomtionSupport(productId: ProductId): Boolean

    /**
     * Checks whether device has music store settings to show.
     */
    fun hasMusicStore(productId: ProductId): Boolean

    /**
     * Checks whether device has volume mode settings to show.
     */
    fun hasVolumeMode(productId: ProductId): Boolean

    /**
     * Checks whether device has volume control settings to show.
     */
    fun hasVolumeControl(productId: ProductId): Boolean

    /**
     * Checks whether the volume mode is fixed to a value.
     */
    fun isVolumeModeFixed(productId: ProductId): Boolean

    /**
     * Checks whether the device has the Leo server enabled.
     */
    fun hasLeoServer(productId: ProductId): Boolean

    /**
     * Checks whether automation is enabled on the device.
     */
    fun isAutomationEnabled(productId: ProductId): Boolean

    /**
     * Returns flow of True if the product can be reached otherwise false.
     */
    fun isReachable(productId: ProductId): Flow<Boolean>

    /**
     * Reboot a leo-mcr product from settings.
     */
    suspend fun reboot(productId: ProductId)

    /**
     * Checks whether the slider defaults to volume control.
     */
    fun isSliderDefaultVolumeControl(productId: ProductId): Boolean

    /**
     * Updates global preference for showing always on volume controls.
     */
    fun postAlwaysShowVolControlsNotification(enabled: Boolean)

    /**
     * Puts a leo-mcr product into lona mode from settings.
     */
    fun putProductIntoLona(productId: ProductId)

    /**
     * Resets the music database on command.
     */
    fun resetMusicDatabase(productId: ProductId)

    /**
     * Clears app image cache. Used to clear cached images used in settings for displayed
     * product images.
     */
    fun clearImageCache()

    /**
     * AndroidService and Foundation product monitor devices have physical on device buttons for changing volume.
     * Make sure volume up/down buttons are obscured with the bottomBar buttons
     * and a duplicate slider isn't displayed on screen.
     *
     * @param productId Device to check for volume buttons.
     * @param useOnScreenButtons Whether to obscure bottom bar length buttons.
     * @return Whether product should display bottomBar length volume control buttons.
     */
    fun hasBottomBarVolumeControl(productId: ProductId, useOnScreenButtons: Boolean): Boolean
}
