/*
 * Wraps a string as a PresetId that can be written to a Parcel: writeToParcel stores only value,
 * and Creator rebuilds the instance by reading that one string back.
 */
package com.ralbenor.naimproduct.implementations

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.PresetId

data class PresetIdImpl(override val value: String) : PresetId, Parcelable {
    companion object {
        /**
         * Android finds the Creator through this static CREATOR field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PresetIdImpl> = Creator()

        fun fromFavouriteUssi(ussi: String): PresetId {
            return PresetIdImpl(ussi)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    class Creator : Parcelable.Creator<PresetIdImpl> {
        /**
         * A null string read from the parcel makes !! throw.
         */
        override fun createFromParcel(parcel: Parcel): PresetIdImpl =
            PresetIdImpl(parcel.readString()!!)

        override fun newArray(size: Int): Array<PresetIdImpl?> = arrayOfNulls(size)
    }
}
