/*
 * Converts an AudioProcessing.AudioModeItem to and from a JSON object through Moshi, using the
 * same read-then-construct pattern as the parent adapter. Only "selectable" is required; "name",
 * "ussi" and "class" are optional and applied after construction when present.
 */
package com.ralbenor.leolib.data.model.audioprocessing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AudioProcessing_AudioModeItemJsonAdapter(moshi: Moshi) : JsonAdapter<AudioProcessing.AudioModeItem>() {

    /**
     * The index of each name here matches a branch number in fromJson, so this order and those
     * branches must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("selectable", "name", "ussi", "class")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, setOf(), "selectable")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "name")

    override fun toString(): String {
        return "GeneratedJsonAdapter(AudioProcessing.AudioModeItem)"
    }

    /**
     * Reads one child object from the parent's "children" array, or any other position where an
     * AudioModeItem is expected.
     */
    override fun fromJson(reader: JsonReader): AudioProcessing.AudioModeItem {
        var selectable: Boolean? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for any known key throws, even for the optional keys.
                0 -> selectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "selectable",
                    "selectable",
                    reader
                )
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> ussi =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                3 -> className =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
            }
        }
        reader.endObject()
        // The only constructor argument is selectable; an object without it fails here, after the
        // whole object has been consumed.
        return AudioProcessing.AudioModeItem(selectable = selectable
            ?: throw Util.missingProperty("selectable", "selectable", reader)).apply {
            // Name, ussi and className overwrite the constructed values only when their keys were
            // present in the JSON.
            name?.let { this.name = it }
            ussi?.let { this.ussi = it }
            className?.let { this.className = it }
        }
    }

    /**
     * Emits all four keys in a fixed order, with className written under the JSON key "class".
     */
    override fun toJson(writer: JsonWriter, value: AudioProcessing.AudioModeItem?) {
        // As in the parent adapter, a null item must be handled by a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("selectable")
        booleanAdapter.toJson(writer, value.selectable)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value.className)
        writer.endObject()
    }

}
