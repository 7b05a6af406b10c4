/*
 * Converts TrackDTO to and from a JSON object. fromJson reads each value with one shared String
 * adapter into a nullable local, so keys may arrive in any order, and it builds the TrackDTO only
 * after the object closes. A JSON null fails at once, while a missing key fails at construction.
 * toJson writes all nine keys, using "class" for className.
 */
package com.ralbenor.leolib.data.model.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackDTO>() {

    /**
     * The index order here must match the when branches in fromJson, so "track" is 0 and "class"
     * is 8. Reordering names without renumbering the branches would store values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("track",
        "uri",
        "artistName",
        "albumName",
        "artwork",
        "mimeType",
        "serverId",
        "name",
        "class")

    /**
     * One String adapter serves all nine fields, since each field is a String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "track")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TrackDTO").append(')')
    }

    /**
     * A null local means that key has not been seen yet, and if a key appears twice, the later
     * value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): TrackDTO {
        var track: String? = null
        var uri: String? = null
        var artistName: String? = null
        var albumName: String? = null
        var artwork: String? = null
        var mimeType: String? = null
        var serverId: String? = null
        var name: String? = null
        var className: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not listed.
            when (reader.selectName(options)) {
                // A JSON null here throws at once and names the key, so "track": null fails before
                // any later keys are read.
                0 -> track = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("track", "track", reader)
                1 -> uri = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uri", "uri", reader)
                2 -> artistName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("artistName", "artistName", reader)
                3 -> albumName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("albumName", "albumName", reader)
                4 -> artwork = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("artwork", "artwork", reader)
                5 -> mimeType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mimeType", "mimeType", reader)
                6 -> serverId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serverId", "serverId", reader)
                7 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                // The Kotlin name className and the JSON name "class" differ, so both are passed
                // for the error message.
                8 -> className = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("className", "class", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped along with their values, so extra fields in the
                    // input do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never seen leaves its local null and throws missingProperty; for example,
        // an object lacking "uri" fails here even if the other eight keys were read.
        return TrackDTO(
            track = track ?: throw Util.missingProperty("track", "track", reader),
                    uri = uri ?: throw Util.missingProperty("uri", "uri", reader),
                    artistName = artistName ?: throw Util.missingProperty("artistName",
                "artistName", reader), albumName = albumName ?: throw Util.missingProperty(
                "albumName", "albumName", reader), artwork = artwork ?: throw Util.missingProperty("artwork", "artwork",
                reader), mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mimeType",
                reader), serverId = serverId ?: throw Util.missingProperty("serverId", "serverId",
                reader), name = name ?: throw Util.missingProperty("name", "name", reader),
                    className = className ?: throw Util.missingProperty("className", "class",
                reader)
        )
    }

    /**
     * Keys are written in the same order as options, and className goes out under "class", so the
     * output reads back through fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: TrackDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("track")
        stringAdapter.toJson(writer, value_.track)
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.name("artistName")
        stringAdapter.toJson(writer, value_.artistName)
        writer.name("albumName")
        stringAdapter.toJson(writer, value_.albumName)
        writer.name("artwork")
        stringAdapter.toJson(writer, value_.artwork)
        writer.name("mimeType")
        stringAdapter.toJson(writer, value_.mimeType)
        writer.name("serverId")
        stringAdapter.toJson(writer, value_.serverId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}
