/*
 * Holds a store's free storage, read from JSON key "available", and whether it is connected.
 */
package com.ralbenor.leolib.data.model.stores

import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Store(

    @Json(name = "available") val availableStorage: Long = 0,
    val connected: Boolean = false,

): Root()
