package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.analytics.AnalyticsDetails
import kotlinx.coroutines.flow.Flow

interface AnalyticsManager {
    /**
     * detailsFlow is non-null, unlike most of the details flows in this package.
     */
    val detailsFlow: Flow<AnalyticsDetails>
    fun setEnabled(enabled: Boolean)
}
