/*
 * Track shape in which only id is required, and playback flags, title, numbering, version and work
 * may be null.
 */
package com.ralbenor.qobuzsdk.api.common

interface TrackAPI {
    val duration: Int?
    val hiresStreamable: Boolean?
    val id: Long
    val streamable: Boolean?
    val title: String?
    val trackNumber: Int?
    val version: String?
    val work: String?
}
