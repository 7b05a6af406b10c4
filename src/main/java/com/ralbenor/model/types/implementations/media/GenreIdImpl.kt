/*
 * Identifies a genre by its string value and source, and can travel through an Android Parcel with
 * both fields written as strings.
 */
package com.ralbenor.model.types.implementations.media

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.SourceType

data class GenreIdImpl(
        override val value: String,
        override val source: SourceType
) : GenreId, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(source.name)
    }

    companion object CREATOR : Parcelable.Creator<GenreIdImpl> {
        /**
         * Reads in the same order writeToParcel wrote, value then source name; a null string or an
         * unknown enum name throws here.
         */
        override fun createFromParcel(parcel: Parcel): GenreIdImpl {
            return GenreIdImpl(
                    parcel.readString()!!,
                    SourceType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<GenreIdImpl?> {
            return arrayOfNulls(size)
        }
    }
}
