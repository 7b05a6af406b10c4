/*
 * Reads and writes TidalTags as a JSON object with a single tags key that holds a list of strings.
 * Reading records whether tags appeared. If it did, the primary constructor receives the parsed
 * value. If not, a cached reflective call to the synthetic defaults constructor lets the class
 * supply its default list. Writing always emits the tags key.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TidalTagsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TidalTags>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tags")

    /**
     * Built from a parameterized List<String> type so that Moshi supplies a list adapter with
     * string elements.
     */
    private val tagsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "tags")

    @Volatile
    private var constructorRef: Constructor<TidalTags>? = null

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("TidalTags").append(')') }

    override fun fromJson(reader: JsonReader): TidalTags {
        var tags: List<String>? = null
        var localMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted and still clears the bit, so the result holds null
                    // rather than the default empty list.
                    tags = tagsAdapter.fromJson(reader)
                    localMask = localMask and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 1 is tracked. Present tags leave 0xfffffffe, and absent tags leave -1, which
        // the else branch passes as the mask so the default applies.
        return if (localMask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TidalTags(
                tags = tags
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    TidalTags::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                tags,
                localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TidalTags?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tags")
        tagsAdapter.toJson(writer, value_.tags)
        writer.endObject()
    }
}
