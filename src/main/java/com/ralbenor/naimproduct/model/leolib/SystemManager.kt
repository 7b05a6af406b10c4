/*
 * Streams system details, fetches a nullable auth token and date, starts and stops a kick job, and
 * resets features.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.system.SystemDetails
import com.prirador.domain.system.SystemResetFeature
import kotlinx.coroutines.flow.Flow
import java.util.Date

interface SystemManager {
    val detailsFlow: Flow<SystemDetails>

    suspend fun getAuthToken(): String?
    suspend fun getDateTime(): Date?

    fun startKickJob()
    fun stopKickJob()

    /**
     * As a vararg, reset accepts any number of features, including none.
     */
    fun reset(vararg features: SystemResetFeature)
}
