/*
 * Converts between a JSON object and Input.Playqueue with Moshi, using sub-adapters looked up once
 * from the given Moshi instance, including a list adapter that decodes the "children" array as
 * Track elements. fromJson reads keys in any order into locals and tracks in a bitmask which of
 * the ten constructor parameters appeared. With all ten present it calls the constructor directly;
 * otherwise it uses a defaults constructor, found by reflection, so the class fills in the missing
 * ones. cpu, version, changestamp, name, ussi and className are assigned after construction and
 * keep their prior values when absent. toJson writes all sixteen keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.model.shared.Track
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Input_PlayqueueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Input.Playqueue>() {
    /**
     * Each key's position here is both the index selectName returns and the number of its when
     * branch in fromJson. Several keys differ from the property names: "multiroomMaster" is
     * shouldShowMultiroom, "totalCount" is playqueueSize, "children" is tracks and "class" is
     * className.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disabled", "alias", "autoDim",
            "multiroomMaster", "selectable", "current", "loading", "capacity", "totalCount", "children",
            "cpu", "version", "changestamp", "name", "ussi", "class")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "disabled")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "alias")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoDim")

    /**
     * Shared by current, version, name, ussi and className; every read through it is followed by a
     * null check that throws.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "current")

    /**
     * Serves capacity, totalCount, cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "capacity")

    /**
     * Element decoding is delegated to whatever adapter this Moshi instance provides for Track.
     */
    private val listOfTrackAdapter: JsonAdapter<List<Track>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Track::class.java), emptySet(),
            "tracks")

    @Volatile
    private var constructorRef: Constructor<Input.Playqueue>? = null

    /**
     * Capacity 37 is the exact output length: 21 characters of prefix, 15 of the class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("Input.Playqueue").append(')') }

    override fun fromJson(reader: JsonReader): Input.Playqueue {
        var disabled_ = false
        var alias_: String? = null
        var autoDim_: Boolean? = null
        var shouldShowMultiroom_ = false
        var selectable_ = false
        var current_: String? = null
        var loading_ = false
        var capacity_ = 0
        var totalCount_ = 0
        var tracks_: List<Track>? = null
        // Bits 1 through 512 stand for the ten constructor parameters in order; -1 starts them all
        // as absent and each read clears its bit, even when alias or autoDim is an explicit null.
        var localMask0_ = -1
            var cpu_: Int? = null
            var version_: String? = null
            var changestamp_: Int? = null
            var name_: String? = null
            var ussi_: String? = null
            var className_: String? = null


        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice in the JSON is accepted; whichever value is read last wins.
            when (reader.selectName(this.options)) {
                 -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                 0 -> { disabled_ = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("disabled", "disabled", reader)
                    localMask0_ = localMask0_ and 1.inv()
                }
                 1 -> { alias_ = nullableStringAdapter.fromJson(reader)
                    localMask0_ = localMask0_ and 2.inv()
                }
                 2 -> { autoDim_ = nullableBooleanAdapter.fromJson(reader)
                    localMask0_ = localMask0_ and 4.inv()
                }
                 3 -> { shouldShowMultiroom_ = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shouldShowMultiroom", "multiroomMaster", reader)
                    localMask0_ = localMask0_ and 8.inv()
                }
                 4 -> { selectable_ = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("selectable", "selectable", reader)
                    localMask0_ = localMask0_ and 16.inv()
                }
                 5 -> { current_ = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("current", "current", reader)
                    localMask0_ = localMask0_ and 32.inv()
                }
                 6 -> { loading_ = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("loading", "loading", reader)
                    localMask0_ = localMask0_ and 64.inv()
                }
                 7 -> { capacity_ = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("capacity", "capacity", reader)
                    localMask0_ = localMask0_ and 128.inv()
                }
                 8 -> { totalCount_ = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("playqueueSize", "totalCount", reader)
                    localMask0_ = localMask0_ and 256.inv()
                }
                 9 -> { tracks_ = listOfTrackAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tracks", "children", reader)
                    localMask0_ = localMask0_ and 512.inv()
                }
                 // This key and those after it clear no mask bit, so they never affect which
                 // constructor is chosen.
                 10 -> { cpu_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu", "cpu",
                        reader)
                }
                 11 -> { version_ = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("version", "version", reader)
                }
                 12 -> { changestamp_ = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                 13 -> { name_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }
                 14 -> { ussi_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ussi",
                        "ussi", reader)
                }
                 15 -> { className_ = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("className", "class", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with the low ten bits cleared, so every constructor key was present. If only
        // loading and capacity are missing, bits 64 and 128 remain set, the mask is -832, and the
        // else branch runs with class defaults for those two.
        val _result: Input.Playqueue = if (localMask0_ == -1024) {
            // current_ and tracks_ are non-null on this path because bits 32 and 512 are cleared
            // only after non-null values were assigned to them.
            Input.Playqueue(
            disabled = disabled_,
            alias = alias_,
            autoDim = autoDim_,
            shouldShowMultiroom = shouldShowMultiroom_,
            selectable = selectable_,
            current = current_!!,
            loading = loading_,
            capacity = capacity_,
            playqueueSize = totalCount_,
            tracks_!!
        )
        } else {
            // The signature is the ten parameter types plus an Int mask and the marker class,
            // matching the Kotlin defaults constructor that substitutes a default for each
            // parameter whose bit is set.
            val localConstructor: Constructor<Input.Playqueue> = this.constructorRef ?:
                    Input.Playqueue::class.java.getDeclaredConstructor(Boolean::class.java, String::class.java,
                    Boolean::class.javaObjectType, Boolean::class.java, Boolean::class.java, String::class.java,
                    Boolean::class.java, Int::class.java, Int::class.java, List::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow that signature; current_ or tracks_ may be null here, which is
            // passed through for a parameter whose bit is set, and the final null fills the marker
            // slot.
            localConstructor.newInstance(
                disabled_,
                alias_,
                autoDim_,
                shouldShowMultiroom_,
                selectable_,
                current_,
                loading_,
                capacity_,
                totalCount_,
                tracks_,
                localMask0_,
                null
            )
        }
        // Elvis keeps the constructed object's own value for any of these keys missing from the
        // JSON.
        _result.apply{
            this.cpu = cpu_ ?: this.cpu
            this.version = version_ ?: this.version
            this.changestamp = changestamp_ ?: this.changestamp
            this.name = name_ ?: this.name
            this.ussi = ussi_ ?: this.ussi
            this.className = className_ ?: this.className
        }
        return _result
    }

    /**
     * A null value is rejected instead of written as JSON null; the output uses the JSON key names
     * from options, not the property names.
     */
    override fun toJson(writer: JsonWriter, value_: Input.Playqueue?) {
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
        writer.name("multiroomMaster")
        booleanAdapter.toJson(writer, value_.shouldShowMultiroom)
        writer.name("selectable")
        booleanAdapter.toJson(writer, value_.selectable)
        writer.name("current")
        stringAdapter.toJson(writer, value_.current)
        writer.name("loading")
        booleanAdapter.toJson(writer, value_.loading)
        writer.name("capacity")
        intAdapter.toJson(writer, value_.capacity)
        writer.name("totalCount")
        intAdapter.toJson(writer, value_.playqueueSize)
        writer.name("children")
        listOfTrackAdapter.toJson(writer, value_.tracks)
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
