/*
 * Builds an artist summary from an API record: the id is wrapped in ArtistIdEntity and the picture
 * string, which can be null, is passed to ImageEntity.artistImages. The private primary
 * constructor leaves the internal API-based constructor as the only way in from outside.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.api.common.ArtistSummaryAPI
import com.ralbenor.tidalsdk.models.ArtistId
import com.ralbenor.tidalsdk.models.ArtistSummary
import com.ralbenor.tidalsdk.models.Image

class ArtistSummaryEntity private constructor(id: Int, override val name: String, image: String?): ArtistSummary {

    override val id: ArtistId = ArtistIdEntity(id)
    override val image: Image = ImageEntity.artistImages(image)

    internal constructor(artist: ArtistSummaryAPI) : this(
        artist.id,
        artist.name,
        artist.picture
    )

}
