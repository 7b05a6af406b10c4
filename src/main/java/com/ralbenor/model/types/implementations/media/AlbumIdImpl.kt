/*
 * Pairs an album identifier string with its source and lets Android parcel it, writing the value
 * and then the enum constant's name.
 */
package com.ralbenor.model.types.implementations.media

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.SourceType

data class AlbumIdImpl(override val value: String, override val source: SourceType) : AlbumId {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(source.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlbumIdImpl> {
            // Reads the two strings in the order writeToParcel wrote them. A null string or an
            // unknown source name throws here.
            override fun createFromParcel(parcel: Parcel) = AlbumIdImpl(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            override fun newArray(size: Int) = arrayOfNulls<AlbumIdImpl?>(size)
        }
    }
}
