/*
 * Wraps a model id as an unavailable playlist track id whose source is always QOBUZ. The object is
 * the only way to build the private Parcelable class, whose writeToParcel and CREATOR must keep
 * the same field order.
 */
package com.ralbenor.audiometadata.core

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.SourceType

object QobuzIdentifyBodger {

    /**
     * The model id is stored unchanged, with no product id packed in as the other id helpers do.
     */
    fun unavailableId(modelId: String): UnavailablePlaylistTrackId =
        BodgeTidalUnavailablePlaylistTrackId(
            value = modelId,
            source = SourceType.QOBUZ
        )

    private data class BodgeTidalUnavailablePlaylistTrackId(
        override val value: String,
        override val source: SourceType
    ) : UnavailablePlaylistTrackId {

        override fun describeContents(): Int {
            return 0
        }

        // Writes value first and then the source enum name; createFromParcel reads in this same
        // order.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Parcelable.Creator<BodgeTidalUnavailablePlaylistTrackId> = object : Parcelable.Creator<BodgeTidalUnavailablePlaylistTrackId> {
                // A null string throws, and a source name that isn't a SourceType constant fails
                // in valueOf.
                override fun createFromParcel(source: Parcel): BodgeTidalUnavailablePlaylistTrackId =
                    BodgeTidalUnavailablePlaylistTrackId(source.readString()!!, SourceType.valueOf(source.readString()!!))

                override fun newArray(size: Int): Array<BodgeTidalUnavailablePlaylistTrackId?> = arrayOfNulls(size)
            }
        }
    }
}
