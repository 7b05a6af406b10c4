/*
 * Converts Input.Spotify to and from a JSON object through Moshi, handing each value to a per-type
 * adapter taken from the Moshi instance at construction. fromJson matches keys against a fixed
 * name table and keeps the values in locals. It also records in a bitmask which of the eight
 * constructor parameters appeared. It then builds the object through the primary constructor or,
 * when some are absent, through a constructor found by reflection that fills in their defaults.
 * The six remaining values are assigned afterward, and toJson writes all fourteen keys in a fixed
 * order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.enums.SpotifyBitrate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Input_SpotifyJsonAdapter(moshi: Moshi) : JsonAdapter<Input.Spotify>() {
    /**
     * A name's position here is the index selectName returns and the when branches in fromJson
     * match on, so reordering names means renumbering branches. "multiroomMaster" and "class" are
     * the JSON names of the properties shouldShowMultiroom and className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
            "multiroomMaster", "selectable", "spotifyBitrate", "username", "loggedInStatus", "cpu",
            "version", "changestamp", "name", "ussi", "class")

    /**
     * Shared by disabled, multiroomMaster and selectable; the last argument only names a field for
     * Moshi's error messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "alias")

    /**
     * Uses the boxed Boolean type so a JSON null can come back as null, which autoDim accepts.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "autoDim")

    private val spotifyBitrateAdapter: JsonAdapter<SpotifyBitrate> = moshi.adapter(SpotifyBitrate::class.java,
            emptySet(), "spotifyBitrate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "username")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "cpu")

    @Volatile
    private var constructorRef: Constructor<Input.Spotify>? = null

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("Input.Spotify").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Input.Spotify {
        var disabled = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var multiroomMaster = false
        var selectable = false
        var spotifyBitrate: SpotifyBitrate? = null
        var username: String? = null
        var loggedInStatus: String? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // Starts with all 32 bits set; branches 0 to 7 each clear the bit equal to their index, so
        // a bit still set marks a constructor parameter missing from the JSON. Example: only
        // disabled and username present clears bits 0 and 6, giving 0xFFFFFFBE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key has both its name and its value skipped, so the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "disabled", "disabled", reader)
                    // -2 equals (1 shl 0).inv(), so this clears bit 0. A repeated key overwrites
                    // the local, and its bit stays cleared.
                    mask0 = mask0 and -2
                }
                1 -> {
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    multiroomMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "shouldShowMultiroom", "multiroomMaster", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    selectable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "selectable", "selectable", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    spotifyBitrate = spotifyBitrateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "spotifyBitrate", "spotifyBitrate", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "username", "username", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    loggedInStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "loggedInStatus", "loggedInStatus", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                // Branches 8 to 13 leave mask0 alone because these values are not constructor
                // arguments; they are applied after construction.
                8 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu",
                        "cpu", reader)
                9 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version", "version", reader)
                10 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "changestamp", "changestamp", reader)
                11 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                12 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                13 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "className", "class", reader)
            }
        }
        reader.endObject()
        // All eight constructor fields were read: use the primary constructor, otherwise the defaults one
        val localInstance = if (mask0 == 0xffffff00.toInt()) {
            // The !! cannot fail, because bits 5 to 7 are only cleared after a non-null value has
            // been assigned to those locals.
            Input.Spotify(
                    disabled = disabled,
                    alias = alias,
                    autoDim = autoDim,
                    shouldShowMultiroom = multiroomMaster,
                    selectable = selectable,
                    spotifyBitrate = spotifyBitrate!!,
                    username = username!!,
                    loggedInStatus = loggedInStatus!!
            )
        } else {
            // The parameter types must match exactly: the eight properties, an int bitmask and the
            // marker. Kotlin uses the default for each parameter whose bit is set, so with
            // 0xFFFFFFBE only disabled and username come from the arguments.
            val localConstructor = this.constructorRef ?: Input.Spotify::class.java.getDeclaredConstructor(
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    java.lang.Boolean::class.java,
                    java.lang.Boolean.TYPE,
                    java.lang.Boolean.TYPE,
                    SpotifyBitrate::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // spotifyBitrate, username or loggedInStatus may be null here, but only when their
            // bits are still set, so the constructor replaces them with defaults.
            localConstructor.newInstance(
                    disabled,
                    alias,
                    autoDim,
                    multiroomMaster,
                    selectable,
                    spotifyBitrate,
                    username,
                    loggedInStatus,
                    mask0,
                    null
            )
        }
        // A JSON null for these keys throws before reaching here, so a null local means the key
        // was absent and the elvis keeps the value set at construction.
        return localInstance.apply {
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }
    }

    override fun toJson(writer: JsonWriter, value: Input.Spotify?) {
        // A null value is rejected here; callers that need to write null have to wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even when its value is null, and the JSON names are used, so
        // fromJson can read the output back.
        writer.beginObject()
        writer.name("disabled")
        booleanAdapter.toJson(writer, value.disabled)
        writer.name("alias")
        nullableStringAdapter.toJson(writer, value.alias)
        writer.name("autoDim")
        nullableBooleanAdapter.toJson(writer, value.autoDim)
        writer.name("multiroomMaster")
        booleanAdapter.toJson(writer, value.shouldShowMultiroom)
        writer.name("selectable")
        booleanAdapter.toJson(writer, value.selectable)
        writer.name("spotifyBitrate")
        spotifyBitrateAdapter.toJson(writer, value.spotifyBitrate)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("loggedInStatus")
        stringAdapter.toJson(writer, value.loggedInStatus)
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
        writer.endObject()
    }
}
