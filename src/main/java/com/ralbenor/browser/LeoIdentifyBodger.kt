/*
 * Turns a USSI path string and a LeoProduct into typed domain ids whose value is the product's
 * full endpoint for that item. Most factories strip a leading slash, wrap the path in a Leo model
 * object (with an empty second argument), read its fetchPath and pass that to getFullEndpoint. The
 * resulting string goes into a private parcelable data class for the requested id interface,
 * tagged SourceType.NAIM wherever that interface carries a source.
 */
package com.ralbenor.browser

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailableId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.leo.LeoAlbum
import com.ralbenor.leo.LeoArtist
import com.ralbenor.leo.LeoGenre
import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoSpotifyPreset
import com.ralbenor.leo.LeoTrack
import kotlinx.android.parcel.Parcelize

object LeoIdentifyBodger {

    /**
     * For example, ussi "/tracks/5" becomes "tracks/5" before LeoTrack is built, so the id's value
     * is whatever getFullEndpoint returns for that track's fetchPath.
     */
    fun trackId(ussi: String, leoProduct: LeoProduct): TrackId {
        return BodgeLeoTrackId(
            value = leoProduct.getFullEndpoint(LeoTrack(ussi.stripLeadingSlash(), "", leoProduct).fetchPath),
            source = SourceType.NAIM
        )
    }

    fun albumId(ussi: String, leoProduct: LeoProduct): AlbumId {
        return BodgeLeoAlbumId(
            value = leoProduct.getFullEndpoint(LeoAlbum(ussi.stripLeadingSlash(), "", leoProduct).fetchPath),
            source = SourceType.NAIM
        )
    }

    fun artistId(ussi: String, leoProduct: LeoProduct): ArtistId {
        return BodgeLeoArtistId(
            value = leoProduct.getFullEndpoint(LeoArtist(ussi.stripLeadingSlash(), "", leoProduct).fetchPath),
            source = SourceType.NAIM
        )
    }

    fun playlistId(ussi: String, leoProduct: LeoProduct): PlaylistId {
        return BodgeLeoPlaylistId(
            value = leoProduct.getFullEndpoint(LeoPlaylist(ussi.stripLeadingSlash(), "", leoProduct).fetchPath),
            source = SourceType.NAIM
        )
    }

    /**
     * The internet radio, FM and DAB factories all build a LeoPlaylist to get the fetch path, so
     * they share the playlist path form and differ only in the id type they return.
     */
    fun iRadioId(ussi: String, leoProduct: LeoProduct): IRadioId {
        return BodgeLeoIRadioId(
            value = leoProduct.getFullEndpoint(LeoPlaylist(ussi.stripLeadingSlash(), "", leoProduct).fetchPath),
            source = SourceType.NAIM
        )
    }

    fun fmRadioId(ussi: String, leoProduct: LeoProduct): FmRadioId {
        return BodgeLeoFmId(
            value = leoProduct.getFullEndpoint(LeoPlaylist(ussi.stripLeadingSlash(), "", leoProduct).fetchPath),
            source = SourceType.NAIM
        )
    }

    fun dabRadioId(ussi: String, leoProduct: LeoProduct): DabRadioId {
        return BodgeLeoDabId(
            value = leoProduct.getFullEndpoint(LeoPlaylist(ussi.stripLeadingSlash(), "", leoProduct).fetchPath),
            source = SourceType.NAIM
        )
    }

    /**
     * The Spotify id type has no source property, so only the endpoint string is stored.
     */
    fun spotifyId(ussi: String, leoProduct: LeoProduct): SpotifyId {
        return BodgeSpotifyIdImpl(
            value = leoProduct.getFullEndpoint(LeoSpotifyPreset(ussi.stripLeadingSlash(), "", leoProduct).fetchPath)
        )
    }

    fun genreId(ussi: String, leoProduct: LeoProduct): GenreId {
        return BodgeGenreIdImpl(
            value = leoProduct.getFullEndpoint(LeoGenre(ussi.stripLeadingSlash(), "", leoProduct).fetchPath),
            source = SourceType.NAIM
        )
    }

    /**
     * The ussi goes straight to getFullEndpoint, with no slash stripping and no model object, so
     * "/x" keeps its slash here, unlike in the other factories.
     */
    fun unavailableId(ussi: String, leoProduct: LeoProduct): UnavailableId {
        return BodgeUnavailableId(
            value = leoProduct.getFullEndpoint(ussi),
            source = SourceType.NAIM
        )
    }

    /**
     * Only one leading slash is removed: "//a" gives "/a", "a" and "" come back unchanged. As a
     * member extension it can be called only inside this object or within its scope.
     */
    fun String.stripLeadingSlash(): String {
        return if (this.startsWith("/")) this.substring(1) else this
    }

    @Parcelize
    private data class BodgeLeoTrackId(
        override val value: String,
        override val source: SourceType
    ) : TrackId

    @Parcelize
    private data class BodgeLeoAlbumId(
        override val value: String,
        override val source: SourceType
    ) : AlbumId

    @Parcelize
    private data class BodgeLeoArtistId(
        override val value: String,
        override val source: SourceType
    ) : ArtistId

    @Parcelize
    private data class BodgeLeoPlaylistId(
        override val value: String,
        override val source: SourceType
    ) : PlaylistId

    @Parcelize
    private data class BodgeLeoIRadioId(
        override val value: String,
        override val source: SourceType
    ) : IRadioId {
        /**
         * Internet radio ids made here always report that they are not folders.
         */
        override fun isFolder() = false
    }

    @Parcelize
    private data class BodgeLeoFmId(
        override val value: String,
        override val source: SourceType
    ) : FmRadioId

    @Parcelize
    private data class BodgeLeoDabId(
        override val value: String,
        override val source: SourceType
    ) : DabRadioId

    @Parcelize
    private data class BodgeSpotifyIdImpl(
        override val value: String
    ) : SpotifyId

    @Parcelize
    private data class BodgeUnavailableId(
        override val value: String,
        override val source: SourceType
    ) : UnavailableId

    @Parcelize
    private data class BodgeGenreIdImpl(
        override val value: String,
        override val source: SourceType
    ) : GenreId
}
