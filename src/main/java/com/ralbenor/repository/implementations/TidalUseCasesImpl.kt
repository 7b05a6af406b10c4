/*
 * Derives a product's Tidal login state and prompt decisions by combining the device's Tidal
 * component from NaimProducts with the shared TidalLogin. The observed login state depends on
 * OAuth support: with OAuth it needs an OAuth login plus stored OAuth credentials, and otherwise a
 * username login plus a stored username and password. The prompt checks use snapshot values, so
 * they reflect the state at call time.
 */
package com.ralbenor.repository.implementations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData

import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.TidalUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow

class TidalUseCasesImpl(
    private val tidalLogin: TidalLogin,
    private val repo: NaimProducts
) : TidalUseCases {
    /**
     * Emits again whenever any of the three flows changes, once each has emitted. A product
     * without a Tidal component gets a flow that completes without emitting.
     */
    override fun observeTidalLogin(productId: ProductId): Flow<Boolean> =
        // The login state depends on whether the device supports OAuth
        repo.getTidalForDevice(productId)?.let { tidalForDevice ->
            combine(
                tidalForDevice.oAuthSupported,
                tidalLogin.observeOAuthLogin,
                tidalLogin.observeUsernameLogin
            ) { oAuth, oAuthLogin, usernameLogin ->
                if (oAuth) {
                    // hasOAuthCredentials is read when a value is computed, not observed, so a
                    // change to it alone triggers no new emission.
                    oAuthLogin && tidalLogin.hasOAuthCredentials
                } else {
                    usernameLogin && tidalLogin.hasUsernamePassword
                }
            }
        } ?: emptyFlow()

    /**
     * Example: an OAuth-capable device with Tidal enabled and a stored username and password, but
     * no OAuth credentials, gives true. Storing OAuth credentials makes it false. An unknown
     * product gives false.
     */
    override fun shouldPromptForOAuthLogin(productId: ProductId): Boolean =
        (oAuthSupportedSnapshot(productId)
            && isTidalEnabled(productId)
            && tidalLogin.hasUsernamePassword
            && !tidalLogin.hasOAuthCredentials)

    /**
     * This prompt applies only to devices without OAuth support. An unknown product counts as
     * unsupported, so the result then depends on oAuthUpdatePromptDue alone.
     */
    override fun shouldPromptForOAuthUpdate(productId: ProductId): Boolean =
        !oAuthSupportedSnapshot(productId)
            && tidalLogin.oAuthUpdatePromptDue()

    override fun showOAuthUpdatePrompt(show: Boolean) {
        tidalLogin.showOAuthUpdatePrompt(show)
    }

    override suspend fun logout(): Boolean = tidalLogin.logout()

    /**
     * Falls back to a LiveData already holding false when the product has no Tidal component.
     */
    override fun oAuthSupported(productId: ProductId) : LiveData<Boolean> =
        repo.getTidalForDevice(productId)?.oAuthSupported?.asLiveData()
            ?: MutableLiveData(false)

    override fun oAuthSupportedSnapshot(productId: ProductId) =
        repo.getTidalForDevice(productId)?.oAuthSupportedSnapshot ?: false

    private fun isTidalEnabled(productId: ProductId) =
        repo.getTidalForDevice(productId)?.enabled ?: false
}
