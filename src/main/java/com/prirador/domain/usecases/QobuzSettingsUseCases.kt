package com.prirador.domain.usecases

import com.prirador.domain.entities.QobuzQuality
import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.Flow

/**
 * [QobuzSettingsUseCases]
 *
 * A collection of use cases for working with Qobuz settings.
 */
interface QobuzSettingsUseCases {

    /**
     * Is Qobuz currently enabled
     */
    fun isEnabled(productId: ProductId): Flow<Boolean>

    /**
     * Set Qobuz enabled or disabled
     *
     * @param [productId] The product to use
     * @param [enable] The setting whether enabled/disabled
     *
     * @return True on success
     */
    suspend fun setEnabled(productId: ProductId, enable: Boolean): Boolean

    /**
     * The currently configured quality of audio acceptable for streaming.
     */
    fun quality(productId: ProductId): Flow<QobuzQuality>

    /**
     * Set the acceptable quality for audio when streaming.
     *
     * @param [productId] The product to use
     * @param [quality] The streaming quality to set ([QobuzQuality])
     *
     * @return True on success
     */
    suspend fun setQuality(productId: ProductId, quality: QobuzQuality): Boolean

    /**
     * Login to Qobuz
     *
     * @param [productId] The product to use
     * @param [username] The user's username
     * @param [password] The user's password
     *
     * @return True on success
     */
    suspend fun login(productId: ProductId, username: String, password: String): Boolean

    /**
     * Logout of Qobuz
     *
     * @param [productId] The product to use
     *
     * @return True on success
     */
    suspend fun logout(productId: ProductId): Boolean
}
