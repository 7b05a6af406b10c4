/*
 * Turns the analytics state held by a LeoInstance into AnalyticsDetails for the AnalyticsManager
 * interface. detailsFlow maps each emitted analytics record into AnalyticsDetails and merges in
 * the error flow, so a failure shows up as null. setEnabled starts the enable request on
 * modelScope and returns without waiting for it.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.analytics.AnalyticsDetails
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.enums.AnalyticsStatus
import com.ralbenor.naimproduct.model.leolib.AnalyticsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

internal class AnalyticsManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : AnalyticsManager {

    /**
     * The getter builds a new merged flow on each access. Values from the two sources interleave
     * in arrival order, so a later successful record replaces a null emitted after an error.
     */
    override val detailsFlow: Flow<AnalyticsDetails?> get() = merge(
        leoInstance.analyticsDetails.flow.map { AnalyticsDetails(
            enabled = it.enabled == AnalyticsStatus.Enabled,
            eventsPeriod = it.eventsPeriod,
            lastUploadTime = it.lastUploadTime,
            playbackPeriod = it.playbackPeriod,
            systemPeriod = it.systemPeriod,
            systemUuid = it.systemUuid,
            playbackIdlePeriod = it.playbackIdlePeriod
        )},
        // Any error clears the details
        leoInstance.analyticsDetails.errorFlow.map { null }
    )

    override fun setEnabled(enabled: Boolean) {
        // The call returns before the request finishes, and its outcome is not passed back to the
        // caller.
        modelScope.launch { leoInstance.analyticsAPI.enabled(enabled) }
    }

}
