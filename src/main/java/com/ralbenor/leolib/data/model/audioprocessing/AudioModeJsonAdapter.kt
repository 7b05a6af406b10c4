/*
 * Converts between JSON objects and AudioMode values with Moshi, using one shared adapter for each
 * value type: enum, boolean, float, int and string. fromJson matches each key against a fixed name
 * table, stores the value in a nullable local, and builds the AudioMode only after the object is
 * closed. The 21 constructor fields must be present. The six properties cpu, version, changestamp,
 * name, ussi and className may be absent. toJson writes every key in table order, so its output
 * carries all the names fromJson recognises.
 */
package com.ralbenor.leolib.data.model.audioprocessing

import com.ralbenor.leolib.data.model.enums.AudioModeType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Holds no mutable state besides its sub-adapters, so one instance can serve every AudioMode read
 * or write made through the Moshi it was built from.
 */
class AudioModeJsonAdapter(moshi: Moshi) : JsonAdapter<AudioMode>() {
    /**
     * The position of each name here is the index that selectName returns, and fromJson's branches
     * depend on it. For example, "trimLFE" is index 17 and fills trimLfe. Inserting or reordering
     * a name shifts every later branch, so this list and the when block must change together.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("audioMode", "selectable", "loudness", "virtualiser",
                    "voice", "voiceMax", "voiceMin", "voiceStep", "eqMax", "eqMin", "eqStep",
                    "eqBass", "eqMid", "eqTreble", "trimMax", "trimMin", "trimStep", "trimLFE",
                    "trimSurround", "trimHeight", "trimWidth", "cpu", "version", "changestamp",
                    "name", "ussi", "class")

    /**
     * Each sub-adapter is looked up once and shared by all fields of its type. The last argument
     * is only one of those fields' names, not the only field the adapter serves.
     */
    private val audioModeTypeAdapter: JsonAdapter<AudioModeType> =
            moshi.adapter(AudioModeType::class.java, emptySet(), "type")

    /**
     * Requests the primitive boolean class, so the adapter matches a non-null Kotlin Boolean. The
     * float and int adapters below do the same.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "selectable")

    private val floatAdapter: JsonAdapter<Float> =
            moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "voice")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "cpu")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "version")

    /**
     * Returns a fixed label that names the target type, for debugging output.
     */
    override fun toString(): String = StringBuilder(31).append("GeneratedJsonAdapter(AudioMode)").toString()

