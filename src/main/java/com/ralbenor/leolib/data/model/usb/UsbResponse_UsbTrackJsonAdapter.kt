/*
 * Converts JSON objects to and from UsbResponse.UsbTrack with Moshi, using its single "artwork"
 * key. fromJson uses a mask to track whether the key appeared. If it did, fromJson calls the
 * constructor directly; otherwise it uses a reflected defaults constructor, cached in
 * constructorRef, so artwork takes its declared default. toJson writes the field back out.
 */
package com.ralbenor.leolib.data.model.usb

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UsbResponse_UsbTrackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UsbResponse.UsbTrack>() {
    private val options: JsonReader.Options = JsonReader.Options.of("artwork")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "artwork")

    @Volatile
    private var constructorRef: Constructor<UsbResponse.UsbTrack>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UsbResponse.UsbTrack)"

    override fun fromJson(reader: JsonReader): UsbResponse.UsbTrack {
        var artwork: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for artwork throws rather than using the default.
                    artwork = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("artwork", "artwork", reader)
                    // Assigning the mask instead of clearing a bit gives the same result because
                    // there is only one field.
                    mask0 = 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key was absent, mask0 is still -1 and the reflective constructor is used.
        return if (mask0 == 0xfffffffe.toInt()) {
            UsbResponse.UsbTrack(
                artwork = artwork!!
            )
        } else {
            val localConstructor: Constructor<UsbResponse.UsbTrack> =
                this.constructorRef ?: UsbResponse.UsbTrack::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The set bit in mask0 makes the constructor use the default for artwork.
            localConstructor.newInstance(
                artwork,
                mask0,
                null
            )
        }
    }

    /**
     * Null values throw; callers wrap the adapter with nullSafe() to allow them.
     */
    override fun toJson(writer: JsonWriter, value_: UsbResponse.UsbTrack?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("artwork")
        stringAdapter.toJson(writer, value_.artwork)
        writer.endObject()
    }
}
