/*
 * Turns a raw model id string into one of the domain id types, always tagging it with the TIDAL
 * source. Each factory returns a private data class behind its public interface, so callers only
 * ever see that interface. Every class writes its value and then its source name to a Parcel, and
 * its CREATOR reads them back in that same order.
 */
package com.ralbenor.audiometadata.core

import android.os.Parcel
import android.os.Parcelable

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.SourceType.TIDAL

/**
 * Quick and very dirty implementations of IDs for Tidal
 */
internal object TidalIdentifyBodger {

    /**
     * The cast exposes only the TrackId interface, since the class itself is private; the data
     * class compares value and source, so trackId("123") equals another trackId("123").
     */
    fun trackId(modelId: String) = BodgeTidalTrackId(modelId, TIDAL) as TrackId

    /**
     * Data class equality also checks the class, so a track id and an album id built from the same
     * string are never equal.
     */
    private data class BodgeTidalTrackId(override val value: String, override val source: SourceType) : TrackId {
        override fun describeContents() = 0
        /**
         * Field order matters here: createFromParcel reads value first and source second, so
         * reordering these writes on only one side would swap the two fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            // The enum is stored by its name, not its ordinal, so reading it back depends on the
            // name still matching a SourceType constant.
            dest.writeString(source.name)
        }
        companion object CREATOR : Parcelable.Creator<BodgeTidalTrackId> {
            /**
             * A null string in the parcel throws NullPointerException, and an unknown source name
             * makes valueOf throw IllegalArgumentException.
             */
            override fun createFromParcel(parcel: Parcel) = BodgeTidalTrackId(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            /**
             * Parcelable.Creator requires a typed array of the given length; every slot starts as
             * null.
             */
            override fun newArray(length: Int) = Array<BodgeTidalTrackId?>(length) { null }
        }
    }

    /**
     * Builds the album id the same way as trackId, including the TIDAL source and the hidden
     * private type.
     */
    fun albumId(modelId: String) = BodgeTidalAlbumId(modelId, TIDAL) as AlbumId

    private data class BodgeTidalAlbumId(override val value: String, override val source: SourceType) : AlbumId {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }
        companion object CREATOR : Parcelable.Creator<BodgeTidalAlbumId> {
            override fun createFromParcel(parcel: Parcel) = BodgeTidalAlbumId(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            override fun newArray(length: Int) = Array<BodgeTidalAlbumId?>(length) { null }
        }
    }


    fun artistId(modelId: String) = BodgeTidalArtistId(modelId, TIDAL) as ArtistId

    private data class BodgeTidalArtistId(override val value: String, override val source: SourceType) : ArtistId {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }
        companion object CREATOR : Parcelable.Creator<BodgeTidalArtistId> {
            override fun createFromParcel(parcel: Parcel) = BodgeTidalArtistId(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            override fun newArray(length: Int) = Array<BodgeTidalArtistId?>(length) { null }
        }
    }

    fun playlistId(modelId: String) = BodgeTidalPlaylistId(modelId, TIDAL) as PlaylistId

    private data class BodgeTidalPlaylistId(override val value: String, override val source: SourceType) : PlaylistId {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }
        companion object CREATOR : Parcelable.Creator<BodgeTidalPlaylistId> {
            override fun createFromParcel(parcel: Parcel) = BodgeTidalPlaylistId(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            override fun newArray(length: Int) = Array<BodgeTidalPlaylistId?>(length) { null }
        }
    }

    /**
     * Only the returned interface differs from the other factories; the stored fields are the
     * same.
     */
    fun unavailableId(modelId: String) = BodgeTidalUnavailablePlaylistTrackId(modelId, TIDAL) as UnavailablePlaylistTrackId

    private data class BodgeTidalUnavailablePlaylistTrackId(override val value: String, override val source: SourceType) : UnavailablePlaylistTrackId {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }
        companion object CREATOR : Parcelable.Creator<BodgeTidalUnavailablePlaylistTrackId> {
            /**
             * This reads back exactly what writeToParcel writes above, in the same
             * value-then-source order.
             */
            override fun createFromParcel(parcel: Parcel) = BodgeTidalUnavailablePlaylistTrackId(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            override fun newArray(length: Int) = Array<BodgeTidalUnavailablePlaylistTrackId?>(length) { null }
        }
    }

}
