/*
 * Builds Android-parcelable identifier objects for items from a UPnP source, each tagged with
 * SourceType.UPNP. Callers use the public factory functions and get back only the domain id
 * interfaces (PlaylistId, UnavailableId, TrackId, AlbumId, ArtistId), never the private classes
 * behind them. Each private class is a data class whose value and source make up both its equality
 * and its parcel payload. Each parcel writes value first and then the enum name, and its CREATOR
 * reads them back in that same order.
 */
package com.ralbenor.browser

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailableId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.uniti.UnitiPlaylistTrack
import java.util.UUID

object UPnPIdentifyBodger {
    /**
     * UUID.toString() gives the canonical hyphenated 36-character form, so two calls with equal
     * UUIDs produce ids that compare equal.
     */
    fun playlistId(value: UUID): PlaylistId {
        return BodgePlaylistIdImpl(
            value.toString(),
            SourceType.UPNP
        )
    }

    /**
     * Takes the same objID that trackId uses, but the result is a different data class, so an
     * UnavailableId and a TrackId built from one track are never equal to each other.
     */
    fun unavailableId(value: UnitiPlaylistTrack): UnavailableId {
        return BodgeUnavailableIdImpl(value.objID, SourceType.UPNP)
    }

    fun trackId(value: UnitiPlaylistTrack): TrackId {
        return BodgeTrackIdImpl(value.objID, SourceType.UPNP)
    }

    /**
     * The string is stored unchanged with no validation, so an empty or blank value is accepted as
     * is.
     */
    fun albumId(value: String): AlbumId {
        return BodgeAlbumIdImpl(value, SourceType.UPNP)
    }

    fun artistId(value: String): ArtistId {
        return BodgeArtistIdImpl(value, SourceType.UPNP)
    }

    /**
     * Being private, this class is reachable only through playlistId. Data class equality and
     * hashCode cover both value and source.
     */
    private data class BodgePlaylistIdImpl(
        override val value: String,
        override val source: SourceType
    ) : PlaylistId, Parcelable {

        /**
         * A result of 0 declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The enum is written by name, so a parcel stays readable only while SourceType keeps a
         * constant with that name.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
            parcel.writeString(source.name)
        }

        /**
         * Naming the companion CREATOR puts a static CREATOR field on the class, which Android's
         * Parcelable unmarshalling looks up by that name.
         */
        companion object CREATOR : Parcelable.Creator<BodgePlaylistIdImpl> {
            override fun createFromParcel(parcel: Parcel): BodgePlaylistIdImpl {
                // Reads must follow the write order. The !! throws NullPointerException on a null
                // string, and valueOf throws IllegalArgumentException for a name that is not in
                // SourceType.
                return BodgePlaylistIdImpl(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<BodgePlaylistIdImpl?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Same parcel layout and failure cases as BodgePlaylistIdImpl, built only by unavailableId.
     */
    private data class BodgeUnavailableIdImpl(
        override val value: String,
        override val source: SourceType
    ) : UnavailableId, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
            parcel.writeString(source.name)
        }

        companion object CREATOR : Parcelable.Creator<BodgeUnavailableIdImpl> {
            override fun createFromParcel(parcel: Parcel): BodgeUnavailableIdImpl {
                return BodgeUnavailableIdImpl(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<BodgeUnavailableIdImpl?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Same parcel layout and failure cases as BodgePlaylistIdImpl, built only by trackId.
     */
    private data class BodgeTrackIdImpl(
        override val value: String,
        override val source: SourceType
    ) : TrackId, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
            parcel.writeString(source.name)
        }

        companion object CREATOR : Parcelable.Creator<BodgeTrackIdImpl> {
            override fun createFromParcel(parcel: Parcel): BodgeTrackIdImpl {
                return BodgeTrackIdImpl(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<BodgeTrackIdImpl?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Same parcel layout and failure cases as BodgePlaylistIdImpl, built only by albumId.
     */
    private data class BodgeAlbumIdImpl(
        override val value: String,
        override val source: SourceType
    ) : AlbumId, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
            parcel.writeString(source.name)
        }

        companion object CREATOR : Parcelable.Creator<BodgeAlbumIdImpl> {
            override fun createFromParcel(parcel: Parcel): BodgeAlbumIdImpl {
                return BodgeAlbumIdImpl(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<BodgeAlbumIdImpl?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Same parcel layout and failure cases as BodgePlaylistIdImpl, built only by artistId.
     */
    private data class BodgeArtistIdImpl(
        override val value: String,
        override val source: SourceType
    ) : ArtistId, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
            parcel.writeString(source.name)
        }

        companion object CREATOR : Parcelable.Creator<BodgeArtistIdImpl> {
            override fun createFromParcel(parcel: Parcel): BodgeArtistIdImpl {
                return BodgeArtistIdImpl(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<BodgeArtistIdImpl?> {
                return arrayOfNulls(size)
            }
        }

    }
}
