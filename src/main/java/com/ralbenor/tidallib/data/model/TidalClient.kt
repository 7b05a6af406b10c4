/*
 * Client record with defaults on every property, read and written through a generated Moshi
 * adapter.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalClient(
    val id: Long = 0,
    val name: String = "",
    val authorizedForOffline: Boolean = false,
    val authorizedForOfflineDate: String? = null

)
