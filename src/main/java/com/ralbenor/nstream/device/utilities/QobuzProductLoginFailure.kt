/*
 * Reasons a product's Qobuz sign-in can fail.
 */
package com.ralbenor.nstream.device.utilities

enum class QobuzProductLoginFailure {
    UNKNOWN_ERROR,
    PRODUCT_LOGIN_FAILURE,
    RELOGIN_REQUIRED,
    PRODUCT_STATUS_CHECK_FAILURE,
}
