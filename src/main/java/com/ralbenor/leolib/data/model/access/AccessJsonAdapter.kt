/*
 * Converts between a JSON object and an Access instance with Moshi, reading and writing 23 boolean
 * flags plus six further fields: cpu, version, changestamp, name, ussi and className (JSON key
 * "class"). fromJson matches each key against the options table, stores the decoded value in a
 * local variable and, for the booleans, records in a bit mask which constructor parameters were
 * seen. The mask then picks between calling the Access constructor directly and calling Kotlin's
 * synthetic defaults constructor by reflection, which is looked up once and cached. The six other
 * fields are not constructor parameters: they are assigned on the built object afterwards, and
 * only when the JSON supplied them. toJson writes every field back in one fixed key order.
 */
package com.ralbenor.leolib.data.model.access

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Gets three delegate adapters from the Moshi instance it is given, and uses them for every field
 * it reads or writes.
 */
class AccessJsonAdapter(moshi: Moshi) : JsonAdapter<Access>() {
    /**
     * The position of each name in this table is the index that selectName returns, and fromJson's
     * when branches and mask bits depend on that order. Indices 0..22 are the boolean constructor
     * parameters, in the same order as the Access constructor. Indices 23..28 are set after
     * construction. Reordering or inserting a name means renumbering both the branches and the
     * mask constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("secureMode", "webclientDisable",
            "nsdkAPIDisable", "globalProtection", "systemProtection", "sdkRemoteAccess", "levelsBalanceProtection",
            "levelsVolumeProtection", "levelsMaxVolProtection", "inputRenameProtection", "inputTrimProtection",
            "inputDisableProtection", "outputLoudnessProtection", "outputMaxVolumeProtection", "networkNameProtection",
            "nightModeProtection", "firmwareUpdateProtection", "appSettingsProtection", "appMultiroomProtection",
            "appPresetsRadioProtection", "appPresetsTIDALProtection", "appUPnPPlaylistsProtection",
            "appCustomRoomImageProtection", "cpu", "version", "changestamp", "name", "ussi", "class")

    /**
     * A single boolean adapter serves all 23 flags, even though it is requested under the name
     * "secureMode". The int and string adapters are shared across their fields in the same way.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet<Annotation>(), "secureMode")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet<Annotation>(), "cpu")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "version")

    /**
     * Cache for the reflective defaults constructor, filled on the first parse that lacks a flag.
     * Two threads may both look it up at once, but they find the same constructor, so the later
     * write just replaces an equal value.
     */
    @Volatile
    private var constructorRef : Constructor<Access>? = null

