/*
 * Minimal artist identity: id, display name and the source it comes from.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.ArtistId

interface ArtistSummary {
    val id: ArtistId
    val name: String
    val source: SourceType
}
