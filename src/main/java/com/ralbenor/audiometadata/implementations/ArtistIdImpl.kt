/*
 * Wraps an artist identifier and its source type so it can travel inside Android Parcels. The
 * value and the enum name are written as two strings, and CREATOR reads them back in the same
 * order.
 */
package com.ralbenor.audiometadata.implementations

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.SourceType

data class ArtistIdImpl(
    override val value: String,
    override val source: SourceType
) : ArtistId, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArtistIdImpl> = object : Parcelable.Creator<ArtistIdImpl> {
            // A missing string fails the non-null assertion. A name that matches no SourceType
            // constant makes valueOf throw.
            override fun createFromParcel(source: Parcel): ArtistIdImpl =
                ArtistIdImpl(source.readString()!!, SourceType.valueOf(source.readString()!!))

            override fun newArray(size: Int): Array<ArtistIdImpl?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel. Writing the enum name rather than its ordinal keeps
     * reads right if constants are reordered.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(source.name)
    }

}
