/*
 * Models a user's subscription record for Moshi; every property is nullable, so a JSON key that is
 * absent or null becomes null instead of failing the parse.
 */
package com.ralbenor.tidalsdk.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserSubscription(
    @Json(name = "canGetTrial") val canGetTrial: Boolean?,
    @Json(name = "highestSoundQuality") val highestSoundQuality: String?,
    @Json(name = "paymentType") val paymentType: String?,
    @Json(name = "premiumAccess") val premiumAccess: Boolean?,
    @Json(name = "status") val status: String?,
    @Json(name = "subscription") val subscription: Subscription?,
    @Json(name = "validUntil") val validUntil: String?
)
