/*
 * Minimal artist data: an opaque identifier plus a display name.
 */
package com.ralbenor.qobuzsdk.domain

interface ArtistSummary {
    val id: ArtistId
    val name: String
}
