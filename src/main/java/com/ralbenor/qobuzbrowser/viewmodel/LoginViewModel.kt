/*
 * Lets a login screen read the injected QobuzLogin's stored credentials and submit new ones to it.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.ViewModel
import com.prirador.domain.entities.QobuzLogin
import com.ralbenor.types.Acknowledgement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoginViewModel : ViewModel(), KoinComponent {

    private val login: QobuzLogin by inject()

    /**
     * Read through to login on every access rather than copied, so these reflect any change a
     * successful login makes.
     */
    val username
        get() = login.username

    val password
        get() = login.password

    suspend fun login(username: String, password: String): Acknowledgement<QobuzLogin.Failure> =
            login.login(username, password)

}
