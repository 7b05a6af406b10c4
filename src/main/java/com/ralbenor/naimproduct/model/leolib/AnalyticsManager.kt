/*
 * Streams nullable analytics details and lets callers turn analytics on or off.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.analytics.AnalyticsDetails
import kotlinx.coroutines.flow.Flow

interface AnalyticsManager {
    val detailsFlow: Flow<AnalyticsDetails?>
    fun setEnabled(enabled: Boolean)
}
