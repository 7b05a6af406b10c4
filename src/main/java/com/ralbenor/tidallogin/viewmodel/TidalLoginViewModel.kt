/*
 * Turns a web login redirect into a sign-in. It reads the code and state query values from an
 * intercepted request and hands them to a TidalLogin taken from Koin's root scope. It then reports
 * the outcome through two LiveData streams.
 */
package com.ralbenor.tidallogin.viewmodel

import android.net.UrlQuerySanitizer
import android.webkit.WebResourceRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prirador.domain.entities.TidalLogin
import org.koin.core.component.KoinComponent

class TidalLoginViewModel : ViewModel(), KoinComponent {

    private val login: TidalLogin by lazy {
        getKoin().scopeRegistry.rootScope.get<TidalLogin>()
    }

    /**
     * This initializer reads login while the ViewModel is being constructed, so the lazy Koin
     * lookup runs then rather than on the first login call.
     */
    val loginPageURL: String = login.loginPageURL

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val _loggedIn = MutableLiveData<Boolean>()
    val loggedIn: LiveData<Boolean> = _loggedIn

    val hasFreeSubscriptionType: Boolean
        get() = login.hasFreeSubscriptionType

    fun login(request: WebResourceRequest): Boolean {
        val urlString = request.url.toString()
        val sanitizer = UrlQuerySanitizer()
        // Without this flag, code and state would have to be registered before getValue could
        // return them.
        sanitizer.allowUnregisteredParamaters = true
        sanitizer.parseUrl(urlString)

        // Returns true only when both code and state are present. The login result arrives later
        // through the callback, not through this return value.
        sanitizer.getValue("code")?.let { code ->
            sanitizer.getValue("state")?.let { state ->
                login.login(code, state) { error ->
                    if (error != null) {
                        // postValue can be called from any thread, so the callback may run off the
                        // main thread.
                        _errorMessage.postValue(error)
                    } else {
                        _loggedIn.postValue(true)
                    }
                }
                return true
            }
        }

        return false
    }
}
