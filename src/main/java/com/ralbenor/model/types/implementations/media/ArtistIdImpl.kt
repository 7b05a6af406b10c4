/*
 * Pairs an artist id string with its source and lets Android pass it through a Parcel.
 */
package com.ralbenor.model.types.implementations.media

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.SourceType

data class ArtistIdImpl(override val value: String, override val source: SourceType) : ArtistId {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArtistIdImpl> {
            // A null string fails the !! check, and a name unknown to SourceType makes valueOf
            // throw.
            override fun createFromParcel(parcel: Parcel) = ArtistIdImpl(parcel.readString()!!, source = SourceType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<ArtistIdImpl?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    /**
     * Writes value first and then the enum name; createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(source.name)
    }
}
