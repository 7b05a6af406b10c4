/*
 * Converts between JSON objects and UpdateEndpoint values for Moshi, and every property is read
 * and written as a nullable string. fromJson walks the object's keys, matches each one against the
 * fixed options table by index, and stores the value in a local that starts out null. It then
 * passes all 31 locals positionally to the UpdateEndpoint constructor. toJson writes the same 31
 * keys back in the same order. Both directions share one nullable-string adapter, so the table
 * order, the when branches and the write sequence must change together.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateEndpointJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateEndpoint>() {

    /**
     * Each name's position is the index that selectName returns, so it must line up with the
     * branches in fromJson: index 0 is "appCur", index 4 is "class" and index 30 is "stages".
     * Inserting a name in the middle moves every later index, so new names should go at the end
     * with a new branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appCur", "appNew", "appTgt", "changestamp", "class", "cpu", "downgradeEnable", "name", "percent", "phase", "rootfsCur", "rootfsNew", "rootfsTgt", "state", "statusCode", "ubootCur", "ubootNew", "ubootTgt", "updateAutomatic", "updateAvailable", "updateDate", "updateDesc", "updateForce", "updateInstalled", "updateInterval", "updateSource", "ussi", "version", "stageProgress", "stage", "stages")

    /**
     * A single adapter serves every field because all of them are String?. A JSON null gives null
     * instead of failing. The "appCur" argument is only the field name Moshi uses to label its
     * error messages, and it applies to this shared adapter as a whole.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "appCur")

    override fun toString(): String {
        // The capacity of 36 is the exact length of the result: "GeneratedJsonAdapter(" has 21
        // characters, "UpdateEndpoint" has 14 and ")" has 1, giving
        // "GeneratedJsonAdapter(UpdateEndpoint)".
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("UpdateEndpoint").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): UpdateEndpoint {
        // Every local starts as null, so any key missing from the JSON reaches the constructor as
        // null and no field is required.
        var appCur: String? = null
        var appNew: String? = null
        var appTgt: String? = null
        var changestamp: String? = null
        var classX: String? = null
        var cpu: String? = null
        var downgradeEnable: String? = null
        var name: String? = null
        var percent: String? = null
        var phase: String? = null
        var rootfsCur: String? = null
        var rootfsNew: String? = null
        var rootfsTgt: String? = null
        var state: String? = null
        var statusCode: String? = null
        var ubootCur: String? = null
        var ubootNew: String? = null
        var ubootTgt: String? = null
        var updateAutomatic: String? = null
        var updateAvailable: String? = null
        var updateDate: String? = null
        var updateDesc: String? = null
        var updateForce: String? = null
        var updateInstalled: String? = null
        var updateInterval: String? = null
        var updateSource: String? = null
        var ussi: String? = null
        var version: String? = null
        var stageProgress: String? = null
        var stage: String? = null
        var stages: String? = null
        // Fails if the next token is not an object; an array or a bare string is rejected here
        // before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a known key in options, or -1 for any other key. If a
            // key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys need both calls: skipName consumes the name and skipValue
                    // consumes its whole value, nested objects included, so the next hasNext sees
                    // the following key. For example, "extra": {"a": 1} is dropped entirely.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> appCur = nullableStringAdapter.fromJson(reader)
                1 -> appNew = nullableStringAdapter.fromJson(reader)
                2 -> appTgt = nullableStringAdapter.fromJson(reader)
                3 -> changestamp = nullableStringAdapter.fromJson(reader)
                // The JSON key "class" is stored in classX because class is a reserved word in
                // Kotlin.
                4 -> classX = nullableStringAdapter.fromJson(reader)
                5 -> cpu = nullableStringAdapter.fromJson(reader)
                6 -> downgradeEnable = nullableStringAdapter.fromJson(reader)
                7 -> name = nullableStringAdapter.fromJson(reader)
                8 -> percent = nullableStringAdapter.fromJson(reader)
                9 -> phase = nullableStringAdapter.fromJson(reader)
                10 -> rootfsCur = nullableStringAdapter.fromJson(reader)
                11 -> rootfsNew = nullableStringAdapter.fromJson(reader)
                12 -> rootfsTgt = nullableStringAdapter.fromJson(reader)
                13 -> state = nullableStringAdapter.fromJson(reader)
                14 -> statusCode = nullableStringAdapter.fromJson(reader)
                15 -> ubootCur = nullableStringAdapter.fromJson(reader)
                16 -> ubootNew = nullableStringAdapter.fromJson(reader)
                17 -> ubootTgt = nullableStringAdapter.fromJson(reader)
                18 -> updateAutomatic = nullableStringAdapter.fromJson(reader)
                19 -> updateAvailable = nullableStringAdapter.fromJson(reader)
                20 -> updateDate = nullableStringAdapter.fromJson(reader)
                21 -> updateDesc = nullableStringAdapter.fromJson(reader)
                22 -> updateForce = nullableStringAdapter.fromJson(reader)
                23 -> updateInstalled = nullableStringAdapter.fromJson(reader)
                24 -> updateInterval = nullableStringAdapter.fromJson(reader)
                25 -> updateSource = nullableStringAdapter.fromJson(reader)
                26 -> ussi = nullableStringAdapter.fromJson(reader)
                27 -> version = nullableStringAdapter.fromJson(reader)
                28 -> stageProgress = nullableStringAdapter.fromJson(reader)
                29 -> stage = nullableStringAdapter.fromJson(reader)
                30 -> stages = nullableStringAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace so that an enclosing adapter reading further finds the reader
        // positioned just past this object.
        reader.endObject()
        // The arguments are positional and all of type String?, so swapping two of them would
        // still compile and would silently exchange their values.
        return UpdateEndpoint(appCur, appNew, appTgt, changestamp, classX, cpu, downgradeEnable, name, percent, phase, rootfsCur, rootfsNew, rootfsTgt, state, statusCode, ubootCur, ubootNew, ubootTgt, updateAutomatic, updateAvailable, updateDate, updateDesc, updateForce, updateInstalled, updateInterval, updateSource, ussi, version, stageProgress, stage, stages)
    }

    /**
     * A null top-level value is rejected. Callers that need to write null have to wrap this
     * adapter with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateEndpoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null. With Moshi's default setting of
        // serializeNulls off, the writer drops a null value together with its name, so absent
        // properties are left out of the output.
        writer.beginObject()
        writer.name("appCur")
        nullableStringAdapter.toJson(writer, value_.appCur)
        writer.name("appNew")
        nullableStringAdapter.toJson(writer, value_.appNew)
        writer.name("appTgt")
        nullableStringAdapter.toJson(writer, value_.appTgt)
        writer.name("changestamp")
        nullableStringAdapter.toJson(writer, value_.changestamp)
        // classX goes back out under the JSON key "class", mirroring index 4 in fromJson.
        writer.name("class")
        nullableStringAdapter.toJson(writer, value_.classX)
        writer.name("cpu")
        nullableStringAdapter.toJson(writer, value_.cpu)
        writer.name("downgradeEnable")
        nullableStringAdapter.toJson(writer, value_.downgradeEnable)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("percent")
        nullableStringAdapter.toJson(writer, value_.percent)
        writer.name("phase")
        nullableStringAdapter.toJson(writer, value_.phase)
        writer.name("rootfsCur")
        nullableStringAdapter.toJson(writer, value_.rootfsCur)
        writer.name("rootfsNew")
        nullableStringAdapter.toJson(writer, value_.rootfsNew)
        writer.name("rootfsTgt")
        nullableStringAdapter.toJson(writer, value_.rootfsTgt)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.name("statusCode")
        nullableStringAdapter.toJson(writer, value_.statusCode)
        writer.name("ubootCur")
        nullableStringAdapter.toJson(writer, value_.ubootCur)
        writer.name("ubootNew")
        nullableStringAdapter.toJson(writer, value_.ubootNew)
        writer.name("ubootTgt")
        nullableStringAdapter.toJson(writer, value_.ubootTgt)
        writer.name("updateAutomatic")
        nullableStringAdapter.toJson(writer, value_.updateAutomatic)
        writer.name("updateAvailable")
        nullableStringAdapter.toJson(writer, value_.updateAvailable)
        writer.name("updateDate")
        nullableStringAdapter.toJson(writer, value_.updateDate)
        writer.name("updateDesc")
        nullableStringAdapter.toJson(writer, value_.updateDesc)
        writer.name("updateForce")
        nullableStringAdapter.toJson(writer, value_.updateForce)
        writer.name("updateInstalled")
        nullableStringAdapter.toJson(writer, value_.updateInstalled)
        writer.name("updateInterval")
        nullableStringAdapter.toJson(writer, value_.updateInterval)
        writer.name("updateSource")
        nullableStringAdapter.toJson(writer, value_.updateSource)
        writer.name("ussi")
        nullableStringAdapter.toJson(writer, value_.ussi)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("stageProgress")
        nullableStringAdapter.toJson(writer, value_.stageProgress)
        writer.name("stage")
        nullableStringAdapter.toJson(writer, value_.stage)
        writer.name("stages")
        nullableStringAdapter.toJson(writer, value_.stages)
        writer.endObject()
    }
}
