/*
 * Exposes a device's Qobuz settings by looking up that product's settings object in the repository
 * and delegating each call to it. If the lookup returns null, the flows fall back to fixed values
 * (disabled, MP3) and the suspend actions return false.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.QobuzQuality
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.QobuzSettingsUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Nothing is cached, so every call repeats the lookup and picks up settings that appear later.
 */
class QobuzSettingsUseCasesImpl(private val repo: NaimProducts) : QobuzSettingsUseCases {
    override fun isEnabled(productId: ProductId): Flow<Boolean> =
        repo.getQobuzSettingsForDevice(productId)?.isEnabled() ?: MutableStateFlow(false)

    override suspend fun setEnabled(productId: ProductId, enable: Boolean): Boolean =
        repo.getQobuzSettingsForDevice(productId)?.setEnabled(enable) ?: false

    override suspend fun logout(productId: ProductId): Boolean =
        repo.getQobuzSettingsForDevice(productId)?.logout() ?: false

    /**
     * The fallback flow is a fresh instance that nothing updates, so its collectors only ever see
     * MP3.
     */
    override fun quality(productId: ProductId): Flow<QobuzQuality> =
        repo.getQobuzSettingsForDevice(productId)?.quality() ?: MutableStateFlow(QobuzQuality.MP3)

    override suspend fun setQuality(productId: ProductId, quality: QobuzQuality): Boolean =
        repo.getQobuzSettingsForDevice(productId)?.setQuality(quality) ?: false

    override suspend fun login(productId: ProductId, username: String, password: String): Boolean =
        repo.getQobuzSettingsForDevice(productId)?.login(username, password) ?: false
}
