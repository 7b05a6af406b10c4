/*
 * Pairs an artist name with its id wrapped in ArtistIdEntity. The public constructor takes raw
 * values, as AlbumCreditsEntity uses it, and the internal one copies them from an API record.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.api.common.ArtistNameAPI
import com.ralbenor.tidalsdk.models.ArtistId
import com.ralbenor.tidalsdk.models.ArtistName

class ArtistNameEntity(id: Int, override val name: String) : ArtistName {

    override val id: ArtistId = ArtistIdEntity(id)

    internal constructor(artist: ArtistNameAPI) : this(
        artist.id,
        artist.name
    )
}
