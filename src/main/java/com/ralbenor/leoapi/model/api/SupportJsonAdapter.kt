/*
 * Reads and writes Support as a single-key object. fromJson keeps only the version value and skips
 * any other key, leaving version null when it is absent. toJson always emits version, and when it
 * is null the writer's null handling decides whether the key appears.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SupportJsonAdapter(moshi: Moshi) : JsonAdapter<Support>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "version")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Support)"
    }

    override fun fromJson(reader: JsonReader): Support {
        return reader.run {
            var version: String? = null

            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    // If the version key repeats, the last value wins.
                    0 -> version = this@SupportJsonAdapter.nullableStringAdapter.fromJson(this)
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            Support(
                    version = version
            )
        }
    }

    /**
     * A null value_ throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Support?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("version")
            this@SupportJsonAdapter.nullableStringAdapter.toJson(this, value_.version)
            endObject()
        }
    }
}
