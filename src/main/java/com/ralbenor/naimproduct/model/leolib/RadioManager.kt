/*
 * Declares radio browsing and playback. Directory content arrives as a flow for a given name and
 * ussi. Station lookup, playback and user station edits are suspending calls.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.radio.RadioContent
import com.prirador.domain.entities.radio.RadioStation
import kotlinx.coroutines.flow.Flow
import java.io.File

interface RadioManager {

    fun getDirectoryContentFlow(name: String, ussi: String): Flow<RadioContent>

    suspend fun getStationDetails(ussi: String): RadioStation?

    suspend fun play(ussi: String): Boolean

    /**
     * Only streamUrl and name are required, and the other fields default to null. Artwork can be
     * passed as a URL or as a local File.
     */
    suspend fun addUserStation(
        streamUrl: String,
        name: String,
        genre: String? = null,
        location: String? = null,
        bitrate: Int? = null,
        artworkUrl: String? = null,
        artworkImageFile: File? = null
    ): Boolean

    /**
     * Takes the same fields as addUserStation, plus the ussi of the station being changed.
     */
    suspend fun updateUserStation(
        ussi: String,
        streamUrl: String,
        name: String,
        genre: String? = null,
        location: String? = null,
        bitrate: Int? = null,
        artworkUrl: String? = null,
        artworkImageFile: File? = null
    ): Boolean

    suspend fun deleteUserStation(ussi: String): Boolean
}
