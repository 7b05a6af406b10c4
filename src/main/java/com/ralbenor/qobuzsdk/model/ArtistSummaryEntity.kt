/*
 * The primary constructor is private, so an ArtistSummary can be built only from an ArtistNameAPI;
 * a missing name becomes an empty string.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.ArtistNameAPI
import com.ralbenor.qobuzsdk.domain.ArtistId
import com.ralbenor.qobuzsdk.domain.ArtistSummary

class ArtistSummaryEntity private constructor(id: String, override val name: String) : ArtistSummary {
    override val id: ArtistId = ArtistIdEntity(id)
    constructor(artist: ArtistNameAPI) : this("${artist.id}", artist.name ?: "")
}
