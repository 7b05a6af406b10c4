/*
 * Converts Subscription to and from JSON with Moshi. fromJson reads each known key through a
 * nullable adapter and skips the rest. A missing key and an explicit null both yield null, so
 * parsing never fails for absent fields. toJson always writes both keys and emits null where a
 * field is null.
 */
package com.ralbenor.tidalsdk.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SubscriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Subscription>() {

    /**
     * Index 0 maps to offlineGracePeriod and index 1 maps to type in fromJson's branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offlineGracePeriod", "type")

    /**
     * The boxed Integer type lets a JSON null come back as a Kotlin null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "offlineGracePeriod")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Subscription").append(')')
    }

    override fun fromJson(reader: JsonReader): Subscription {
        var offlineGracePeriod: Int? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // Unlike required fields, there is no null check here, so {"type": "x"} gives
                // offlineGracePeriod as null.
                0 -> offlineGracePeriod = nullableIntAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Subscription(
            offlineGracePeriod = offlineGracePeriod,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value: Subscription?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offlineGracePeriod")
        nullableIntAdapter.toJson(writer, value.offlineGracePeriod)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
