/*
 * Identifies a favourite by its string value and source type, and lets it travel in an Android
 * Parcel.
 */
package com.ralbenor.nstream.device.favourites

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.SourceType

/**
 * Implementation of [FavouriteId].
 */
data class FavoriteIdImpl(override val value: String, override val source: SourceType) : FavouriteId, AudioId {

    override fun describeContents(): Int = 0

    /**
     * Writes the value and then the enum name; createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeString(source.name)
    }

    companion object {
        /**
         * Android finds CREATOR as a static field, which is what this annotation produces.
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<FavoriteIdImpl> {

            // Throws if either string is null or the name matches no SourceType constant.
            override fun createFromParcel(parcel: Parcel) = FavoriteIdImpl(
                value = parcel.readString()!!,
                source = SourceType.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<FavoriteIdImpl>(size)

        }


    }
}
