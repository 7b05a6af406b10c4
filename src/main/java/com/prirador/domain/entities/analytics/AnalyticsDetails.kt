/*
 * Immutable value holding analytics settings: an enabled flag, integer periods, a last-upload time
 * and a system UUID.
 */
package com.prirador.domain.entities.analytics

data class AnalyticsDetails(
    val enabled: Boolean,
    val eventsPeriod: Int,
    val lastUploadTime: String,
    val playbackPeriod: Int,
    val playbackIdlePeriod: Int,
    val systemPeriod: Int,
    val systemUuid: String
)
