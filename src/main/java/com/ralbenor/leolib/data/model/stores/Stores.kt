/*
 * Models a store list under JSON key "children" plus a connected-store count, both with defaults.
 */
package com.ralbenor.leolib.data.model.stores

import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Stores(

    val totalConnectedStores: Int = 0,
    @Json(name = "children") val stores: List<Store> = emptyList(),

    ): Root()
