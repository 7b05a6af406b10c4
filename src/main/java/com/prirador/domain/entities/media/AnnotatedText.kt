/*
 * Splits rich text into segments, either plain Text or content linked to an album or artist id;
 * when-expressions over it must cover all three.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId

sealed class AnnotatedText {
    data class Album(val albumId: AlbumId, val content: String) : AnnotatedText()
    data class Text(val content: String) : AnnotatedText()
    data class Artist(val artistId: ArtistId, val content: String) : AnnotatedText()
}
