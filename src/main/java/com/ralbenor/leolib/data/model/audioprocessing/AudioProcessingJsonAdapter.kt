/*
 * Converts an AudioProcessing value to and from a JSON object through Moshi, mapping JSON keys
 * such as "auto", "current", "state" and "class" to differently named properties. Reading walks
 * the object once, matching each key against a fixed option table, storing each recognised value
 * in a nullable local and skipping unknown keys. It then builds the object from eleven required
 * values and copies in six optional ones only when they appeared. Writing emits all seventeen keys
 * in one fixed order. The nested child list is handled by whatever adapter Moshi supplies for
 * AudioModeItem lists.
 */
package com.ralbenor.leolib.data.model.audioprocessing

import com.ralbenor.leolib.data.model.enums.DspAccessState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AudioProcessingJsonAdapter(moshi: Moshi) : JsonAdapter<AudioProcessing>() {

    /**
     * The position of each name here is the index that selectName returns, so the branch numbers
     * in fromJson depend on this order; inserting or reordering a name without renumbering those
     * branches would route values into the wrong property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "auto",
            "distanceLSideWall",
            "distanceRSideWall",
            "distanceLListener",
            "distanceCentreFloor",
            "distanceCentreCeiling",
            "current",
            "state",
            "DSPFlashAccessFaults",
            "DSPRegisterAccessFailures",
            "children",
            "cpu",
            "version",
            "changestamp",
            "name",
            "ussi",
            "class"
        )

    /**
     * Reads and writes the "auto" flag as a primitive boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, setOf(), "autoSelectAudioMode")
    /**
     * One int adapter is shared by every integer key, both the five distances and the fault, cpu
     * and changestamp counts.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, setOf(), "distanceLSideWall")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, setOf(), "currentAudioMode")
    /**
     * How a DspAccessState is spelled in JSON is decided by the adapter Moshi supplies for that
     * type, not by this class.
     */
    private val dspAccesstateAdapter: JsonAdapter<DspAccessState> =
        moshi.adapter(DspAccessState::class.java, setOf(), "dspAccessState")
    /**
     * Built from a parameterized List<AudioModeItem> type so Moshi resolves the element adapter,
     * for example AudioProcessing_AudioModeItemJsonAdapter, for every child.
     */
    private val listAudiomodeItemAdapter: JsonAdapter<List<AudioProcessing.AudioModeItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AudioProcessing.AudioModeItem::class.java
            ),
            setOf(),
            "children"
        )


    /**
     * A fixed label naming the target type, useful when the adapter appears in logs or debugging
     * output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(${AudioProcessing::class.java.simpleName})"
    }

    /**
     * Requires the reader to be positioned at the start of an object, and consumes it through its
     * closing brace.
     */
    override fun fromJson(reader: JsonReader): AudioProcessing {
        // A null local means the key has not been seen yet, which is how missing keys are detected
        // after the loop.
        var autoSelectAudioMode: Boolean? = null
        var distanceLSideWall: Int? = null
        var distanceRSideWall: Int? = null
        var distanceLListener: Int? = null
        var distanceCentreFloor: Int? = null
        var distanceCentreCeiling: Int? = null
        var currentAudioMode: String? = null
        var dspAccessState: DspAccessState? = null
        var dspFlashAccessFaults: Int? = null
        var dspRegisterAccessFailures: Int? = null
        var children: List<AudioProcessing.AudioModeItem>? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for any key not
            // in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped so that the reader stays aligned
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present with a JSON null throws at once; if a key repeats, the
                // later value overwrites the earlier one.
                0 -> autoSelectAudioMode = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("autoSelectAudioMode", "auto", reader)
                1 -> distanceLSideWall = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("distanceLSideWall", "distanceLSideWall", reader)
                2 -> distanceRSideWall = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("distanceRSideWall", "distanceRSideWall", reader)
                3 -> distanceLListener = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("distanceLListener", "distanceLListener", reader)
                4 -> distanceCentreFloor = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("distanceCentreFloor", "distanceCentreFloor", reader)
                5 -> distanceCentreCeiling = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("distanceCentreCeiling", "distanceCentreCeiling", reader)
                6 -> currentAudioMode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currentAudioMode", "current", reader)
                7 -> dspAccessState = dspAccesstateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dspAccessState", "state", reader)
                8 -> dspFlashAccessFaults = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dspFlashAccessFaults", "DSPFlashAccessFaults", reader)
                9 -> dspRegisterAccessFailures = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dspRegisterAccessFailures", "DSPRegisterAccessFailures", reader)
                10 -> children = listAudiomodeItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("children", "children", reader)
                // cpu and the keys after it may be absent, but an explicit null for them is still
                // rejected rather than ignored.
                11 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                12 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)
                13 -> changestamp = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                14 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                15 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                16 -> className = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("className", "class", reader)
            }
        }
        // The object is closed before the required checks, so a missing key is reported only after
        // the whole object has been read.
        reader.endObject()
        // The first absent required key in this argument order throws; for example, an object with
        // all keys except "children" and "state" reports "state", because dspAccessState is
        // checked before children.
        return AudioProcessing(
            autoSelectAudioMode = autoSelectAudioMode ?: throw Util.missingProperty("autoSelectAudioMode", "auto", reader),
            distanceLSideWall = distanceLSideWall ?: throw Util.missingProperty("distanceLSideWall", "distanceLSideWall", reader),
            distanceRSideWall = distanceRSideWall ?: throw Util.missingProperty("distanceRSideWall", "distanceRSideWall", reader),
            distanceLListener = distanceLListener ?: throw Util.missingProperty("distanceLListener", "distanceLListener", reader),
            distanceCentreFloor = distanceCentreFloor ?: throw Util.missingProperty("distanceCentreFloor", "distanceCentreFloor", reader),
            distanceCentreCeiling = distanceCentreCeiling ?: throw Util.missingProperty("distanceCentreCeiling", "distanceCentreCeiling", reader),
            currentAudioMode = currentAudioMode ?: throw Util.missingProperty("currentAudioMode", "current", reader),
            dspAccessState = dspAccessState ?: throw Util.missingProperty("dspAccessState", "state", reader),
            dspFlashAccessFaults = dspFlashAccessFaults
                ?: throw Util.missingProperty("dspFlashAccessFaults", "DSPFlashAccessFaults", reader),
            dspRegisterAccessFailures = dspRegisterAccessFailures
                ?: throw Util.missingProperty("dspRegisterAccessFailures", "DSPRegisterAccessFailures", reader),
            children = children ?: throw Util.missingProperty("children", "children", reader)
        ).apply {
            // Optional values are assigned only when the key was read, so absent ones keep
            // whatever value AudioProcessing sets on construction.
            cpu?.let { this.cpu = it }
            version?.let { this.version = it }
            changestamp?.let { this.changestamp = it }
            name?.let { this.name = it }
            ussi?.let { this.ussi = it }
            className?.let { this.className = it }
        }
    }

    /**
     * Writes every property, including the optional ones, under the same JSON keys that fromJson
     * reads.
     */
    override fun toJson(writer: JsonWriter, value: AudioProcessing?) {
        // A null top-level value is rejected; callers that need to write null must use a nullSafe
        // wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The property autoSelectAudioMode is written under the short key "auto" so that the
        // output can be read back by fromJson.
        writer.name("auto")
        booleanAdapter.toJson(writer, value.autoSelectAudioMode)
        writer.name("distanceLSideWall")
        intAdapter.toJson(writer, value.distanceLSideWall)
        writer.name("distanceRSideWall")
        intAdapter.toJson(writer, value.distanceRSideWall)
        writer.name("distanceLListener")
        intAdapter.toJson(writer, value.distanceLListener)
        writer.name("distanceCentreFloor")
        intAdapter.toJson(writer, value.distanceCentreFloor)
        writer.name("distanceCentreCeiling")
        intAdapter.toJson(writer, value.distanceCentreCeiling)
        writer.name("current")
        stringAdapter.toJson(writer, value.currentAudioMode)
        writer.name("state")
        dspAccesstateAdapter.toJson(writer, value.dspAccessState)
        writer.name("DSPFlashAccessFaults")
        intAdapter.toJson(writer, value.dspFlashAccessFaults)
        writer.name("DSPRegisterAccessFailures")
        intAdapter.toJson(writer, value.dspRegisterAccessFailures)
        writer.name("children")
        listAudiomodeItemAdapter.toJson(writer, value.children)
        // The optional properties are written unconditionally, so how an unset value appears
        // depends on the value AudioProcessing holds and on the shared adapters.
        writer.name("cpu")
        intAdapter.toJson(writer, value.cpu)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("changestamp")
        intAdapter.toJson(writer, value.changestamp)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("ussi")
        stringAdapter.toJson(writer, value.ussi)
        writer.name("class")
        stringAdapter.toJson(writer, value.className)
        // Closes the object after the last key, "class", which carries the className property.
        writer.endObject()
    }

}
