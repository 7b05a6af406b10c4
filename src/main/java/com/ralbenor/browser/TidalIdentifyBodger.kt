/*
 * Wraps a raw Tidal id string in one of five typed id objects, each with its source fixed to
 * SourceType.TIDAL. Each factory method builds a private data class, which callers reach only
 * through its domain interface type. Every class writes itself to an Android Parcel as two
 * strings, first the value and then the source enum's name. Its CREATOR reads them back in that
 * same order.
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

object TidalIdentifyBodger {
    /**
     * The factories do not check modelId, so an empty or malformed string is wrapped exactly as
     * given.
     */
    fun trackId(modelId: String): TrackId = BodgeTidalTrackId(modelId, SourceType.TIDAL)
    fun albumId(modelId: String): AlbumId = BodgeTidalAlbumId(modelId, SourceType.TIDAL)
    fun artistId(modelId: String): ArtistId = BodgeTidalArtistId(modelId, SourceType.TIDAL)
    fun playlistId(modelId: String): PlaylistId = BodgeTidalPlaylistId(modelId, SourceType.TIDAL)
    fun unavailableId(modelId: String): UnavailableId = BodgeTidalUnavailableId(modelId, SourceType.TIDAL)

    /**
     * As a data class, its equals and hashCode come from value and source, so two track ids built
     * from "123" are equal. A track id and an album id holding "123" are not equal, because the
     * generated equals also compares the class.
     */
    private data class BodgeTidalTrackId(
        override val value: String,
        override val source: SourceType,
    ): TrackId, Parcelable {
        override fun describeContents(): Int = 0
        // Writes value before source.name, and createFromParcel reads in that order, so the two
        // methods must change together.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        // Naming the companion CREATOR exposes it as the static CREATOR field that Android's
        // Parcelable mechanism looks up.
        companion object CREATOR: Parcelable.Creator<BodgeTidalTrackId> {
            /**
             * Throws NullPointerException if either string reads back null, and
             * IllegalArgumentException from valueOf if the stored name matches no SourceType
             * constant.
             */
            override fun createFromParcel(src: Parcel): BodgeTidalTrackId =
                BodgeTidalTrackId(
                    src.readString()!!,
                    SourceType.valueOf(src.readString()!!),
                )

            /**
             * Returns an array of the requested size with every slot null, as the Creator contract
             * expects.
             */
            override fun newArray(size: Int): Array<BodgeTidalTrackId?> = arrayOfNulls(size)
        }
    }

    /**
     * Has the same fields and Parcel layout as the track id and differs only in the interface it
     * implements, so a layout change belongs in all five classes.
     */
    private data class BodgeTidalAlbumId(
        override val value: String,
        override val source: SourceType,
    ): AlbumId, Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object CREATOR: Parcelable.Creator<BodgeTidalAlbumId> {
            /**
             * Reads the value, then the source name, in the order writeToParcel wrote them.
             */
            override fun createFromParcel(src: Parcel): BodgeTidalAlbumId =
                BodgeTidalAlbumId(
                    src.readString()!!,
                    SourceType.valueOf(src.readString()!!),
                )

            override fun newArray(size: Int): Array<BodgeTidalAlbumId?> = arrayOfNulls(size)
        }
    }

    private data class BodgeTidalArtistId(
        override val value: String,
        override val source: SourceType,
    ): ArtistId, Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object CREATOR: Parcelable.Creator<BodgeTidalArtistId> {
            /**
             * Fails on a null string or an unknown source name, like the other creators.
             */
            override fun createFromParcel(src: Parcel): BodgeTidalArtistId =
                BodgeTidalArtistId(
                    src.readString()!!,
                    SourceType.valueOf(src.readString()!!),
                )

            override fun newArray(size: Int): Array<BodgeTidalArtistId?> = arrayOfNulls(size)
        }
    }

    private data class BodgeTidalPlaylistId(
        override val value: String,
        override val source: SourceType,
    ): PlaylistId, Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object CREATOR: Parcelable.Creator<BodgeTidalPlaylistId> {
            /**
             * The source name is resolved by valueOf, so that constant must still exist in
             * SourceType when the parcel is read.
             */
            override fun createFromParcel(src: Parcel): BodgeTidalPlaylistId =
                BodgeTidalPlaylistId(
                    src.readString()!!,
                    SourceType.valueOf(src.readString()!!),
                )

            override fun newArray(size: Int): Array<BodgeTidalPlaylistId?> = arrayOfNulls(size)
        }
    }

    /**
     * Carries the same value and source pair for content returned through the UnavailableId type.
     */
    private data class BodgeTidalUnavailableId(
        override val value: String,
        override val source: SourceType,
    ): UnavailableId, Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object CREATOR: Parcelable.Creator<BodgeTidalUnavailableId> {
            /**
             * Rebuilds the unavailable id from the two strings in write order.
             */
            override fun createFromParcel(src: Parcel): BodgeTidalUnavailableId =
                BodgeTidalUnavailableId(
                    src.readString()!!,
                    SourceType.valueOf(src.readString()!!),
                )

            override fun newArray(size: Int): Array<BodgeTidalUnavailableId?> = arrayOfNulls(size)
        }
    }
}
