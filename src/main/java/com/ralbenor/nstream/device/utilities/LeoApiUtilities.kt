/*
 * Converts Leo library objects into the app's domain media types and turns the Leo callback-style
 * album query into a suspend call. Summaries are anonymous objects whose values are computed once,
 * at creation, and tagged with the NAIM source. An artist uses its own artwork when that URL
 * parses; otherwise it falls back to artwork from the artist's albums, fetched on each request.
 */
package com.ralbenor.nstream.device.utilities

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.ImageSet
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.LeoAlbum
import com.ralbenor.leo.LeoArtist
import com.ralbenor.leo.LeoRootObject
import java.net.MalformedURLException
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

/**
 * Returns null for an unparseable URL; blank input is dropped without a warning, so only non-blank
 * bad strings are logged.
 */
fun getImageUrl(artworkUrl: String): URL? {
    return try {
        URL(artworkUrl)
    } catch (e: MalformedURLException) {
        if (!artworkUrl.isNullOrBlank()) {
            Timber.w( "Dodgy Image Url $artworkUrl")
        }
        null
    }
}

fun LeoAlbum.toAlbumSummary(productId: ProductId): AlbumSummary = object : AlbumSummary {

    // The artist id below uses the album's cached artist identifier rather than a fetched artist.
    override val id: AlbumId = LeoIdentifyBodger.albumId(ussi, productId)
    override val name: String = this@toAlbumSummary.name
    override val artist: ArtistSummary =
        object : ArtistSummary {
            override val id: ArtistId =
                LeoIdentifyBodger.artistId(this@toAlbumSummary.cached_artistUSSI, productId)
            override val name: String = this@toAlbumSummary.artistName()
            override val source = SourceType.NAIM
        }
    override val images: Images = object : Images {
        private val url: URL? =
            try {
                URL(this@toAlbumSummary.artworkUrl)
            } catch (e: MalformedURLException) {
                if (!artworkUrl.isNullOrBlank()) {
                    Timber.w( "Dodgy Image Url ${this@toAlbumSummary.artworkUrl}")
                }
                null
            }

        // Every size gets the same URL, parsed once when the summary is built, or null if parsing
        // failed.
        override fun imageForSize(size: ImageSize): URL? = url
    }
    override val source = SourceType.NAIM
    // The streaming flags below are fixed values, not read from the album.
    override val trackCount: Int = albumTracksList.size
    override val hiresStreamable = false
    override val maxStreamable = false
    override val explicitLyrics = false
    override val playable: Boolean = true
    override val audioModes = emptyList<AudioMode>()
    override val volumes = 1
}

fun LeoArtist.toArtistSummary(artistId: ArtistId): ArtistSummary = object : ArtistSummary {
    override val id = artistId
    // A null Leo name becomes an empty string.
    override val name = this@toArtistSummary.name ?: ""
    override val source = SourceType.NAIM
}

fun LeoArtist.toArtist(productId: ProductId): Artist = object : Artist {
    override val id: ArtistId = LeoIdentifyBodger.artistId(ussi, productId)
    override val name: String = this@toArtist.name ?: ""
    override val source = SourceType.NAIM

    override val images: CompositionalImage
    override val albumCount: Int

    // Each val is assigned once here; the image kind depends on whether the artist's own artwork
    // URL parses, and a failure here is not logged.
    init {
        var singleImageUrl: URL?
        try {
            singleImageUrl = URL(this@toArtist.artworkUrl)
        } catch (e: MalformedURLException) {
            singleImageUrl = null
        }

        // A null albums list counts as zero albums.
        albumCount = artistAlbumsList?.size ?: 0
        if (singleImageUrl != null) {
            images = CompositionalImage.Single(object : Images {
                override fun imageForSize(size: ImageSize): URL? = singleImageUrl
            })
        } else {
            images = CompositionalImage.Multiple(getArtistImageSet(this@toArtist))
        }
    }
}

// Uses the artwork of the artist's first albums when the artist has no image of its own
fun getArtistImageSet(leoArtist: LeoArtist): ImageSet = object : ImageSet {
    // width and height are ignored; each call queries up to four albums again and keeps only URLs
    // that parse, so four albums with one bad URL yield three URLs.
    override suspend fun imagesForSize(width: Int, height: Int): List<URL> {
        val albumArtwork = fetchLeoArtistAlbums(leoArtist, 0, 4).second?.mapNotNull {
            try {
                URL(it.artworkUrl)
            } catch (e: MalformedURLException) {
                null
            }
        }

        // A null album list from the query gives an empty list.
        return albumArtwork ?: emptyList()
    }
}

// Returns the total album count together with the requested page of albums
suspend fun fetchLeoArtistAlbums(artist: LeoArtist, startIndex: Int, pageSize: Int): Pair<Int, List<LeoAlbum>?> {
    return suspendCoroutine { cont ->
        artist.getAlbums(startIndex, pageSize, null, null, object : LeoRootObject.OnListResult<LeoAlbum> {
            override fun result(albums: List<LeoAlbum>?, start: Int, total: Int, error: Throwable?) {
                // An error is only logged, not thrown; the caller still gets whatever total and
                // albums the callback passed, possibly a null list.
                error?.let { Timber.w( it.localizedMessage) }
                // Each call to result resumes the coroutine, and a second resume would throw.
                cont.resume(Pair<Int, List<LeoAlbum>?>(total, albums))
            }
        })
    }
}
