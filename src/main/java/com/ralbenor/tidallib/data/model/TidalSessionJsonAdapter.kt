/*
 * Reads and writes TidalSession as a JSON object with the keys sessionId, userId, countryCode,
 * channelId, parentId and client. Each value goes through a Moshi adapter that is resolved once in
 * the constructor. While reading, a bitmask records which keys appeared. If all six keys were
 * present, the primary constructor is called. Otherwise the synthetic defaults constructor is
 * found by reflection, cached, and called, so absent keys take the class's declared defaults.
 * Writing emits all six keys in a fixed order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TidalSessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TidalSession>() {
    /**
     * The index that selectName returns is the position in this list, and it must match the case
     * numbers in fromJson, so reordering this list means reordering those cases too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "userId",
            "countryCode", "channelId", "parentId", "client")

    /**
     * Shared by sessionId and countryCode, just as intAdapter below is shared by channelId and
     * parentId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "sessionId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "userId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "channelId")

    private val clientAdapter: JsonAdapter<TidalClient> = moshi.adapter(TidalClient::class.java,
            emptySet(), "client")

    @Volatile
    private var constructorRef: Constructor<TidalSession>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("TidalSession").append(')') }

    override fun fromJson(reader: JsonReader): TidalSession {
        // Bit n stays set while the nth option is absent, so starting from -1 (all bits set) marks
        // every parameter for its default until it is read.
        var localMask = -1
        var sessionId: String? = null
        // These are zero placeholders rather than null because the synthetic constructor takes
        // primitive long and int here. Passing null reflectively would fail, while a still-set
        // mask bit makes the constructor ignore the 0.
        var userId: Long? = 0L
        var countryCode: String? = null
        var channelId: Int? = 0
        var parentId: Int? = 0
        var client: TidalClient? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected for every key except client, and the
                    // thrown JsonDataException names the field and the reader's path.
                    sessionId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("sessionId", "sessionId", reader)
                    localMask = localMask and 1.inv()
                }
                1 -> {
                    userId = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("userId", "userId", reader)
                    localMask = localMask and 2.inv()
                }
                2 -> {
                    countryCode = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("countryCode", "countryCode", reader)
                    localMask = localMask and 4.inv()
                }
                3 -> {
                    channelId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("channelId", "channelId", reader)
                    localMask = localMask and 8.inv()
                }
                4 -> {
                    parentId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("parentId", "parentId", reader)
                    localMask = localMask and 16.inv()
                }
                5 -> {
                    // Client may be null. Reading an explicit null still clears bit 32, so that
                    // null replaces any default.
                    client = clientAdapter.fromJson(reader)
                    localMask = localMask and 32.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, when all six keys are present, bits 1 through 32 are cleared, which leaves
        // 0xffffffc0. If only sessionId and userId arrived, the mask is 0xfffffffc, and the else
        // branch marks countryCode, channelId, parentId and client for defaults.
        if (localMask == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TidalSession(
                sessionId = sessionId as String,
                userId = userId as Long,
                countryCode = countryCode as String,
                channelId = channelId as Int,
                parentId = parentId as Int,
                client = client
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    TidalSession::class.java.getDeclaredConstructor(
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    TidalClient::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the parameter order used in the lookup above, with the mask next
            // and a final null in the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                sessionId,
                userId,
                countryCode,
                channelId,
                parentId,
                client,
                localMask,
                null
            )
        }
    }

    /**
     * The mask is not kept, so every key is written, including values that were defaulted on read.
     */
    override fun toJson(writer: JsonWriter, value_: TidalSession?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionId")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.name("userId")
        longAdapter.toJson(writer, value_.userId)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("channelId")
        intAdapter.toJson(writer, value_.channelId)
        writer.name("parentId")
        intAdapter.toJson(writer, value_.parentId)
        writer.name("client")
        clientAdapter.toJson(writer, value_.client)
        writer.endObject()
    }
}
