/*
 * Holds one Boolean flag per named feature, each defaulting to false, so a no-argument instance
 * has every flag off; copy can flip single flags, and equality compares all seventeen.
 */
package com.prirador.domain.entities.access

data class AccessProtected constructor(
    val system: Boolean = false,
    val balance: Boolean = false,
    val volume: Boolean = false,
    val maxVolume: Boolean = false,
    val inputRename: Boolean = false,
    val inputTrim: Boolean = false,
    val inputDisable: Boolean = false,
    val loudness: Boolean = false,
    val networkName: Boolean = false,
    val nightMode: Boolean = false,
    val firmwareUpdate: Boolean = false,
    val settings: Boolean = false,
    val multiRoom: Boolean = false,
    val radioFavourites: Boolean = false,
    val tidalFavourites: Boolean = false,
    val leoPlaylistsFavourites: Boolean = false,
    val customRoomImage: Boolean = false,
)
