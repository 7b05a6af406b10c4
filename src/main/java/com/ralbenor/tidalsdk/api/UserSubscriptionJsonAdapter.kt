/*
 * Converts UserSubscription to and from JSON with Moshi, one field at a time. Reading matches each
 * object key against a fixed name table and hands its value to a per-type delegate adapter. It
 * builds the data class once the object closes. Writing emits all seven names in a fixed order
 * through the same delegates.
 */
package com.ralbenor.tidalsdk.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserSubscriptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserSubscription>() {
    /**
     * selectName returns a position in this list, so the indices 0 to 6 in fromJson must stay
     * aligned with these names.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "canGetTrial", "highestSoundQuality", "paymentType",
            "premiumAccess", "status", "subscription", "validUntil"
        )
    /**
     * The object type (java.lang.Boolean) is requested so this delegate can yield null rather than
     * a primitive; both Boolean fields share it.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canGetTrial")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "highestSoundQuality")
    private val nullableSubscriptionAdapter: JsonAdapter<Subscription?> =
        moshi.adapter(Subscription::class.java, emptySet(), "subscription")

    /**
     * Capacity 38 is the exact output length: 21 characters for the prefix, 16 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UserSubscription").append(')')
    }

    override fun fromJson(reader: JsonReader): UserSubscription {
        // Every local starts null, so a key missing from the JSON leaves that property null in the
        // result.
        var canGetTrial: Boolean? = null
        var highestSoundQuality: String? = null
        var paymentType: String? = null
        var premiumAccess: Boolean? = null
        var status: String? = null
        var subscription: Subscription? = null
        var validUntil: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options; the name and its whole value, even a nested
            // object, are skipped so unknown keys do not break parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> canGetTrial = nullableBooleanAdapter.fromJson(reader)
                1 -> highestSoundQuality = nullableStringAdapter.fromJson(reader)
                2 -> paymentType = nullableStringAdapter.fromJson(reader)
                3 -> premiumAccess = nullableBooleanAdapter.fromJson(reader)
                4 -> status = nullableStringAdapter.fromJson(reader)
                5 -> subscription = nullableSubscriptionAdapter.fromJson(reader)
                6 -> validUntil = nullableStringAdapter.fromJson(reader)
                else -> {
                }
            }
        }
        reader.endObject()
        return UserSubscription(
            canGetTrial, highestSoundQuality, paymentType, premiumAccess, status, subscription, validUntil
        )
    }

    override fun toJson(writer: JsonWriter, value: UserSubscription?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("canGetTrial")
        nullableBooleanAdapter.toJson(writer, value.canGetTrial)
        writer.name("highestSoundQuality")
        nullableStringAdapter.toJson(writer, value.highestSoundQuality)
        writer.name("paymentType")
        nullableStringAdapter.toJson(writer, value.paymentType)
        writer.name("premiumAccess")
        nullableBooleanAdapter.toJson(writer, value.premiumAccess)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("subscription")
        nullableSubscriptionAdapter.toJson(writer, value.subscription)
        writer.name("validUntil")
        nullableStringAdapter.toJson(writer, value.validUntil)
        writer.endObject()
    }
}
