/*
 * Adds metadata lookup, an annotated description and a release date to AlbumSummary;
 * toPlayableAlbum returns an Album carrying the given playable flag.
 */
package com.prirador.domain.entities.media

import com.ralbenor.types.UnixTime

interface Album: AlbumSummary {
    fun getMetadata(category: MetadataCategory): String?
    val description: List<AnnotatedText>
    val rippingErrors: Boolean
    val releaseDate: UnixTime?
    val editable: Boolean
    fun toPlayableAlbum(playable: Boolean): Album
}
