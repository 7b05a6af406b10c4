/*
 * Converts each browse album from an upstream flow into an AlbumImpl and passes it to the
 * downstream collector. The release date text is parsed with one of the two shared formatters of
 * LeoAlbumsImpl, and the album id comes from the caller rather than from the received value.
 */
package com.ralbenor.nstream.device.albums

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.leolib.data.model.browse.Album as NaimAlbum
import com.ralbenor.model.types.implementations.media.AlbumImpl
import com.ralbenor.roviosui.RoviLinkText
import com.ralbenor.types.UnixTimeImpl
import java.util.Date
import kotlinx.coroutines.flow.FlowCollector

class AlbumFlowCollector(
    private val downstream: FlowCollector<AlbumImpl>,
    private val albumId: AlbumId,
    private val impl: LeoAlbumsImpl
) : FlowCollector<NaimAlbum> {
    override suspend fun emit(value: NaimAlbum) {
        // A trailing "Z" marks UTC; otherwise the date carries a numeric zone offset
        val date: Date? = try {
            if (value.dateReleased.endsWith("Z")) {
                LeoAlbumsImpl.coreDateFormatter.parse(value.dateReleased)
            } else {
                LeoAlbumsImpl.dateFormatter.parse(value.dateReleased)
            }
        } catch (e: Exception) {
            // Any parse exception leaves the date null instead of failing the emission, so a
            // malformed or empty release date still produces an album.
            null
        }
        // The track count is the size of the received track list, and any nonzero tracksErrored
        // count sets the error flag; volumes is fixed at 1.
        downstream.emit(
            AlbumImpl(
                albumId,
                value.name,
                AlbumImages(value),
                SourceType.NAIM,
                AlbumArtistSummary(value, impl),
                listOf(AnnotatedText.Text(RoviLinkText(value.review).string)),
                value.tracks.size,
                false,
                false,
                false,
                value.tracksErrored != 0,
                releaseDate = with(UnixTimeImpl) { date.toUnixTime() },
                volumes = 1,
                editable = value.editable,
                metadata = emptyMap()
            )
        )
    }
}
