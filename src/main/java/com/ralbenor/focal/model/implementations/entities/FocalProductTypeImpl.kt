/*
 * Holds a product type's identifier and six Int values and lets it travel through an Android
 * Parcel. writeToParcel and the nested Creator share one field order, with the identifier sent as
 * its name string.
 */
package com.ralbenor.focal.model.implementations.entities

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.focal.FocalProductType
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier

data class FocalProductTypeImpl(
    override val identifier: FocalProductTypeIdentifier,
    override val name: Int,
    override val image: Int,
    override val listImage: Int,
    override val ledOffImage: Int,
    override val ledDimImage: Int,
    override val ledBrightImage: Int,
) : FocalProductType {

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // createFromParcel reads the values back in exactly this order, so changing the order on
        // either side shifts every later value.
        dest.writeString(identifier.name)
        dest.writeInt(name)
        dest.writeInt(image)
        dest.writeInt(listImage)
        dest.writeInt(ledOffImage)
        dest.writeInt(ledDimImage)
        dest.writeInt(ledBrightImage)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<FocalProductTypeImpl> {
        /**
         * Throws if the string is null (because of !!) or if valueOf does not recognise the name.
         */
        override fun createFromParcel(parcel: Parcel) = FocalProductTypeImpl(
            identifier = FocalProductTypeIdentifier.valueOf(parcel.readString()!!),
            name = parcel.readInt(),
            image = parcel.readInt(),
            listImage = parcel.readInt(),
            ledOffImage = parcel.readInt(),
            ledDimImage = parcel.readInt(),
            ledBrightImage = parcel.readInt()
        )

        override fun newArray(size: Int): Array<FocalProductTypeImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field so Android finds CREATOR by that name when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FocalProductTypeImpl> = Creator()
    }
}
