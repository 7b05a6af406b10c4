/*
 * Converts UserInterface to and from a JSON object with Moshi. It covers the eight constructor
 * properties and six inherited properties (cpu, version, changestamp, name, ussi, class). fromJson
 * matches keys against a fixed option list and clears one bit in a mask for each constructor key
 * it reads. If all eight keys were present, it calls the plain constructor. Otherwise it calls a
 * reflectively found constructor that fills in defaults. Inherited properties are assigned after
 * construction. toJson writes all fourteen keys in a fixed order.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.model.enums.DisplayBrightness
import com.ralbenor.leolib.data.model.enums.DisplayTheme
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInterfaceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserInterface>() {
    @Volatile
    private var constructorRef: Constructor<UserInterface>? = null
    /**
     * The order of these names sets the indices that selectName returns. Indices 0 to 7 match
     * constructor parameters and mask bits 0x1 to 0x80, and 8 to 13 match inherited properties.
     * Reordering these names means changing the when branches and the mask bits to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayTheme", "displayEnabled",
        "displayTimeoutPlaying", "displayTimeoutNotPlaying", "displayAutoOff", "lightTheme", "locate",
        "locateDuration", "cpu", "version",
            "changestamp", "name", "ussi", "class")
    private val nullableDisplayThemeAdapter: JsonAdapter<DisplayTheme?> =
        moshi.adapter(DisplayTheme::class.java, emptySet(), "displayTheme")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayEnabled")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "displayTimeoutPlaying")
    /**
     * This adapter is non-nullable, unlike the ones above. A JSON null under lightTheme is
     * rejected in fromJson instead of being stored.
     */
    private val displayBrightnessAdapter: JsonAdapter<DisplayBrightness> =
        moshi.adapter(DisplayBrightness::class.java, emptySet(), "brightness")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.javaObjectType, emptySet(), "locate")
    /**
     * The inherited Int and String properties use non-null adapters, so an explicit JSON null for
     * any of them throws.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cpu")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "version")
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("UserInterface").append(')') }
    override fun fromJson(reader: JsonReader): UserInterface {
        reader.beginObject()
        // One bit per constructor parameter; a cleared bit means the value was read
        var mask0 = -1
        // A local stays null both when its key is absent and when the JSON value is null. For
        // constructor parameters, only the mask tells these two cases apart.
        var displayTheme: DisplayTheme? = null
        var displayEnabled: Boolean? = null
        var displayTimeoutPlaying: Int? = null
        var displayTimeoutNotPlaying: Int? = null
        var displayAutoOff: Boolean? = null
        var brightness: DisplayBrightness? = null
        var locate: String? = null
        var locateDuration: Int? = null
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    displayTheme = nullableDisplayThemeAdapter.fromJson(reader)
                    // Clearing the bit marks displayTheme as read, even if its value was null, so
                    // the default will not replace an explicit null.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    displayEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    displayTimeoutPlaying = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    displayTimeoutNotPlaying = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    displayAutoOff = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // An explicit null for lightTheme throws, and the error names both the
                    // property brightness and the JSON key.
                    brightness = displayBrightnessAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "brightness",
                        "lightTheme",
                        reader
                    )
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    locate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    locateDuration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                // Inherited properties leave the mask unchanged, because they are not constructor
                // parameters.
                8 -> cpu = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu", reader)
                9 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                10 -> changestamp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changestamp", "changestamp", reader)
                11 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                12 -> ussi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi", "ussi", reader)
                13 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className", "class", reader)
            }
        }
        reader.endObject()
        val result: UserInterface
        // -256 is 0xFFFFFF00, meaning all eight low bits are cleared and every constructor key was
        // read. For example, if only locate is missing, bit 0x40 stays set, the mask is -192, and
        // the else branch runs.
        if (mask0 == -256) {
            // brightness is non-null here, because bit 0x20 is cleared only after a non-null read.
            result = UserInterface(
                displayTheme,
                displayEnabled,
                displayTimeoutPlaying,
                displayTimeoutNotPlaying,
                displayAutoOff,
                brightness as DisplayBrightness,
                locate,
                locateDuration
            )
        } else {
            // Missing parameters take their defaults through the synthetic default constructor
            val localConstructor: Constructor<UserInterface> = this.constructorRef
                ?: UserInterface::class.java.getDeclaredConstructor(
                    DisplayTheme::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    DisplayBrightness::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Each bit still set in mask0 tells the synthetic constructor to use that parameter's
            // default. For example, a missing lightTheme becomes Low_Off, and a missing
            // displayTheme becomes null. The trailing null fills the marker parameter.
            result = localConstructor.newInstance(
                displayTheme,
                displayEnabled,
                displayTimeoutPlaying,
                displayTimeoutNotPlaying,
                displayAutoOff,
                brightness,
                locate,
                locateDuration,
                mask0,
                null
            )
        }
        // Inherited properties are set on the built object. An absent key keeps whatever value
        // that object already has, instead of overwriting it with null.
        return result.apply {
            this.cpu = cpu ?: this.cpu
            this.version = version ?: this.version
            this.changestamp = changestamp ?: this.changestamp
            this.name = name ?: this.name
            this.ussi = ussi ?: this.ussi
            this.className = className ?: this.className
        }
    }
    override fun toJson(writer: JsonWriter, value_: UserInterface?) {
        // A null value is rejected here. Callers that need null written must wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, including nullable ones. brightness goes out under
        // lightTheme and className under class, which mirrors the names fromJson reads.
        writer.beginObject()
        writer.name("displayTheme")
        nullableDisplayThemeAdapter.toJson(writer, value_.displayTheme)
        writer.name("displayEnabled")
        nullableBooleanAdapter.toJson(writer, value_.displayEnabled)
        writer.name("displayTimeoutPlaying")
        nullableIntAdapter.toJson(writer, value_.displayTimeoutPlaying)
        writer.name("displayTimeoutNotPlaying")
        nullableIntAdapter.toJson(writer, value_.displayTimeoutNotPlaying)
        writer.name("displayAutoOff")
        nullableBooleanAdapter.toJson(writer, value_.displayAutoOff)
        writer.name("lightTheme")
        displayBrightnessAdapter.toJson(writer, value_.brightness)
        writer.name("locate")
        nullableStringAdapter.toJson(writer, value_.locate)
        writer.name("locateDuration")
        nullableIntAdapter.toJson(writer, value_.locateDuration)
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
