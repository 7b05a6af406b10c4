/*
 * Identifies a favourite by raw id, media type and source type, and builds its string value from a
 * fixed prefix chosen by source type. Being a data class, two instances are equal when all three
 * fields match. It is Parcelable, written and read back field by field in a fixed order.
 */
package com.ralbenor.model.favourites.implementation.favourites

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.SourceType

/**
 * A favourite id whose serialized value is prefixed according to its source type.
 */
internal data class FavouriteIdImpl(
    private val id: String,
    private val mediaType: MediaType,
    private val sourceType: SourceType,
) : FavouriteId, Parcelable {
    /**
     * QOBUZ gets one prefix and every other source type shares the second; the id and then the
     * media type's string form are appended with no separator.
     */
    override val value: String get() {
        return when (sourceType) {
            SourceType.QOBUZ -> "1cf313bb-0507-4041-abd0-ccbd9a8033ad" + this.id + this.mediaType
            else -> "fa529982-c595-4671-ba3a-0dda81bebc91" + this.id + this.mediaType
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is id, media type name, source type name; createFromParcel reads in the same order, so
     * both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.mediaType.name)
        dest.writeString(this.sourceType.name)
    }

    internal class Creator : Parcelable.Creator<FavouriteIdImpl> {
        /**
         * A null string or an unknown enum name throws rather than producing a partial id.
         */
        override fun createFromParcel(`in`: Parcel): FavouriteIdImpl {
            return FavouriteIdImpl(
                `in`.readString() as String,
                MediaType.valueOf(`in`.readString() as String),
                SourceType.valueOf(`in`.readString() as String)
            )
        }

        override fun newArray(size: Int): Array<FavouriteIdImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavouriteIdImpl> = Creator()
    }
}
