/*
 * Wraps an alarm id string as a Parcelable AlarmId whose parcel form is just that one string,
 * written and read back in the same position.
 */
package com.ralbenor.nstream.device

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.AlarmId

data class AlarmIdentity(
    override val value: String
) : AlarmId, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AlarmIdentity> {
        /**
         * The read is non-null asserted, so a parcel holding a null string here throws instead of
         * building an identity.
         */
        override fun createFromParcel(parcel: Parcel) = AlarmIdentity(
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<AlarmIdentity>(size)
    }
}
