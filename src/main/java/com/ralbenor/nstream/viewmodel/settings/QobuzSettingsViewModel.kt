/*
 * Manages Qobuz streaming settings for one product. It combines an account login held in
 * QobuzLogin with per-product enabled and quality settings held in use cases bound to the product.
 * Login checks the account first and only then hands the credentials to the product. Logout clears
 * the product before the stored account. Setters run in viewModelScope, so unfinished writes are
 * cancelled when the ViewModel is cleared.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.QobuzQuality
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.QobuzSettingsUseCases
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class QobuzSettingsViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    /**
     * Resolved eagerly with the product as a Koin parameter, unlike the lazy inject on the next
     * line.
     */
    private val qobuzSettings: QobuzSettingsUseCases = get { parametersOf(productId) }
    private val qobuzLogin: QobuzLogin by inject()
    val observeHasCredentials = qobuzLogin.observeCredentials.asLiveData()
    val observeQobuzEnabled = qobuzSettings.isEnabled(productId).asLiveData()
    val observeQobuzSettings = qobuzSettings.quality(productId).asLiveData()

    val username: String
        get() = qobuzLogin.username

    val hasCredentials: Boolean
        get() = qobuzLogin.hasCredentials

    /**
     * Suspends, so the caller supplies the coroutine; returns false and leaves the product
     * untouched when the account login fails.
     */
    suspend fun loginQobuz(username: String, password: String): Boolean {
        val status = qobuzLogin.login(username, password)
        if (status is Acknowledgement.Failure) {
            Timber.w("Failed to login to qobuz ${status.message}")
            return false
        }
        // Reached only after an acknowledged login, so the product never receives credentials that
        // were rejected.
        qobuzSettings.login(productId, username, password)
        return true
    }

    fun qobuzLogout() {
        viewModelScope.launch {
            // Both steps run in order in one coroutine, so the product is logged out before local
            // credentials are cleared.
            qobuzSettings.logout(productId)
            qobuzLogin.logout()
        }
    }

    fun setQobuzEnabled(enable: Boolean) {
        viewModelScope.launch {
            // Returns at once; the caller gets no result and learns of the change only through
            // observeQobuzEnabled.
            qobuzSettings.setEnabled(productId, enable)
        }
    }

    fun setQobuzQuality(quality: QobuzQuality) {
        viewModelScope.launch {
            qobuzSettings.setQuality(productId, quality)
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return QobuzSettingsViewModel(productId) as T
        }
    }
}
