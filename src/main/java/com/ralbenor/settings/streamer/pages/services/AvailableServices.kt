/*
 * Holds four Ussi strings, one per service field, each of which may be null.
 */
package com.ralbenor.settings.streamer.pages.services

internal data class AvailableServices(
    val tidalUssi: String?,
    val qobuzUssi: String?,
    val spotifyUssi: String?,
    val googleCastUssi: String?
)
