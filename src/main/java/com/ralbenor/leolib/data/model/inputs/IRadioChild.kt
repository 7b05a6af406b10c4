package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A station may nest more stations under "children", so the tree is read recursively. The name,
 * ussi and className values are inherited from ChildRoot, not declared here.
 */
@JsonClass(generateAdapter = true)
data class IRadioChild(
    /**
     * The artwork of the station
     */
    @param:Json(name = "artwork")
    val artwork: String = "",

    /**
     * The total number of stations
     */
    @param:Json(name = "totalCount") val totalCount: Int = 0,

    /**
     * The bitrate of the station
     */
    @param:Json(name = "bitRate") val bitRate: Int = 0,

    /**
     * The genre of the station
     */
    @param:Json(name = "genre")
    val genre: String = "",

    /**
     * The location of the station
     */
    @param:Json(name = "location")
    val location: String = "",

    /**
     * The key identifying a station
     */
    @param:Json(name = "stationKey")
    val stationKey: String = "",

    /**
     * The child stations
     */
    @param:Json(name = "children") val stations: List<IRadioChild> = emptyList()
) : ChildRoot() {}
