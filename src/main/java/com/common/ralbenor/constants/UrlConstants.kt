/*
 * Holds compile-time URL constants for two support pages and a product-registration page, plus
 * Google Cast apps, terms and privacy links.
 */
package com.common.ralbenor.constants

object UrlConstants {
    const val FOCAL_SUPPORT = "https://www.globex.example/support"
    const val NAIM_SUPPORT = "https://www.acme.example/assistance"
    const val FOCAL_NAIM_REGISTER_PRODUCT = "https://www.acme.example/customer-account/home"

    const val GOOGLE_CAST_APPS = "http://www.google.com/cast/apps?device=audio"
    const val GOOGLE_CAST_TERMS = "http://www.google.com/policies/terms"
    const val GOOGLE_CAST_PRIVACY = "http://www.google.com/policies/privacy"
}
