/*
 * Makes sure a product is signed in to Qobuz as the given user, logging in only when needed. The
 * product's callback API is wrapped in suspendCoroutine so the status check and the login run in
 * sequence. The current user is fetched first, and a login is attempted only if that user lacks
 * credentials or has a different username. Callback errors become Failure values that carry a
 * QobuzProductLoginFailure reason and the error message.
 */
package com.ralbenor.nstream.device.utilities

import com.prirador.domain.entities.QobuzLogin
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoQobuz
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Suppress("unused")
suspend fun LeoProduct.logProductInToQobuz(qobuzLogin: QobuzLogin): Acknowledgement<QobuzProductLoginFailure> {
    // get qobuz login status
    return when (val result = qobuzStatus()) {
        is Request.Failure -> {Acknowledgement.Failure(
            result.reason,
            result.message
        )}
        is Request.Success -> {
            val productUser = result.result
            // The password itself is not compared; having one plus a matching username is enough
            // to skip the login.
            if (productUser.hasPassword() &&
                productUser.hasUserName() &&
                productUser.userName == qobuzLogin.username
            ) {
                Acknowledgement.Success
            } else {
                // The login error's reason and message are dropped, and any login failure is
                // reported only as RELOGIN_REQUIRED.
                when(val loginResult = loginToQobuz(qobuzLogin.username, qobuzLogin.password)) {
                    Acknowledgement.Success -> Acknowledgement.Success
                    is Acknowledgement.Failure -> {
                        Acknowledgement.Failure(
                            QobuzProductLoginFailure.RELOGIN_REQUIRED,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A null error resumes with the user; any other error resumes with PRODUCT_STATUS_CHECK_FAILURE
 * and its localized message.
 */
private suspend fun LeoProduct.qobuzStatus(): Request<LeoQobuz.QobuzUser, QobuzProductLoginFailure> {
    return suspendCoroutine { continuation ->
        QOBUZ.getCurrentUser(LeoRootObject.OnResult<LeoQobuz.QobuzUser> { user, error ->
            if (error == null) {
                continuation.resume(
                    Request.Success(user)
                )
            } else {
                continuation.resume(
                    Request.Failure(QobuzProductLoginFailure.PRODUCT_STATUS_CHECK_FAILURE, error.localizedMessage)
                )
            }
        })
    }
}

/**
 * The JSON response is ignored; only whether an error came back decides the result.
 */
private suspend fun LeoProduct.loginToQobuz(
    username: String,
    password: String,
): Acknowledgement<QobuzProductLoginFailure> {
    return suspendCoroutine { continuation ->
        QOBUZ.login(
            username,
            password,
            LeoRootObject.OnResult<JSONObject> { _, error ->
                continuation.resume(errorToResult(error, QobuzProductLoginFailure.PRODUCT_LOGIN_FAILURE))
            },
        )
    }
}

/**
 * A null error means Success; otherwise the result is Failure with the given reason, UNKNOWN_ERROR
 * by default.
 */
private fun errorToResult(
    error: Throwable?,
    loginError: QobuzProductLoginFailure = QobuzProductLoginFailure.UNKNOWN_ERROR,
): Acknowledgement<QobuzProductLoginFailure> =
    error?.let { Acknowledgement.Failure(loginError, it.localizedMessage) } ?: Acknowledgement.Success
