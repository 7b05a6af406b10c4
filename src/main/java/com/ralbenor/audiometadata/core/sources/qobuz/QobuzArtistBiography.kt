/*
 * Adapts a Qobuz artist and optional biography to the domain Biography by exposing the bio text as
 * annotated text.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.Biography
import com.ralbenor.qobuzsdk.domain.Artist
import com.ralbenor.qobuzsdk.domain.ArtistBiography

internal class QobuzArtistBiography(
    private val pair: Pair<Artist, ArtistBiography?>
) : Biography {
    /**
     * Recomputed on every read: a null biography, a null bio or a blank bio gives an empty list,
     * and otherwise one Text entry.
     */
    override val annotatedText: List<AnnotatedText> get() = pair.second?.bio?.takeIf {
        it.isNotBlank()
    }?.let {
        listOf(AnnotatedText.Text(it))
    } ?: kotlin.collections.emptyList()
}
