/*
 * Converts a RipMonitor to and from a JSON object with Moshi. fromJson reads each key through
 * delegate adapters held in fields and records which of the twenty constructor parameters it saw
 * in a bit mask. It then builds the object either through the plain constructor or through a
 * reflected default-arguments constructor cached in constructorRef. Six further keys (cpu,
 * version, changestamp, name, ussi, class) are not constructor parameters and are set on the built
 * object afterwards. toJson writes all twenty-six keys in the order of the options table, using
 * the JSON names where they differ from the property names.
 */
package com.ralbenor.leolib.data.model.rip

import com.ralbenor.leolib.data.model.enums.RipAuthority
import com.ralbenor.leolib.data.model.enums.RipFormat
import com.ralbenor.leolib.data.model.enums.RipResult
import com.ralbenor.leolib.data.model.enums.RipState
import com.ralbenor.leolib.data.model.enums.RipStopReason
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Fetches every delegate adapter from the given Moshi once, at construction; the only state that
 * changes later is the cached constructor.
 */
class RipMonitorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RipMonitor>() {
    /**
     * Key table for selectName: each name's position is its branch number in fromJson, so
     * inserting or reordering a name shifts every later branch and its mask bit. Indexes 0–19 are
     * constructor parameters; 20–25 are set after construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ident", "state",
        "elapsed", "progress", "duration", "destination", "authority", "artistName", "albumName",
        "artwork", "autoEject", "autoRip", "burstMode", "result", "stopReason", "device", "format",
        "current", "readErrors", "children", "cpu", "version", "changestamp", "name",
        "ussi", "class")

    /**
     * One String adapter serves every String key, not just ident.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "ident")

    private val ripStateAdapter: JsonAdapter<RipState> =
        moshi.adapter(RipState::class.java, emptySet(), "state")

    /**
     * Reused for elapsed, duration, current, readErrors, cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "elapsed")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "progress")

    private val ripAuthorityAdapter: JsonAdapter<RipAuthority> =
        moshi.adapter(RipAuthority::class.java, emptySet(), "authority")

    /**
     * Reused for autoEject, autoRip and burstMode.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "autoEject")

    private val ripResultAdapter: JsonAdapter<RipResult> =
        moshi.adapter(RipResult::class.java, emptySet(), "result")

    private val ripStopReasonAdapter: JsonAdapter<RipStopReason> =
        moshi.adapter(RipStopReason::class.java, emptySet(), "stopReason")

    private val ripFormatAdapter: JsonAdapter<RipFormat> =
        moshi.adapter(RipFormat::class.java, emptySet(), "format")

    /**
     * Handles the "children" array as a List<RipTrack>, with Moshi supplying the adapter for each
     * element.
     */
    private val listOfRipTrackAdapter: JsonAdapter<List<RipTrack>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RipTrack::class.java), emptySet(),
            "tracks")

    @Volatile
    private var constructorRef: Constructor<RipMonitor>? = null

    /**
     * Fixed label for debugging that names only the target type.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("RipMonitor").append(')')
    }

    /**
     * Keys may come in any order, and a repeated key overwrites the earlier value. A key present
     * with JSON null throws through Util.unexpectedNull, which is passed the property name and
     * then the JSON key.
     */
    override fun fromJson(reader: JsonReader): RipMonitor {
        var ident: String? = null
        var state: RipState? = null
        // These starting values are placeholders. A parameter left unread keeps its mask bit set,
        // and the default-arguments constructor then uses the class's own default in its place.
        var elapsed: Int? = 0
        var progress: Float? = 0f
        var duration: Int? = 0
        var destination: String? = null
        var authority: RipAuthority? = null
        var artistName: String? = null
        var albumName: String? = null
        var artwork: String? = null
        var autoEject: Boolean? = false
        var autoRip: Boolean? = false
        var burstMode: Boolean? = false
        var result: RipResult? = null
        var stopReason: RipStopReason? = null
        var device: String? = null
        var format: RipFormat? = null
        var currentTrack: Int? = 0
        var readErrors: Int? = 0
        var tracks: List<RipTrack>? = null
        // The six post-construction values start as null so the apply block below can tell an
        // absent key from one that was read.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // One bit per constructor parameter; a cleared bit means the value was read.
        var mask0 = -1
        // Throws if the next token is not the start of an object.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 when
            // the key is not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    ident = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ident",
                    "ident", reader)
                    // Clearing bit n marks parameter n as supplied; bits 0–19 follow the
                    // constructor's parameter order.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    state = ripStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                        "state", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    elapsed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsed",
                        "elapsed", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    progress = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progress",
                        "progress", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    destination = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination", "destination", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    authority = ripAuthorityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authority", "authority", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    artistName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artistName", "artistName", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    albumName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("albumName", "albumName", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    artwork = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artwork", "artwork", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    autoEject = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoEject", "autoEject", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    autoRip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRip", "autoRip", reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    burstMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("burstMode", "burstMode", reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    result = ripResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    stopReason = ripStopReasonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stopReason", "stopReason", reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    device = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device", "device", reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    format = ripFormatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format", "format", reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    // The JSON key is "current" while the property is currentTrack; the error
                    // names both.
                    currentTrack = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentTrack", "current", reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    readErrors = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readErrors", "readErrors", reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    // The JSON key "children" fills tracks.
                    tracks = listOfRipTrackAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tracks", "children", reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                // Keys 20–25 touch no mask bit because they are not constructor parameters; their
                // values are held until the object exists.
                20 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                21 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                22 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                23 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                24 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                // The JSON key "class" maps to className.
                25 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the whole value, including any nested object or array, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, which leaves the reader positioned after this object for any
        // enclosing adapter.
        reader.endObject()
        val result_: RipMonitor
        // 0xfff00000 has bits 20–31 set and bits 0–19 clear, so the two are equal only when all
        // twenty parameters were read. For example, with "artwork" (bit 9) and "format" (bit 16)
        // absent, mask0 is 0xfff10200 and the else branch runs.
        if (mask0 == 0xfff00000.toInt()) {
            // All constructor parameters were present.
            result_ = RipMonitor(
                ident = ident as String,
                state = state as RipState,
                elapsed = elapsed as Int,
                progress = progress as Float,
                duration = duration as Int,
                destination = destination as String,
                authority = authority as RipAuthority,
                artistName = artistName as String,
                albumName = albumName as String,
                artwork = artwork as String,
                autoEject = autoEject as Boolean,
                autoRip = autoRip as Boolean,
                burstMode = burstMode as Boolean,
                result = result as RipResult,
                stopReason = stopReason as RipStopReason,
                device = device as String,
                format = format as RipFormat,
                currentTrack = currentTrack as Int,
                readErrors = readErrors as Int,
                tracks = tracks as List<RipTrack>
            )
        } else {
            // Some parameters are missing; use the synthetic constructor that applies the defaults.
            val localConstructor: Constructor<RipMonitor> = this.constructorRef
                ?: RipMonitor::class.java.getDeclaredConstructor(
                    String::class.java,
                    RipState::class.java,
                    Int::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    RipAuthority::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    RipResult::class.java,
                    RipStopReason::class.java,
                    String::class.java,
                    RipFormat::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments follow the constructor's declared parameters. mask0 tells it which
            // positions to replace with defaults, and the final null fills the marker slot.
            result_ = localConstructor.newInstance(
                ident,
                state,
                elapsed,
                progress,
                duration,
                destination,
                authority,
                artistName,
                albumName,
                artwork,
                autoEject,
                autoRip,
                burstMode,
                result,
                stopReason,
                device,
                format,
                currentTrack,
                readErrors,
                tracks,
                mask0,
                null
            )
        }
        // Runs on both paths. A key that was read replaces the property, while an absent key
        // leaves whatever value RipMonitor itself set.
        result_.apply {
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }
        return result_
    }

    /**
     * Writes all twenty-six keys under the JSON names fromJson expects, so "current", "children"
     * and "class" stand for currentTrack, tracks and className.
     */
    override fun toJson(writer: JsonWriter, value_: RipMonitor?) {
        // A null RipMonitor is rejected rather than written as JSON null; callers that need null
        // output wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ident")
        stringAdapter.toJson(writer, value_.ident)
        writer.name("state")
        ripStateAdapter.toJson(writer, value_.state)
        writer.name("elapsed")
        intAdapter.toJson(writer, value_.elapsed)
        writer.name("progress")
        floatAdapter.toJson(writer, value_.progress)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("destination")
        stringAdapter.toJson(writer, value_.destination)
        writer.name("authority")
        ripAuthorityAdapter.toJson(writer, value_.authority)
        writer.name("artistName")
        stringAdapter.toJson(writer, value_.artistName)
        writer.name("albumName")
        stringAdapter.toJson(writer, value_.albumName)
        writer.name("artwork")
        stringAdapter.toJson(writer, value_.artwork)
        writer.name("autoEject")
        booleanAdapter.toJson(writer, value_.autoEject)
        writer.name("autoRip")
        booleanAdapter.toJson(writer, value_.autoRip)
        writer.name("burstMode")
        booleanAdapter.toJson(writer, value_.burstMode)
        writer.name("result")
        ripResultAdapter.toJson(writer, value_.result)
        writer.name("stopReason")
        ripStopReasonAdapter.toJson(writer, value_.stopReason)
        writer.name("device")
        stringAdapter.toJson(writer, value_.device)
        writer.name("format")
        ripFormatAdapter.toJson(writer, value_.format)
        writer.name("current")
        intAdapter.toJson(writer, value_.currentTrack)
        writer.name("readErrors")
        intAdapter.toJson(writer, value_.readErrors)
        writer.name("children")
        listOfRipTrackAdapter.toJson(writer, value_.tracks)
        // From here on, the values written are the properties that fromJson sets after
        // construction.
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
}
