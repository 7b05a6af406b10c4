/*
 * Turns the redirect URL from a web login into a call on an injected TidalLogin and shows the
 * result to the UI. login parses the URL and sets isLoggingIn. The TidalLogin callback then clears
 * it and posts either an error message or loggedIn true. The nested factory lets a
 * ViewModelProvider build the model with a fixed productId.
 */
package com.ralbenor.tidallogin.login

import android.net.UrlQuerySanitizer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TidalLoginViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    /**
     * Koin resolves this lazily, but the initializers below read it during construction, so
     * TidalLogin must already be available then.
     */
    private val login by inject<TidalLogin>()

    val redirectURL = login.getRedirectURL()
    val loginPageURL = login.getLoginPageURL()

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String>
        get() = _errorMessage

    private val _loggedIn = MutableLiveData<Boolean>()
    val loggedIn: LiveData<Boolean>
        get() = _loggedIn

    private val _isLoggingIn = MutableStateFlow(false)
    val isLoggingIn: StateFlow<Boolean> = _isLoggingIn.asStateFlow()

    // Reads the "code" and "state" parameters from the redirect URL; false if either is missing.
    fun login(url: String): Boolean {
        val urlQuerySanitizer = UrlQuerySanitizer().apply {
            // Without this the sanitizer drops the unregistered "code" and "state" parameters, and
            // login would always return false.
            allowUnregisteredParamaters = true
            parseUrl(url)
        }

        val code = urlQuerySanitizer.getValue("code") ?: return false
        val userId = urlQuerySanitizer.getValue("state") ?: return false

        _isLoggingIn.value = true
        login.login(code, userId, productId) {
            _isLoggingIn.value = false
            // A non-null callback argument is error text. A null argument counts as success.
            if (it != null) {
                _errorMessage.postValue(it)
            } else {
                _loggedIn.postValue(true)
            }
        }

        // True means only that the request started, not that login succeeded.
        return true
    }

    fun logout() {
        viewModelScope.launch {
            login.logout()
        }
    }

    val hasFreeSubscriptionType: Boolean
        get() = login.hasFreeSubscriptionType(true)

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TidalLoginViewModel(productId) as T
        }
    }
}
