/*
 * Moshi adapter that writes a ProductId as its plain string value and reads a JSON string back
 * into a ProductIdentity.
 */
package com.ralbenor.discovery

import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.ProductId
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class ProductIdentityAdapter {
    @ToJson
    fun toJson(value: ProductId): String = value.value

    @FromJson
    fun fromJson(reader: JsonReader): ProductId = ProductIdentity(reader.nextString())
}
