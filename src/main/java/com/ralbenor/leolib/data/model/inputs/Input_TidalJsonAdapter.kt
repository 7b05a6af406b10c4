/*
 * Converts Input.Tidal objects to and from JSON objects through Moshi, using sub-adapters for each
 * value type that are resolved once from the Moshi instance when the adapter is built. Reading
 * walks the object's keys a single time and stores each known value in a local. A bitmask records
 * which of the thirteen constructor parameters appeared. That mask then picks between a direct
 * constructor call and a reflective call to the Kotlin defaults constructor, whose lookup is
 * cached across calls. The six trailing properties are assigned on the built object afterwards,
 * and writing emits every property in the same key order used for reading.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.enums.TidalAuthenticationType
import com.ralbenor.leolib.data.model.enums.TidalBitrate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only by the field initializers to resolve sub-adapters and is not
 * kept as a property.
 */
class Input_TidalJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Input.Tidal>() {
    @Volatile
    private var constructorRef: Constructor<Input.Tidal>? = null

    /**
     * Each key's position here is the index selectName returns in fromJson, so the order must stay
     * aligned with the when branches there; for example "class" is index 18 and fills className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "disabled",
        "alias",
        "autoDim",
        "multiroomMaster",
        "selectable",
        "authentication",
        "bitrate",
        "userId",
        "username",
        "password",
        "oauthIdent",
        "oauthStatus",
        "supportsTidalMax",
        "cpu",
        "version",
        "changestamp",
        "name",
        "ussi",
        "class",
    )

    /**
     * This one adapter serves every non-null Boolean property, even though it is requested under
     * the name disabled.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "disabled",
        )

    /**
     * Nullable adapters let alias and autoDim accept JSON null, whereas a null for any other
     * property makes fromJson throw.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "alias")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoDim")

    private val tidalAuthenticationTypeAdapter: JsonAdapter<TidalAuthenticationType> =
        moshi.adapter(
            TidalAuthenticationType::class.java,
            emptySet(),
            "authentication",
        )

    private val tidalBitrateAdapter: JsonAdapter<TidalBitrate> =
        moshi.adapter(TidalBitrate::class.java, emptySet(), "bitrate")

    /**
     * Serves userId, username, oauthIdent and the trailing String properties; fromJson rejects an
     * explicit JSON null for any of them.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "cpu")

    /**
     * The capacity of 33 equals the length of the string built here.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Input.Tidal").append(')') 
    }

    /**
     * Reads one JSON object. A missing key leaves the constructor default or the existing property
     * value, and an unknown key is skipped. An explicit null for a non-nullable property throws a
     * JsonDataException naming both the property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): Input.Tidal {
        var disabled = false
        var alias: String? = null
        var autoDim: Boolean? = null
        var multiroomMaster: Boolean? = false
        var selectable: Boolean? = false
        var authentication: TidalAuthenticationType? = null
        var bitrate: TidalBitrate? = null
        var userId: String? = null
        var username: String? = null
        var password: Boolean? = false
        var oauthIdent: String? = null
        var oauthStatus: Boolean? = false
        var supportsTidalMax: Boolean? = false
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // All bits start set. Each of the thirteen constructor parameters clears its own bit when
        // its key is read, from disabled at bit 0 to supportsTidalMax at bit 12, so a bit still
        // set after the loop means that parameter was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    disabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "disabled",
                        "disabled",
                        reader,
                    )

                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    alias = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    autoDim = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // The JSON key multiroomMaster feeds the property shouldShowMultiroom, which
                    // is why the error names the two differently.
                    multiroomMaster = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shouldShowMultiroom",
                        "multiroomMaster",
                        reader,
                    )

                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    selectable =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectable", "selectable", reader)

                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    authentication = tidalAuthenticationTypeAdapter.fromJson(
                        reader,
                    ) ?: throw Util.unexpectedNull("authentication", "authentication", reader)

                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    bitrate = tidalBitrateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bitrate",
                        "bitrate",
                        reader,
                    )

                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userId",
                        "userId",
                        reader,
                    )

                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "username",
                        "username",
                        reader,
                    )

                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    password =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)

                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    oauthIdent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "oauthIdent",
                        "oauthIdent",
                        reader,
                    )

                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    oauthStatus = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "oauthStatus",
                        "oauthStatus",
                        reader,
                    )

                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    supportsTidalMax =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportsTidalMax", "supportsTidalMax", reader)

                    mask0 = mask0 and 0x00001000.inv()
                }
                // The trailing properties are not constructor parameters and get no mask bit.
                // Because these reads reject JSON null, a local that is still null afterwards
                // means the key never appeared.
                13 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                14 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                15 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                16 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                17 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                18 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "className",
                    "class",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that the reader sits after this object for any enclosing
        // adapter.
        reader.endObject()
        // 0xffffe000 is -1 with its low 13 bits cleared, meaning every constructor parameter was
        // present. Each !!-ed local below therefore holds a value read from JSON, which was
        // checked non-null before its bit was cleared.
        val result: Input.Tidal = if (mask0 == 0xffffe000.toInt()) {
            // Every defaulted parameter was read, so call the constructor directly.
            Input.Tidal(
                disabled = disabled,
                alias = alias,
                autoDim = autoDim,
                shouldShowMultiroom = multiroomMaster!!,
                selectable = selectable!!,
                authentication = authentication!!,
                bitrate = bitrate!!,
                userId = userId!!,
                username = username!!,
                password = password!!,
                oauthIdent = oauthIdent!!,
                oauthStatus = oauthStatus!!,
                supportsTidalMax = supportsTidalMax!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Input.Tidal> = this.constructorRef ?: Input.Tidal::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType!!,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaPrimitiveType!!,
                Boolean::class.javaPrimitiveType!!,
                TidalAuthenticationType::class.java,
                TidalBitrate::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType!!,
                String::class.java,
                Boolean::class.javaPrimitiveType!!,
                Boolean::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, // mask
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // The Kotlin defaults constructor substitutes the declared default for each argument
            // whose mask bit is set, so placeholder locals such as false or null are ignored
            // there. For example, JSON holding only disabled and alias gives mask0 0xfffffffc, and
            // autoDim onward take their defaults. The final null fills the marker parameter.
            localConstructor.newInstance(
                disabled, // disabled
                alias, // alias
                autoDim, // autoDim
                multiroomMaster, // multiroomMaster
                selectable, // selectable
                authentication, // authentication
                bitrate, // bitrate
                userId, // userId
                username, // username
                password, // password
                oauthIdent, // oauthIdent
                oauthStatus, // oauthStatus
                supportsTidalMax, // supportsTidalMax
                mask0,
                null,
            )
        }.apply { 
            // Runs on the object from either branch: a value read from JSON overwrites the
            // property, while null, meaning the key was absent, keeps whatever the constructed
            // object already holds.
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
     * Emits keys in the same order as options, using the non-null adapters for every property
     * except alias and autoDim.
     */
    override fun toJson(writer: JsonWriter, value_: Input.Tidal?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("disabled")
        booleanAdapter.toJson(writer, value_.disabled)
        writer.name("alias")
        nullableStringAdapter.toJson(writer, value_.alias)
        writer.name("autoDim")
        nullableBooleanAdapter.toJson(writer, value_.autoDim)
        // The property shouldShowMultiroom is written under the key multiroomMaster, which
        // fromJson maps back at index 3.
        writer.name("multiroomMaster")
        booleanAdapter.toJson(writer, value_.shouldShowMultiroom)
        writer.name("selectable")
        booleanAdapter.toJson(writer, value_.selectable)
        writer.name("authentication")
        tidalAuthenticationTypeAdapter.toJson(writer, value_.authentication)
        writer.name("bitrate")
        tidalBitrateAdapter.toJson(writer, value_.bitrate)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("password")
        booleanAdapter.toJson(writer, value_.password)
        writer.name("oauthIdent")
        stringAdapter.toJson(writer, value_.oauthIdent)
        writer.name("oauthStatus")
        booleanAdapter.toJson(writer, value_.oauthStatus)
        writer.name("supportsTidalMax")
        booleanAdapter.toJson(writer, value_.supportsTidalMax)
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
        // The property className goes out under the key class, matching the name fromJson selects
        // at index 18.
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }
}
