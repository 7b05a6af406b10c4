/*
 * Packs a station id and a product id into one IRadioId whose value is a two-element JSON array
 * string tagged SourceType.NAIM, and unpacks it again. The parcel carries that JSON string as is,
 * so unbodgeIRadioId also works on an id rebuilt from a parcel.
 */
package com.ralbenor.browser

import android.os.Parcel
import android.os.Parcelable
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import org.json.JSONArray

object UnitiIdentifyBodger {
    /**
     * For example, id "s1" with a product value of "p1" gives the value ["s1","p1"]. JSONArray
     * handles any quoting or escaping inside either string.
     */
    fun iRadioId(id: String, productId: ProductId): IRadioId {
        return IRadioIdImpl(
            idToJson(id, productId),
            SourceType.NAIM
        )
    }

    /**
     * Returns null instead of throwing when the value is not in the format that idToJson writes.
     */
    fun unbodgeIRadioId(id: IRadioId): Pair<String, ProductId>? {
        return jsonToId(id.value)
    }

    private fun idToJson(id: String, product: ProductId): String {
        val jsonArray = JSONArray()
        // Index 0 holds the station and index 1 holds the product, matching the indices that
        // jsonToId reads.
        jsonArray.put(0, id)
        jsonArray.put(1, product.value)
        return jsonArray.toString()
    }

    /**
     * Every exception is swallowed, so malformed JSON, a missing index, or a failure inside
     * ProductIdentity all give null.
     */
    private fun jsonToId(value: String): Pair<String, ProductId>? {
        try {
            val jsonArray = JSONArray(value)
            val stationId = jsonArray.getString(0)!!
            val productId = jsonArray.getString(1)
            val productIdentity = ProductIdentity(productId)
            return Pair(stationId, productIdentity)
        } catch (e: Exception) {
            // If something goes wrong, return null
            return null
        }
    }


    private data class IRadioIdImpl(
        override val value: String,
        override val source: SourceType
    ) : IRadioId, Parcelable {

        /**
         * Radio ids built here always report that they are not folders.
         */
        override fun isFolder() = false

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
            parcel.writeString(source.name)
        }

        companion object CREATOR : Parcelable.Creator<IRadioIdImpl> {
            override fun createFromParcel(parcel: Parcel): IRadioIdImpl {
                return IRadioIdImpl(parcel.readString()!!, SourceType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<IRadioIdImpl?> {
                return arrayOfNulls(size)
            }
        }

    }
}
