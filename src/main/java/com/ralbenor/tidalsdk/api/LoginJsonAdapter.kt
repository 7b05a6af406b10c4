/*
 * Converts Login to and from JSON with Moshi. fromJson walks the object's keys once and matches
 * each against a fixed option list. It hands each value to a shared String or Int adapter, then
 * checks after the loop that all three fields appeared. toJson writes the same three keys in a
 * fixed order.
 */
package com.ralbenor.tidalsdk.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LoginJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Login>() {

    /**
     * The option indexes 0, 1 and 2 follow this key order and must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("countryCode", "sessionId",
            "userId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "countryCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "userId")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Login").append(')')
    }

    override fun fromJson(reader: JsonReader): Login {
        var countryCode: String? = null
        var sessionId: String? = null
        var userId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key outside options, and those keys are skipped so
            // extra fields do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws right away, while an absent key is only caught
                // after the loop.
                0 -> countryCode = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("countryCode", "countryCode", reader)
                1 -> sessionId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sessionId", "sessionId", reader)
                2 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "userId", reader)
            }
        }
        reader.endObject()
        // A key missing from the object throws here, and a repeated key keeps its last value.
        return Login(
            countryCode = countryCode ?: throw Util.missingProperty("countryCode", "countryCode",
                    reader),
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Login?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written as countryCode, sessionId, then userId, and none can be null.
        writer.beginObject()
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("sessionId")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("userId")
        intAdapter.toJson(writer, value.userId)
        writer.endObject()
    }
}