    /**
     * Reads one JSON object and rejects an explicit null for any known key. A missing required key
     * is reported only after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): AudioMode {
        reader.beginObject()
        // Every slot starts as null so that "key not seen yet" can be told apart from a parsed
        // value. A repeated key simply overwrites the earlier value.
        var type: AudioModeType? = null
        var selectable: Boolean? = null
        var loudness: Boolean? = null
        var virtualiser: Boolean? = null
        var voice: Float? = null
        var voiceMax: Float? = null
        var voiceMin: Float? = null
        var voiceStep: Float? = null
        var eqMax: Float? = null
        var eqMin: Float? = null
        var eqStep: Float? = null
        var eqBass: Float? = null
        var eqMid: Float? = null
        var eqTreble: Float? = null
        var trimMax: Float? = null
        var trimMin: Float? = null
        var trimStep: Float? = null
        var trimLfe: Float? = null
        var trimSurround: Float? = null
        var trimHeight: Float? = null
        var trimWidth: Float? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        // Keys may arrive in any order. Each branch reads exactly one value, so the reader stays
        // positioned on the next name.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so both the name and
                    // its value, including any nested object or array, must be skipped to keep
                    // reading.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // JSON key "audioMode" feeds the Kotlin property type. Errors name both, which
                    // is why the two strings differ here.
                    type = audioModeTypeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "audioMode", reader)
                }
                1 -> {
                    selectable = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("selectable", "selectable",
                            reader)
                }
                2 -> {
                    loudness = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("loudness", "loudness", reader)
                }
                3 -> {
                    virtualiser = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("virtualiser", "virtualiser",
                            reader)
                }
                4 -> {
                    voice = floatAdapter.fromJson(reader) ?: throw unexpectedNull("voice", "voice", reader)
                }
                5 -> {
                    voiceMax = floatAdapter.fromJson(reader) ?: throw unexpectedNull("voiceMax", "voiceMax", reader)
                }
                6 -> {
                    voiceMin = floatAdapter.fromJson(reader) ?: throw unexpectedNull("voiceMin", "voiceMin", reader)
                }
                7 -> {
                    voiceStep = floatAdapter.fromJson(reader) ?: throw unexpectedNull("voiceStep", "voiceStep", reader)
                }
                8 -> {
                    eqMax = floatAdapter.fromJson(reader) ?: throw unexpectedNull("eqMax", "eqMax", reader)
                }
                9 -> {
                    eqMin = floatAdapter.fromJson(reader) ?: throw unexpectedNull("eqMin", "eqMin", reader)
                }
                10 -> {
                    eqStep = floatAdapter.fromJson(reader) ?: throw unexpectedNull("eqStep", "eqStep", reader)
                }
                11 -> {
                    eqBass = floatAdapter.fromJson(reader) ?: throw unexpectedNull("eqBass", "eqBass", reader)
                }
                12 -> {
                    eqMid = floatAdapter.fromJson(reader) ?: throw unexpectedNull("eqMid", "eqMid", reader)
                }
                13 -> {
                    eqTreble = floatAdapter.fromJson(reader) ?: throw unexpectedNull("eqTreble", "eqTreble", reader)
                }
                14 -> {
                    trimMax = floatAdapter.fromJson(reader) ?: throw unexpectedNull("trimMax", "trimMax", reader)
                }
                15 -> {
                    trimMin = floatAdapter.fromJson(reader) ?: throw unexpectedNull("trimMin", "trimMin", reader)
                }
                16 -> {
                    trimStep = floatAdapter.fromJson(reader) ?: throw unexpectedNull("trimStep", "trimStep", reader)
                }
                17 -> {
                    // The JSON spelling is "trimLFE" while the property is trimLfe. Renaming
                    // either side means updating the options table, this branch, missingProperty
                    // and toJson.
                    trimLfe = floatAdapter.fromJson(reader) ?: throw unexpectedNull("trimLfe", "trimLFE", reader)
                }
                18 -> {
                    trimSurround = floatAdapter.fromJson(reader) ?: throw unexpectedNull("trimSurround", "trimSurround"
                            , reader)
                }
                19 -> {
                    trimHeight = floatAdapter.fromJson(reader) ?: throw unexpectedNull("trimHeight", "trimHeight",
                            reader)
                }
                20 -> {
                    trimWidth = floatAdapter.fromJson(reader) ?: throw unexpectedNull("trimWidth", "trimWidth", reader)
                }
                21 -> {
                    cpu = intAdapter.fromJson(reader) ?: throw unexpectedNull("cpu", "cpu", reader)
                }
                22 -> {
                    version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version", reader)
                }
                23 -> {
                    changestamp = intAdapter.fromJson(reader) ?: throw unexpectedNull("changestamp", "changestamp",
                            reader)
                }
                24 -> {
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                }
                25 -> {
                    ussi = stringAdapter.fromJson(reader) ?: throw unexpectedNull("ussi", "ussi", reader)
                }
                26 -> {
                    // "class" is the JSON key. It is stored as className, because class is a
                    // reserved word in Kotlin.
                    className = stringAdapter.fromJson(reader) ?: throw unexpectedNull("className", "class", reader)
                }
            }
        }
        // Closes the object before validation, so a missing-field error is raised with the reader
        // already past the whole object.
        reader.endObject()

        // The required fields are checked in constructor argument order, and the first absent one
        // throws. For example, a JSON object lacking both voice and eqMid reports voice.
        return AudioMode(
                type = type ?: throw missingProperty("type", "audioMode", reader),
                selectable = selectable ?: throw missingProperty("selectable", "selectable", reader),
                loudness = loudness ?: throw missingProperty("loudness", "loudness", reader),
                virtualiser = virtualiser ?: throw missingProperty("virtualiser", "virtualiser", reader),
                voice = voice ?: throw missingProperty("voice", "voice", reader),
                voiceMax = voiceMax ?: throw missingProperty("voiceMax", "voiceMax", reader),
                voiceMin = voiceMin ?: throw missingProperty("voiceMin", "voiceMin", reader),
                voiceStep = voiceStep ?: throw missingProperty("voiceStep", "voiceStep", reader),
                eqMax = eqMax ?: throw missingProperty("eqMax", "eqMax", reader),
                eqMin = eqMin ?: throw missingProperty("eqMin", "eqMin", reader),
                eqStep = eqStep ?: throw missingProperty("eqStep", "eqStep", reader),
                eqBass = eqBass ?: throw missingProperty("eqBass", "eqBass", reader),
                eqMid = eqMid ?: throw missingProperty("eqMid", "eqMid", reader),
                eqTreble = eqTreble ?: throw missingProperty("eqTreble", "eqTreble", reader),
                trimMax = trimMax ?: throw missingProperty("trimMax", "trimMax", reader),
                trimMin = trimMin ?: throw missingProperty("trimMin", "trimMin", reader),
                trimStep = trimStep ?: throw missingProperty("trimStep", "trimStep", reader),
                trimLfe = trimLfe ?: throw missingProperty("trimLfe", "trimLFE", reader),
                trimSurround = trimSurround ?: throw missingProperty("trimSurround", "trimSurround", reader),
                trimHeight = trimHeight ?: throw missingProperty("trimHeight", "trimHeight", reader),
                trimWidth = trimWidth ?: throw missingProperty("trimWidth", "trimWidth", reader)
        ).apply {
            // Inside apply, the bare name cpu resolves to the local variable, because locals win
            // over receiver members. The explicit this is therefore needed. When the key was
            // absent, the property keeps the value AudioMode itself gave it.
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            // Same pattern for "class": if it was omitted, className is left as constructed. If it
            // was present but null, the branch above has already thrown.
            this.className = className ?: this.className
        }
    }

    /**
     * Writes the 27 keys in the same order as the options table.
     */
    override fun toJson(writer: JsonWriter, value_: AudioMode?) {
        // This adapter does not accept a null AudioMode. Callers that need null support must wrap
        // it as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // run makes the writer the receiver, so each bare name(...) call below writes a key on
        // this writer.
        writer.run {
            name("audioMode")
            audioModeTypeAdapter.toJson(this, value_.type)
            name("selectable")
            booleanAdapter.toJson(this, value_.selectable)
            name("loudness")
            booleanAdapter.toJson(this, value_.loudness)
            name("virtualiser")
            booleanAdapter.toJson(this, value_.virtualiser)
            name("voice")
            floatAdapter.toJson(this, value_.voice)
            name("voiceMax")
            floatAdapter.toJson(this, value_.voiceMax)
            name("voiceMin")
            floatAdapter.toJson(this, value_.voiceMin)
            name("voiceStep")
            floatAdapter.toJson(this, value_.voiceStep)
            name("eqMax")
            floatAdapter.toJson(this, value_.eqMax)
            name("eqMin")
            floatAdapter.toJson(this, value_.eqMin)
            name("eqStep")
            floatAdapter.toJson(this, value_.eqStep)
            name("eqBass")
            floatAdapter.toJson(this, value_.eqBass)
            name("eqMid")
            floatAdapter.toJson(this, value_.eqMid)
            name("eqTreble")
            floatAdapter.toJson(this, value_.eqTreble)
            name("trimMax")
            floatAdapter.toJson(this, value_.trimMax)
            name("trimMin")
            floatAdapter.toJson(this, value_.trimMin)
            name("trimStep")
            floatAdapter.toJson(this, value_.trimStep)
            // Writes the "trimLFE" spelling, matching index 17 of the options table, so fromJson
            // can read the output back.
            name("trimLFE")
            floatAdapter.toJson(this, value_.trimLfe)
            name("trimSurround")
            floatAdapter.toJson(this, value_.trimSurround)
            name("trimHeight")
            floatAdapter.toJson(this, value_.trimHeight)
            name("trimWidth")
            floatAdapter.toJson(this, value_.trimWidth)
            name("cpu")
            // The optional properties are always written, so a parsed object written back out will
            // contain these keys even if the source JSON omitted them.
            intAdapter.toJson(this, value_.cpu)
            name("version")
            stringAdapter.toJson(this, value_.version)
            name("changestamp")
            intAdapter.toJson(this, value_.changestamp)
            name("name")
            stringAdapter.toJson(this, value_.name)
            name("ussi")
            stringAdapter.toJson(this, value_.ussi)
            // Emits "class", not "className", matching what fromJson expects for index 26.
            name("class")
            stringAdapter.toJson(this, value_.className)
        }
        // Each name call above is immediately followed by one value, which the writer requires
        // before the next name or before the object is closed.
        writer.endObject()
    }
}
