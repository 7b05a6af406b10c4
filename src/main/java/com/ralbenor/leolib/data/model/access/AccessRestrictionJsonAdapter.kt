/*
 * Reads and writes one AccessRestriction as a JSON object whose string keys endpoint, name and
 * permissions all pass through one shared String adapter. fromJson records in a bit mask which
 * keys it saw. It then uses the plain constructor when all three arrived, or a reflective
 * constructor that takes the mask otherwise. toJson writes all three keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.access

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessRestrictionJsonAdapter(moshi: Moshi) : JsonAdapter<AccessRestriction>() {
    /**
     * selectName returns this key's index, 0 to 2, or -1 for any other key; the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("endpoint", "name", "permissions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "endpoint")

    /**
     * Looked up on the first read that lacks a key, then reused so later reads skip the
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<AccessRestriction>? = null

    override fun toString(): String {
        return StringBuilder(39).apply {
            append("GeneratedJsonAdapter(AccessRestriction)")
        }.toString()
    }

    override fun fromJson(reader: JsonReader): AccessRestriction {
        reader.beginObject()

        var endpoint: String? = null
        var name: String? = null
        var permissions: String? = null

        // Starts with every bit set, and each key found clears its own bit (endpoint 1, name 2,
        // permissions 4), so a set bit marks an absent value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    endpoint = stringAdapter.fromJson(reader)
                    if (endpoint == null) {
                        throw Util.unexpectedNull("endpoint", "endpoint", reader)
                    }
                    mask = mask and 1.inv()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask = mask and 2.inv()
                }

                2 -> {
                    permissions = stringAdapter.fromJson(reader)
                    if (permissions == null) {
                        throw Util.unexpectedNull("permissions", "permissions", reader)
                    }
                    mask = mask and 4.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -8 is -1 with the low three bits cleared, so all keys were read and the assertions below
        // cannot fail.
        if (mask == -8) {
            return AccessRestriction(
                endpoint = endpoint!!,
                name = name!!,
                permissions = permissions!!
            )
        } else {
            var localConstructor: Constructor<AccessRestriction>? = this.constructorRef
            if (localConstructor == null) {
                localConstructor = AccessRestriction::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // The mask and a marker slot go to Kotlin's default-argument constructor, where set
            // bits select defaults; with only endpoint and name present the mask is -1 & ~1 & ~2 =
            // -4, leaving permissions to its default.
            return localConstructor.newInstance(endpoint, name, permissions, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AccessRestriction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("endpoint")
        stringAdapter.toJson(writer, value.endpoint)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("permissions")
        stringAdapter.toJson(writer, value.permissions)

        writer.endObject()
    }
}
