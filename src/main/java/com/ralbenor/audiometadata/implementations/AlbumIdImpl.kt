/*
 * Wraps an album identifier and its source type so it can travel inside Android Parcels.
 * writeToParcel writes the value and then the enum name as strings, and CREATOR reads them back in
 * that same order.
 */
package com.ralbenor.audiometadata.implementations

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.SourceType

data class AlbumIdImpl(
    override val value: String,
    override val source: SourceType
) : AlbumId, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumIdImpl> = object : Parcelable.Creator<AlbumIdImpl> {
            // If the write order in writeToParcel changes, this read must change with it. An
            // unknown source name makes valueOf throw.
            override fun createFromParcel(source: Parcel): AlbumIdImpl =
                AlbumIdImpl(source.readString()!!, SourceType.valueOf(source.readString()!!))

            override fun newArray(size: Int): Array<AlbumIdImpl?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(source.name)
    }

}
