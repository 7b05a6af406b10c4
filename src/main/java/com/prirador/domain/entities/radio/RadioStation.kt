/*
 * Immutable description of one radio station; every field is required and has no default.
 */
package com.prirador.domain.entities.radio

data class RadioStation(
    val name: String,
    val ussi: String,
    val className: String,
    val artwork: String,
    val bitrate: Int,
    val genre: String,
    val location: String,
    val stationKey: String,
)
