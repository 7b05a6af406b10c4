/*
 * Holds a user account record decoded from JSON by Moshi, with every property defaulted so a field
 * missing from the JSON falls back to zero, false, null, or "GB" for countryCode.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter at build time, so renaming a property changes the JSON key
 * it reads.
 */
@JsonClass(generateAdapter = true)
data class TidalUser(
    val userId: Long = 0L,
    val email: String? = null,
    val countryCode: String = "GB",
    val fullName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val nickname: String? = null,
    val username: String? = null,
    val address: String? = null,
    val city: String? = null,
    val postalcode: String? = null,
    val usState: String? = null,
    val phoneNumber: String? = null,
    val birthday: String? = null,
    val channelId: Int = 0,
    val parentId: Int = 0,
    val acceptedEULA: Boolean = false,
    val created: Long = 0L,
    val updated: Long = 0L,
    val facebookUid: String? = null,
    val appleUid: String? = null,
    val googleUid: String? = null,
    val accountLinkCreated: Boolean = false,
    val emailVerified: Boolean = false,
    val newUser: Boolean = false,
)
