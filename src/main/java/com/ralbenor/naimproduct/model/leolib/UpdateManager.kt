/*
 * Streams nullable update details and sets the update source with an optional auth token.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.update.UpdateDetails
import kotlinx.coroutines.flow.Flow

interface UpdateManager {
    val detailsFlow: Flow<UpdateDetails?>
    fun setUpdateSource(source: String, authToken: String?)
}
