/*
 * Converts ProvisionedNaimProductsImpl.HiddenProduct to and from a JSON object with the keys
 * productId and timestamp. Each field's value is read and written by an adapter taken from the
 * Moshi instance passed in, so the JSON form of an id or a time is whatever those adapters
 * produce. This class only handles the object's keys, which fields are required, and how nulls are
 * treated.
 */
package com.ralbenor.nstream.provisioning

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.types.UnixTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ProvisionedNaimProductsImpl.HiddenProduct].
 */
class ProvisionedNaimProductsImpl_HiddenProductJsonAdapter(moshi: Moshi) :
        JsonAdapter<ProvisionedNaimProductsImpl.HiddenProduct>() {
    /**
     * Name order matters: selectName returns 0 for productId and 1 for timestamp, and the when
     * branches in fromJson rely on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "timestamp")

    private val productIdAdapter: JsonAdapter<ProductId> = moshi.adapter(ProductId::class.java, emptySet(), "productId")

    private val unixTimeAdapter: JsonAdapter<UnixTime> = moshi.adapter(UnixTime::class.java, emptySet(), "timestamp")

    override fun toString(): String {
            return StringBuilder(63)
                    .append("GeneratedJsonAdapter(").append("ProvisionedNaimProductsImpl.HiddenProduct")
                    .append(')')
                    .toString()
            }

    override fun fromJson(reader: JsonReader): ProvisionedNaimProductsImpl.HiddenProduct {
            // Both fields start null so that, after the loop, a key that never appeared can be
            // detected and reported as missing.
            var productId: ProductId? = null
            var timestamp: UnixTime? = null
        reader.beginObject()
        // Keys may arrive in any order, and if a key repeats, the later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    // A key that is present with an explicit JSON null fails at once with
                    // unexpectedNull instead of being treated as absent.
                    0 -> productId = productIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("productId", "productId", reader)
                    1 -> timestamp = unixTimeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        // Unknown keys are skipped together with their values, so extra fields in
                        // stored JSON do not break reading.
                        reader.skipValue()
                        }
                    }
                }
            reader.endObject()
        // Required fields are checked only after endObject, so an object that has productId but no
        // timestamp throws missingProperty for timestamp.
        return ProvisionedNaimProductsImpl.HiddenProduct(productId = productId ?:
            throw Util.missingProperty("productId", "productId", reader), timestamp =
                timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader))
        }

    override fun toJson(writer: JsonWriter, value_: ProvisionedNaimProductsImpl.HiddenProduct?) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Writes productId before timestamp, which matches the option order, although reading
            // accepts the keys in either order.
            writer.beginObject()
            writer.name("productId")
            productIdAdapter.toJson(writer, value_.productId)
            writer.name("timestamp")
            unixTimeAdapter.toJson(writer, value_.timestamp)
            writer.endObject()
    }
}
