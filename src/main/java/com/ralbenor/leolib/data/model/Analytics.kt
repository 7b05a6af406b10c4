/*
 * Holds the analytics settings of a `Root` object and rebuilds them from server-sent string
 * parameters. `copyWithSSE` reads each known key from the map, parses the numeric ones and returns
 * a new instance through `copy`, so the original is never modified.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.adapters.AnalyticsStatusAdapter
import com.ralbenor.leolib.data.model.enums.AnalyticsStatus
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Analytics(

        val enabled: AnalyticsStatus = AnalyticsStatus.NotSet,
        val eventsPeriod: Int = 10,
        val lastUploadTime: String = "",
        val playbackPeriod: Int = 10,
        val playbackIdlePeriod: Int = 120,
        val systemPeriod: Int = 0,
        val systemUuid: String = ""

) : Root(), SSEUpdatable<Analytics> {

    companion object {
        /**
         * One adapter is shared by every instance and is created on the first call that needs it.
         */
        private val analyticsStatusAdapter : AnalyticsStatusAdapter by lazy { AnalyticsStatusAdapter() }
    }

    /**
     * A key that is missing keeps the current value, and so does an integer that fails to parse:
     * with eventsPeriod "abc" the result keeps 10.
     */
    override fun copyWithSSE(parameters: Map<String, String>): Analytics {

        // If the adapter returns null, the current status is kept.
        val newEnabled = parameters["enabled"]?.let { analyticsStatusAdapter.fromJson(it) } ?: enabled
        val newEventsPeriod = parameters["eventsPeriod"]?.toIntOrNull() ?: eventsPeriod
        val newLastUploadTime = parameters["lastUploadTime"] ?: lastUploadTime
        val newPlaybackPeriod = parameters["playbackPeriod"]?.toIntOrNull() ?: playbackPeriod
        val newPlaybackIdlePeriod = parameters["playbackIdlePeriod"]?.toIntOrNull() ?: playbackIdlePeriod
        val newSystemPeriod = parameters["systemPeriod"]?.toIntOrNull() ?: systemPeriod
        val newSystemUuid = parameters["systemUuid"] ?: systemUuid

        // The arguments are positional, so they must stay in the declared constructor order.
        return copy(
            newEnabled,
            newEventsPeriod,
            newLastUploadTime,
            newPlaybackPeriod,
            newPlaybackIdlePeriod,
            newSystemPeriod,
            newSystemUuid
        )
    }
}
