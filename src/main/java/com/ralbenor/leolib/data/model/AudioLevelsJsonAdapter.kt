/*
 * Reads and writes AudioLevels as JSON with Moshi, including cpu, version, changestamp, name, ussi
 * and class, which the constructor does not take. fromJson stores each recognized field in a local
 * and records in a bitmask which of the five constructor properties appeared. It then calls either
 * the primary constructor or the synthetic defaults constructor, so absent properties get their
 * Kotlin defaults. The remaining fields are assigned after construction, and only when present.
 * toJson writes every key on each call, and constructorRef caches the reflective constructor
 * across calls.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.model.enums.VolumeMode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class AudioLevelsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AudioLevels>() {

    @Volatile
    private var constructorRef: Constructor<AudioLevels>? = null

    /**
     * selectName returns the position of the matched name in this list, and the when branches in
     * fromJson depend on these positions, so the order must not change.
     */
    private val options = JsonReader.Options.of(
        "volume",
        "balance",
        "headphoneDetect",
        "mute",
        "mode",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "volume")
    /**
     * The boxed Integer type is used so that balance, unlike the other fields, accepts a JSON null
     * instead of throwing unexpectedNull.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "balance")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "headphoneDetect")
    private val volumeModeAdapter: JsonAdapter<VolumeMode> = moshi.adapter(VolumeMode::class.java, emptySet(), "mode")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): AudioLevels {
        // Non-null presets matter because the defaults constructor takes primitive int and
        // boolean, which reflection cannot fill from null; when a mask bit marks the property
        // absent, the preset value is ignored.
        var volume: Int? = 0
        var balance: Int? = null
        var headphoneDetect: Boolean? = false
        var mute: Boolean? = false
        var mode: VolumeMode? = null
        var cpu: Int? = null
        var version: String? = null
        var changeStamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var clazz: String? = null
        // Starts with all bits set; reading volume, balance, headphoneDetect, mute or mode clears
        // bit 1, 2, 4, 8 or 16.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their values so that parsing continues.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    volume = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("volume", "volume", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    balance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    headphoneDetect = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("headphoneDetect", "headphoneDetect", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    mute = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("mute", "mute", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    mode = volumeModeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("mode", "mode", reader)
                    mask0 = mask0 and 16.inv()
                }
                // These fields are not constructor parameters, so they leave the mask unchanged.
                5 -> cpu = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                6 -> version = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "version", reader)
                7 -> changeStamp = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                8 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                9 -> ussi = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                10 -> clazz = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("className", "class", reader)
            }
        }
        reader.endObject()
        // Only when all five properties were read are the low five bits cleared; for example, JSON
        // with just volume and mute gives 0xfffffff6 and takes the defaults path.
        if (mask0 == 0xffffffe0.toInt()) {
            // Every bit cleared means every non-null property was assigned, so these assertions
            // cannot fail; balance stays nullable.
            val result = AudioLevels(volume!!, balance, headphoneDetect!!, mute!!, mode!!)
            // An absent field keeps whatever value the new object already has.
            result.cpu = cpu ?: result.cpu
            result.version = version ?: result.version
            result.changestamp = changeStamp ?: result.changestamp
            result.name = name ?: result.name
            result.ussi = ussi ?: result.ussi
            result.className = clazz ?: result.className
            return result
        } else {
            // The signature is the five property types, then an int mask whose set bits mark
            // parameters to replace with defaults, then the marker type.
            val localConstructor = constructorRef ?:
                    AudioLevels::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaObjectType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        VolumeMode::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }
            // null fills the marker slot.
            val result = localConstructor.newInstance(
                volume, balance, headphoneDetect, mute, mode, mask0, null
            )
            result.cpu = cpu ?: result.cpu
            result.version = version ?: result.version
            result.changestamp = changeStamp ?: result.changestamp
            result.name = name ?: result.name
            result.ussi = ussi ?: result.ussi
            result.className = clazz ?: result.className
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: AudioLevels?) {
        // A null object is rejected; callers wanting null output must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("volume")
        intAdapter.toJson(writer, value_.volume)
        writer.name("balance")
        nullableIntAdapter.toJson(writer, value_.balance)
        writer.name("headphoneDetect")
        booleanAdapter.toJson(writer, value_.headphoneDetect)
        writer.name("mute")
        booleanAdapter.toJson(writer, value_.mute)
        writer.name("mode")
        volumeModeAdapter.toJson(writer, value_.mode)
        writer.name("cpu")
        intAdapter.toJson(writer, value_.cpu)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("changestamp")
        intAdapter.toJson(writer, value_.changestamp)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value_.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AudioLevels)"
}
