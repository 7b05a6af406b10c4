/*
 * Reads and writes TidalDescription as a JSON object with source, text and summary keys. fromJson
 * walks the object once, stores each matched value in a local and clears one bit of a mask per key
 * seen. The mask then picks between the plain constructor and Kotlin's defaults constructor, which
 * is looked up by reflection once and cached in constructorRef. toJson writes all three keys in a
 * fixed order.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TidalDescriptionJsonAdapter(moshi: Moshi) : JsonAdapter<TidalDescription>() {
    /**
     * The position of each key is the index selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("source", "text", "summary")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "source")

    @Volatile private var constructorRef: Constructor<TidalDescription>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TidalDescription)".length.let { "GeneratedJsonAdapter(TidalDescription)" }

    override fun fromJson(reader: JsonReader): TidalDescription? {
        return reader.run {
            beginObject()
            var source: String? = null
            var text: String? = null
            var summary: String? = null
            // Starts with all bits set, where a set bit means that parameter takes its default;
            // bits 0, 1 and 2 stand for source, text and summary.
            var mask = -1
            while (hasNext()) {
                // Unknown keys give -1 and are skipped, and a repeated key overwrites the earlier
                // value.
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    0 -> {
                        // An explicit JSON null is an error here, not the same as an absent key.
                        source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
                        mask = mask and 0b001.inv()
                    }
                    1 -> {
                        text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                        mask = mask and 0b010.inv()
                    }
                    2 -> {
                        summary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary", "summary", reader)
                        mask = mask and 0b100.inv()
                    }
                }
            }
            endObject()
            // All three properties were present: use the primary constructor
            if (mask == 0xfffffff8.toInt())
                TidalDescription(source!!, text!!, summary!!)
            else {
                // Example: with only text present the mask is 0xfffffffd, so source and summary
                // fall back to empty strings; the trailing null fills the marker parameter.
                val localConstructor = constructorRef ?: TidalDescription::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                localConstructor.newInstance(source, text, summary, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: TidalDescription?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("source")
            stringAdapter.toJson(writer, value.source)
            name("text")
            stringAdapter.toJson(writer, value.text)
            name("summary")
            stringAdapter.toJson(writer, value.summary)
            endObject()
        }
    }

}
