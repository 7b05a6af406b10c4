/*
 * Holds the session id, country code and user id that TidalService calls take as header, query and
 * path values.
 */
package com.ralbenor.tidalsdk.models

interface LoginDetails {
    val sessionId: String
    val countryCode: String
    val userId: Int
}