    /**
     * The capacity 28 is the exact length of the resulting text, "GeneratedJsonAdapter(Access)".
     */
    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter(").append("Access").append(')')
        }
    }

    /**
     * Consumes exactly one JSON object from reader and returns a new Access. It throws if any
     * known key carries an explicit JSON null, or if the reader's structural calls fail. Absent
     * keys fall back to Access's defaults, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader) : Access {
        // Each cleared bit marks a constructor parameter that was present in the JSON.
        var mask = -1
        // The flags start as false rather than null, so the later !! can never throw. For absent
        // flags this false is only a placeholder that the defaults constructor replaces, guided by
        // the mask.
        var secureMode : Boolean? = false
        var nsdkAPIDisable : Boolean? = false
        var globalProtection : Boolean? = false
        var systemProtection : Boolean? = false
        var sdkRemoteAccess : Boolean? = false
        var levelsBalanceProtection : Boolean? = false
        var levelsVolumeProtection : Boolean? = false
        var levelsMaxVolProtection : Boolean? = false
        var inputRenameProtection : Boolean? = false
        var inputTrimProtection : Boolean? = false
        var inputDisableProtection : Boolean? = false
        var outputLoudnessProtection : Boolean? = false
        var outputMaxVolumeProtection : Boolean? = false
        var networkNameProtection : Boolean? = false
        var nightModeProtection : Boolean? = false
        var firmwareUpdateProtection : Boolean? = false
        var appSettingsProtection : Boolean? = false
        var appMultiroomProtection : Boolean? = false
        var appPresetsRadioProtection : Boolean? = false
        var appPresetsTIDALProtection : Boolean? = false
        var appUPnPPlaylistsProtection : Boolean? = false
        var appCustomRoomImageProtection : Boolean? = false
        var webclientDisable : Boolean? = false

        // These six fields are not in the mask. Null here means the key was absent, which tells
        // the apply block to keep the value the constructor set.
        var cpu : Int? = null
        var version : String? = null
        var changestamp : Int? = null
        var name : String? = null
        var ussi : String? = null
        var className : String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 for any other
            // key.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null raises unexpectedNull with the property name and JSON
                    // name. That is different from an absent key, which leaves the default in
                    // place.
                    secureMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secureMode",
                            "secureMode", reader)
                    // Clears bit 0 only. For example, if secureMode is the only key, mask ends as
                    // 0xfffffffe. If a key repeats, the last value wins and clearing the bit again
                    // changes nothing.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    webclientDisable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webclientDisable",
                            "webclientDisable", reader)
                    // Bit n belongs to options index n and to constructor parameter n: here index
                    // 1, webclientDisable, clears bit 1.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    nsdkAPIDisable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nsdkAPIDisable",
                            "nsdkAPIDisable", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    globalProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("globalProtection",
                            "globalProtection", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    systemProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systemProtection",
                            "systemProtection", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    sdkRemoteAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkRemoteAccess",
                            "sdkRemoteAccess", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    levelsBalanceProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("levelsBalanceProtection",
                            "levelsBalanceProtection", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    levelsVolumeProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("levelsVolumeProtection",
                            "levelsVolumeProtection", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    levelsMaxVolProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("levelsMaxVolProtection",
                            "levelsMaxVolProtection", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    inputRenameProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inputRenameProtection",
                            "inputRenameProtection", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    inputTrimProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inputTrimProtection",
                            "inputTrimProtection", reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    inputDisableProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inputDisableProtection",
                            "inputDisableProtection", reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    outputLoudnessProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("outputLoudnessProtection",
                            "outputLoudnessProtection", reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    outputMaxVolumeProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("outputMaxVolumeProtection",
                            "outputMaxVolumeProtection", reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    networkNameProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkNameProtection",
                            "networkNameProtection", reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    nightModeProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nightModeProtection",
                            "nightModeProtection", reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    firmwareUpdateProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firmwareUpdateProtection",
                            "firmwareUpdateProtection", reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    appSettingsProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appSettingsProtection",
                            "appSettingsProtection", reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                18 -> {
                    appMultiroomProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appMultiroomProtection",
                            "appMultiroomProtection", reader)
                    mask = mask and 0xfffbffff.toInt()
                }
                19 -> {
                    appPresetsRadioProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appPresetsRadioProtection",
                            "appPresetsRadioProtection", reader)
                    mask = mask and 0xfff7ffff.toInt()
                }
                20 -> {
                    appPresetsTIDALProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appPresetsTIDALProtection",
                            "appPresetsTIDALProtection", reader)
                    mask = mask and 0xffefffff.toInt()
                }
                21 -> {
                    appUPnPPlaylistsProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appUPnPPlaylistsProtection",
                            "appUPnPPlaylistsProtection", reader)
                    mask = mask and 0xffdfffff.toInt()
                }
                22 -> {
                    appCustomRoomImageProtection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appCustomRoomImageProtection",
                            "appCustomRoomImageProtection", reader)
                    mask = mask and 0xffbfffff.toInt()
                }
                // Indices 23 to 28 touch no mask bit, because these fields are applied after
                // construction and not passed to any constructor.
                23 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                24 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                25 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                26 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                27 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                // The JSON key "class" fills the className property. The first argument names the
                // property in the error and the second names the JSON key.
                28 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
                -1 -> {
                    // Unknown keys are dropped, name and value, so extra fields from the server do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Fails if the object is not properly closed. The decoded values are only used after this
        // succeeds.
        reader.endObject()

        // Once all 23 flags are seen, bits 0..22 are cleared and only the upper nine bits stay
        // set, giving 0xff800000. If even one flag is missing, say bit 4, the mask is 0xff800010
        // and the reflective path is taken.
        val result : Access
        // All 23 constructor parameters were present: call the constructor directly.
        if (mask == 0xff800000.toInt()) {
            // Every flag was read from the JSON here, so each !! unwraps a real value.
            result = Access(
                    secureMode = secureMode!!, webclientDisable = webclientDisable!!,
                    nsdkAPIDisable = nsdkAPIDisable!!, globalProtection = globalProtection!!,
                    systemProtection = systemProtection!!, sdkRemoteAccess = sdkRemoteAccess!!,
                    levelsBalanceProtection = levelsBalanceProtection!!, levelsVolumeProtection = levelsVolumeProtection!!,
                    levelsMaxVolProtection = levelsMaxVolProtection!!, inputRenameProtection = inputRenameProtection!!,
                    inputTrimProtection = inputTrimProtection!!, inputDisableProtection = inputDisableProtection!!,
                    outputLoudnessProtection = outputLoudnessProtection!!, outputMaxVolumeProtection = outputMaxVolumeProtection!!,
                    networkNameProtection = networkNameProtection!!, nightModeProtection = nightModeProtection!!,
                    firmwareUpdateProtection = firmwareUpdateProtection!!, appSettingsProtection = appSettingsProtection!!,
                    appMultiroomProtection = appMultiroomProtection!!, appPresetsRadioProtection  = appPresetsRadioProtection!!,
                    appPresetsTIDALProtection = appPresetsTIDALProtection!!, appUPnPPlaylistsProtection = appUPnPPlaylistsProtection!!,
                    appCustomRoomImageProtection = appCustomRoomImageProtection!!)
        }
        else {
            // Some parameters are missing: use the synthetic defaults constructor with the mask.
            var constructor = constructorRef
            // The constructor is looked up only on the first parse that lacks a flag; later parses
            // reuse constructorRef.
            if (constructor == null) {
                // The parameter list must match the synthetic defaults constructor Kotlin emits
                // for Access: the 23 primitive booleans in declaration order, one Int for the
                // mask, then the marker type. One Int mask covers up to 32 defaultable parameters.
                constructor = Access::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            }
            // For every set bit in mask, the synthetic constructor ignores the passed value and
            // uses Access's declared default instead. The placeholder false values therefore never
            // reach the object for absent flags. The trailing null fills the marker parameter.
            result = constructor.newInstance(
                    secureMode, webclientDisable, nsdkAPIDisable, globalProtection, systemProtection,
                    sdkRemoteAccess, levelsBalanceProtection, levelsVolumeProtection, levelsMaxVolProtection,
                    inputRenameProtection, inputTrimProtection, inputDisableProtection, outputLoudnessProtection,
                    outputMaxVolumeProtection, networkNameProtection, nightModeProtection, firmwareUpdateProtection,
                    appSettingsProtection, appMultiroomProtection, appPresetsRadioProtection, appPresetsTIDALProtection,
                    appUPnPPlaylistsProtection, appCustomRoomImageProtection, mask, null
            )
        }

        // Overwrites a property only when its key appeared. For example, if the JSON had "cpu": 4
        // but no "name", cpu becomes 4 and name keeps whatever Access set during construction.
        result.apply {
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }
        return result
    }

    /**
     * Writes every field, including ones that still hold their defaults, so the output always
     * contains all 29 keys. Reading that output back therefore takes fromJson's direct-constructor
     * path.
     */
    override fun toJson(writer: JsonWriter, value_: Access?) {
        // Null is rejected outright. Callers that may pass null must use the nullSafe wrapper, as
        // the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as the options table, with the 23 flags first.
        writer.beginObject()
        writer.name("secureMode")
        booleanAdapter.toJson(writer, value_.secureMode)

        writer.name("webclientDisable")
        booleanAdapter.toJson(writer, value_.webclientDisable)

        writer.name("nsdkAPIDisable")
        booleanAdapter.toJson(writer, value_.nsdkAPIDisable)

        writer.name("globalProtection")
        booleanAdapter.toJson(writer, value_.globalProtection)

        writer.name("systemProtection")
        booleanAdapter.toJson(writer, value_.systemProtection)

        writer.name("sdkRemoteAccess")
        booleanAdapter.toJson(writer, value_.sdkRemoteAccess)

        writer.name("levelsBalanceProtection")
        booleanAdapter.toJson(writer, value_.levelsBalanceProtection)

        writer.name("levelsVolumeProtection")
        booleanAdapter.toJson(writer, value_.levelsVolumeProtection)

        writer.name("levelsMaxVolProtection")
        booleanAdapter.toJson(writer, value_.levelsMaxVolProtection)

        writer.name("inputRenameProtection")
        booleanAdapter.toJson(writer, value_.inputRenameProtection)

        writer.name("inputTrimProtection")
        booleanAdapter.toJson(writer, value_.inputTrimProtection)

        writer.name("inputDisableProtection")
        booleanAdapter.toJson(writer, value_.inputDisableProtection)

        writer.name("outputLoudnessProtection")
        booleanAdapter.toJson(writer, value_.outputLoudnessProtection)

        writer.name("outputMaxVolumeProtection")
        booleanAdapter.toJson(writer, value_.outputMaxVolumeProtection)

        writer.name("networkNameProtection")
        booleanAdapter.toJson(writer, value_.networkNameProtection)

        writer.name("nightModeProtection")
        booleanAdapter.toJson(writer, value_.nightModeProtection)

        writer.name("firmwareUpdateProtection")
        booleanAdapter.toJson(writer, value_.firmwareUpdateProtection)

        writer.name("appSettingsProtection")
        booleanAdapter.toJson(writer, value_.appSettingsProtection)

        writer.name("appMultiroomProtection")
        booleanAdapter.toJson(writer, value_.appMultiroomProtection)

        writer.name("appPresetsRadioProtection")
        booleanAdapter.toJson(writer, value_.appPresetsRadioProtection)

        writer.name("appPresetsTIDALProtection")
        booleanAdapter.toJson(writer, value_.appPresetsTIDALProtection)

        writer.name("appUPnPPlaylistsProtection")
        booleanAdapter.toJson(writer, value_.appUPnPPlaylistsProtection)

        writer.name("appCustomRoomImageProtection")
        booleanAdapter.toJson(writer, value_.appCustomRoomImageProtection)

        // The six non-constructor fields go through the shared int and string adapters after the
        // flags.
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

        // className is written under the JSON key "class", mirroring index 28 in fromJson, so the
        // pair round-trips.
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)

        writer.endObject()
    }
}
