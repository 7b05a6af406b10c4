package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.radio.RadioContent
import com.prirador.domain.entities.radio.RadioStation
import com.ralbenor.types.Request
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * get is an operator, so iRadioUseCases[iRadioId] works inside a coroutine. The station edit calls
 * return only a Boolean, so a false result carries no reason. Optional station fields default to
 * null, so callers pass only the fields they have.
 */
interface IRadioUseCases {

    /**
     * Returns information about the IRadio station identified by the IRadio ID.
     *
     * @param iRadioId Internet radio identifier for request object to be populated.
     * @return [Request], either [Success] or a [Failure].
     */
    suspend operator fun get(iRadioId: IRadioId): Request<IRadioStation, Failure>

    /**
     * Runs a query and returns the flow of results from the given query.
     *
     * @param productId Device to query against.
     * @param name Name associated with the query.
     * @param ussi Queried response.
     */
    fun getDirectoryContentFlow(productId: ProductId, name: String, ussi: String): Flow<RadioContent>

    /**
     * Runs a station details query and returns the result.
     *
     * @param productId Device to query against.
     * @param ussi Queried radio station.
     * @return Radio station details.
     */
    suspend fun getStationDetails(productId: ProductId, ussi: String): RadioStation?

    /**
     * Start radio playback.
     *
     * @param productId Device to query against.
     * @param ussi Id of the radio station to play.
     * @return True if successful false if not.
     */
    suspend fun play(productId: ProductId, ussi: String): Boolean

    /**
     * Check if user station addition was successful via a Boolean flag.
     */
    suspend fun addUserStation(productId: ProductId, streamUrl: String, name: String, genre: String? = null, location: String? = null, bitrate: Int? = null, artworkUrl: String? = null, artworkImageFile: File? = null): Boolean

    /**
     * Get whether user station update was successful via a Boolean flag.
     */
    suspend fun updateUserStation(productId: ProductId, ussi: String, streamUrl: String, name: String, genre: String? = null, location: String? = null, bitrate: Int? = null, artworkUrl: String? = null, artworkImageFile: File? = null): Boolean

    /**
     * Get whether user station delete was successful via a Boolean flag.
     */
    suspend fun deleteUserStation(productId: ProductId, ussi: String): Boolean

    /**
     * Failure type for the Request returned by get.
     */
    enum class Failure {
        /**
         * This is the only constant, so a failure here carries no cause.
         */
        UNKNOWN
    }
}
