/*
 * Identifies a playlist by its string value and source; it can be written to and rebuilt from an
 * Android Parcel.
 */
package com.ralbenor.model.types.implementations.media

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.SourceType

data class PlaylistIdImpl(
    override val value: String,
    override val source: SourceType
) : PlaylistId, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes value and then the enum name, the order createFromParcel expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(source.name)
    }

    companion object CREATOR : Parcelable.Creator<PlaylistIdImpl> {
        /**
         * A null string fails on the non-null assertion, and a name not in SourceType makes
         * valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): PlaylistIdImpl {
            return PlaylistIdImpl(
                parcel.readString()!!,
                SourceType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<PlaylistIdImpl?> {
            return arrayOfNulls(size)
        }
    }
}
