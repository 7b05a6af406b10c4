/*
 * Wraps raw identifiers (a string, a playlist UUID or a playlist track's objID) in the domain's id
 * interfaces, each tagged with SourceType.UPNP. Each factory returns a private data class, so
 * callers see only the interface, while equality still compares both value and source. Every class
 * is Parcelable: it writes value and then the source enum name, and its CREATOR reads them back in
 * that same order. The five classes differ only in the interface they implement.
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
import com.ralbenor.uniti.UnitiPlaylistTrack
import java.util.UUID

object UPnPIdentifyBodger {

    /**
     * The string is stored as given, with no validation or trimming.
     */
    fun trackId(value: String): TrackId = BodgeTrackIdImpl(value, SourceType.UPNP)

    /**
     * Uses the track's objID, so the result equals trackId(String) called with that same objID.
     */
    fun trackId(value: UnitiPlaylistTrack): TrackId = BodgeTrackIdImpl(value.objID, SourceType.UPNP)

    fun albumId(value: String): AlbumId =
        BodgeAlbumIdImpl(value, SourceType.UPNP)


    fun artistId(value: String): ArtistId =
        BodgeArtistIdImpl(value, SourceType.UPNP)


    /**
     * Stored as the UUID's hyphenated string form, so the id carries a String and not a UUID after
     * parcelling.
     */
    fun playlistId(value: UUID): PlaylistId =
        BodgePlaylistIdImpl(value.toString(), SourceType.UPNP)


    /**
     * Uses the same objID as trackId(UnitiPlaylistTrack), but the class is different, so the two
     * ids are never equal even when their values match.
     */
    fun unavailableId(value: UnitiPlaylistTrack): UnavailablePlaylistTrackId =
        BodgeUnavailablePlaylistTrackIdImpl(value.objID, SourceType.UPNP)

    /**
     * Data class equals and hashCode cover both value and source, so ids with the same string but
     * a different source differ.
     */
    private data class BodgeTrackIdImpl(override val value: String,
                                        override val source: SourceType): TrackId, Parcelable {
        // Zero means the parcel holds no file descriptors.
        override fun describeContents() = 0

        // The write order must match the read order in createFromParcel, or value and source would
        // be swapped on restore.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BodgeTrackIdImpl> = object: Parcelable.Creator<BodgeTrackIdImpl> {
                // A null string fails on !! with NullPointerException, and a name that is not a
                // SourceType constant makes valueOf throw IllegalArgumentException.
                override fun createFromParcel(parcel: Parcel) = BodgeTrackIdImpl(parcel.readString()!!,
                        SourceType.valueOf(parcel.readString()!!))

                // Returns an array of nulls sized for bulk unparcelling.
                override fun newArray(size: Int): Array<BodgeTrackIdImpl?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * Same parcel layout and failure cases as BodgeTrackIdImpl, implementing PlaylistId.
     */
    private data class BodgePlaylistIdImpl(override val value: String,
                                           override val source: SourceType): PlaylistId, Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BodgePlaylistIdImpl> = object: Parcelable.Creator<BodgePlaylistIdImpl> {
                override fun createFromParcel(parcel: Parcel) = BodgePlaylistIdImpl(parcel.readString()!!,
                        SourceType.valueOf(parcel.readString()!!))

                override fun newArray(size: Int): Array<BodgePlaylistIdImpl?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * Same parcel layout and failure cases as BodgeTrackIdImpl, implementing AlbumId.
     */
    private data class BodgeAlbumIdImpl(override val value: String,
                                        override val source: SourceType): AlbumId, Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BodgeAlbumIdImpl> = object: Parcelable.Creator<BodgeAlbumIdImpl> {
                override fun createFromParcel(parcel: Parcel) = BodgeAlbumIdImpl(parcel.readString()!!,
                        SourceType.valueOf(parcel.readString()!!))

                override fun newArray(size: Int): Array<BodgeAlbumIdImpl?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * Same parcel layout and failure cases as BodgeTrackIdImpl, implementing ArtistId.
     */
    private data class BodgeArtistIdImpl(override val value: String,
                                         override val source: SourceType): ArtistId, Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BodgeArtistIdImpl> = object: Parcelable.Creator<BodgeArtistIdImpl> {
                override fun createFromParcel(parcel: Parcel) = BodgeArtistIdImpl(parcel.readString()!!,
                        SourceType.valueOf(parcel.readString()!!))

                override fun newArray(size: Int): Array<BodgeArtistIdImpl?> = arrayOfNulls(size)
            }
        }
    }


    /**
     * Same parcel layout as BodgeTrackIdImpl, implementing UnavailablePlaylistTrackId.
     */
    private data class BodgeUnavailablePlaylistTrackIdImpl(override val value: String,
                                                           override val source: SourceType): UnavailablePlaylistTrackId, Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BodgeUnavailablePlaylistTrackIdImpl> = object: Parcelable.Creator<BodgeUnavailablePlaylistTrackIdImpl> {
                override fun createFromParcel(parcel: Parcel) = BodgeUnavailablePlaylistTrackIdImpl(parcel.readString()!!,
                        SourceType.valueOf(parcel.readString()!!))

                override fun newArray(size: Int): Array<BodgeUnavailablePlaylistTrackIdImpl?> = arrayOfNulls(size)
            }
        }
    }
}
