/*
 * Builds platform id objects whose value packs a product id and a raw source id into one
 * newline-separated string, and splits such values back apart. Each factory returns a private data
 * class that implements the id interface and Parcelable. Each class's writeToParcel and its
 * CREATOR must handle the same fields in the same order. The unpack overloads work on any of these
 * ids by reading only the packed value string.
 */
package com.ralbenor.audiometadata.core

import android.os.Parcel
import android.os.Parcelable
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.SourceType

object NaimIdentifyBodger {

    /**
     * For example, productId.value "P1" and id "abc" give the value "P1\nabc"; folder defaults to
     * false, so a plain station id is assumed.
     */
    fun iRadioId(id: String, productId: ProductId, isFolder: Boolean = false): IRadioId = BodgeLeoIRadioId("${productId.value}\n$id", isFolder)

    /**
     * Data class equality covers value, folder and source, so the same packed value with a
     * different folder flag is a different id; source defaults to NAIM.
     */
    private data class BodgeLeoIRadioId(
        override val value: String,
        private val folder: Boolean = false,
        override val source: SourceType = SourceType.NAIM
    ) : IRadioId {

        override fun isFolder() = folder

        override fun describeContents(): Int {
            return 0
        }

        // Field order here is value, folder as 1 or 0, then the source enum name; createFromParcel
        // reads in exactly this order.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeInt(if (folder) 1 else 0)
            dest.writeString(source.name)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Parcelable.Creator<BodgeLeoIRadioId> = object : Parcelable.Creator<BodgeLeoIRadioId> {
                // Any nonzero int restores folder as true; a null string throws, and a name that
                // isn't a SourceType constant fails in valueOf.
                override fun createFromParcel(source: Parcel): BodgeLeoIRadioId =
                    BodgeLeoIRadioId(source.readString()!!, source.readInt() != 0, SourceType.valueOf(source.readString()!!))

                override fun newArray(size: Int): Array<BodgeLeoIRadioId?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Packs the same way as iRadioId but has no folder flag, so only value and source are
     * parcelled.
     */
    fun fmRadioId(id: String, productId: ProductId): FmRadioId = BodgeLeoFmId("${productId.value}\n$id")

    private data class BodgeLeoFmId(
        override val value: String,
        override val source: SourceType = SourceType.NAIM
    ) : FmRadioId {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Parcelable.Creator<BodgeLeoFmId> = object : Parcelable.Creator<BodgeLeoFmId> {
                override fun createFromParcel(source: Parcel): BodgeLeoFmId =
                    BodgeLeoFmId(source.readString()!!, SourceType.valueOf(source.readString()!!))

                override fun newArray(size: Int): Array<BodgeLeoFmId?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Same packing as fmRadioId; the DAB class differs only in the interface it implements.
     */
    fun dabRadioId(id: String, productId: ProductId): DabRadioId = BodgeLeoDabId("${productId.value}\n$id")

    private data class BodgeLeoDabId(
        override val value: String,
        override val source: SourceType = SourceType.NAIM
    ) : DabRadioId {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
            dest.writeString(source.name)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Parcelable.Creator<BodgeLeoDabId> = object : Parcelable.Creator<BodgeLeoDabId> {
                override fun createFromParcel(source: Parcel): BodgeLeoDabId =
                    BodgeLeoDabId(source.readString()!!, SourceType.valueOf(source.readString()!!))

                override fun newArray(size: Int): Array<BodgeLeoDabId?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Only the packed value is parcelled here, since this class declares no source field of its
     * own.
     */
    fun spotifyId(id: String, productId: ProductId): SpotifyId = BodgeSpotifyIdImpl("${productId.value}\n$id")

    private data class BodgeSpotifyIdImpl(
        override val value: String
    ) : SpotifyId {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
        }

        companion object {
            @Suppress("UNUSED")
            @JvmField
            val CREATOR: Parcelable.Creator<BodgeSpotifyIdImpl> = object : Parcelable.Creator<BodgeSpotifyIdImpl> {
                override fun createFromParcel(source: Parcel): BodgeSpotifyIdImpl =
                    BodgeSpotifyIdImpl(source.readString()!!)

                override fun newArray(size: Int): Array<BodgeSpotifyIdImpl?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Each overload reads only the value string, so it also accepts ids that these factories did
     * not build.
     */
    fun unpack(iRadioId: IRadioId): UnpackedId = unpack(iRadioId.value)
    fun unpack(dabId: DabRadioId): UnpackedId = unpack(dabId.value)
    fun unpack(fmRadioId: FmRadioId): UnpackedId = unpack(fmRadioId.value)
    fun unpack(spotifyId: SpotifyId): UnpackedId = unpack(spotifyId.value)

    // Packed values hold the product id and the raw id, separated by a newline.
    private fun unpack(id: String): UnpackedId {
        // For "P1\nabc" the first part "P1" becomes the ProductIdentity and the last part "abc"
        // the raw id; a value with no newline yields the whole string for both; a raw id that
        // itself contains a newline comes back as only its text after the last newline.
        val list = id.split('\n')
        return UnpackedId(list.last(), ProductIdentity(list.first()))
    }
}
