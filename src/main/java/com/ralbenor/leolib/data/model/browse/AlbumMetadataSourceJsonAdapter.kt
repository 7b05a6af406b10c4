/*
 * Converts AlbumMetadataSource to and from JSON with Moshi, handing each value to a per-type
 * adapter obtained from the Moshi instance at construction. Reading matches keys against a fixed
 * option table and records in a bit mask which of the seven constructor parameters appeared. From
 * that mask it picks either the plain constructor or the cached defaults constructor. The six
 * remaining keys fill Root properties after construction. Writing always emits all thirteen keys
 * in one fixed order.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.enums.MetadataRefreshResult
import com.ralbenor.leolib.data.model.enums.MetadataRefreshState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlbumMetadataSourceJsonAdapter(moshi: Moshi) : JsonAdapter<AlbumMetadataSource>() {

    /**
     * The position of each key here is the number selectName returns: 0 to 6 are constructor
     * parameters, 7 to 12 are Root properties, and the JSON key class feeds className. Reordering
     * entries would send values to the wrong branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("albumName", "artistName",
            "authority", "descriptor", "tracks", "metaRefreshResult", "metaRefreshState", "cpu",
            "version", "changestamp", "name", "ussi", "class")

    /**
     * One String adapter serves every string key, including version, name, ussi and class.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "albumName")

    private val listOfDescriptorAdapter: JsonAdapter<List<Descriptor>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Descriptor::class.java),
            emptySet(), "descriptor")

    private val metadataRefreshResultAdapter: JsonAdapter<MetadataRefreshResult> =
        moshi.adapter(MetadataRefreshResult::class.java, emptySet(), "metaRefreshResult")

    private val metadataRefreshStateAdapter: JsonAdapter<MetadataRefreshState> =
        moshi.adapter(MetadataRefreshState::class.java, emptySet(), "metaRefreshState")

    /**
     * Shared by cpu and changestamp.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "cpu")

    @Volatile
    private var constructorRef: Constructor<AlbumMetadataSource>? = null

    /**
     * Capacity 41 is exactly the length of the text built here.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("AlbumMetadataSource").append(')') }

    /**
     * Any known key with an explicit JSON null throws through Util.unexpectedNull, while unknown
     * keys are skipped together with their values.
     */
    override fun fromJson(reader: JsonReader): AlbumMetadataSource {
        reader.beginObject()
        // Starts with all bits set, and reading constructor key i clears bit 1 shl i. Any of the
        // low seven bits still set marks a parameter that must take its default.
        var mask0 = -1
        var albumName: String? = null
        var artistName: String? = null
        var authority: String? = null
        var descriptor: List<Descriptor>? = null
        var tracks: String? = null
	    var metaRefreshResult : MetadataRefreshResult? = null
        var metaRefreshState : MetadataRefreshState? = null
        // Root values stay null when absent, so the apply blocks below can keep the instance's own
        // value.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value must be consumed so that the reader lands
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    albumName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("albumName", "albumName", reader)
                    // A repeated key overwrites the earlier value, and clearing the bit again
                    // changes nothing.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    artistName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("artistName", "artistName", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    authority = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("authority", "authority", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    descriptor = listOfDescriptorAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("descriptor", "descriptor", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    tracks = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("tracks", "tracks", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    metaRefreshResult = metadataRefreshResultAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("metaRefreshResult", "metaRefreshResult", reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    metaRefreshState =
                            metadataRefreshStateAdapter.fromJson(reader) ?:
                                    throw Util.unexpectedNull(
                                            "metaRefreshState", "metaRefreshState", reader)
                    mask0 = mask0 and (64.inv())
                }
                // Root keys leave mask0 alone because they are not constructor parameters.
                7 -> cpu = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                8 -> version = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "version", reader)
                9 -> changestamp = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                10 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                11 -> ussi = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                // The JSON key class maps to the Kotlin property className.
                12 -> className = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("className", "class", reader)
            }
        }
        reader.endObject()
        // All seven constructor fields were present, so no defaults are needed
        if (mask0 == 0xffffff80.toInt()) {
            // Example: clearing bits 1, 2, 4, 8, 16, 32 and 64 from -1 leaves 0xffffff80. At that
            // point every local here is non-null, so these casts cannot fail.
            @Suppress("UNCHECKED_CAST")
            return AlbumMetadataSource(
                albumName = albumName as String,
                artistName = artistName as String,
                authority = authority as String,
                descriptor = descriptor as List<Descriptor>,
                tracks = tracks as String,
                metaRefreshResult = metaRefreshResult as MetadataRefreshResult,
                metaRefreshState = metaRefreshState as MetadataRefreshState
            ).apply {
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        } else {
            // Reached when any constructor key was missing. It uses Kotlin's synthetic
            // constructor, which takes the seven parameters, an int default mask and a
            // DefaultConstructorMarker.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<AlbumMetadataSource> = constructorRef ?:
            AlbumMetadataSource::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, List::class.java,
		    String::class.java, MetadataRefreshResult::class.java,
                    MetadataRefreshState::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            // Example: with only albumName and tracks read, mask0 is -1 with bits 1 and 16
            // cleared. So artistName, authority, descriptor, metaRefreshResult and
            // metaRefreshState take their defaults, and the nulls passed for them are ignored; the
            // marker argument is null.
            val localInstance = localConstructor.newInstance(
                    albumName,
                    artistName,
                    authority,
		    descriptor,
                    tracks,
                    metaRefreshResult,
		    metaRefreshState,
                    mask0,
                    null
            )
            // Both branches finish the same way: each Root property read from JSON overwrites the
            // instance's value, and otherwise the existing value stays.
            return localInstance.apply {
                this.cpu = cpu ?: this.cpu
                this.version = version ?: this.version
                this.changestamp = changestamp ?: this.changestamp
                this.name = name ?: this.name
                this.ussi = ussi ?: this.ussi
                this.className = className ?: this.className
            }
        }
    }

    /**
     * A null value is rejected before anything is written, so the writer is left untouched.
     */
    override fun toJson(writer: JsonWriter, value_: AlbumMetadataSource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("albumName")
        stringAdapter.toJson(writer, value_.albumName)
        writer.name("artistName")
        stringAdapter.toJson(writer, value_.artistName)
        writer.name("authority")
        stringAdapter.toJson(writer, value_.authority)
        writer.name("descriptor")
        listOfDescriptorAdapter.toJson(writer, value_.descriptor)
        writer.name("tracks")
        stringAdapter.toJson(writer, value_.tracks)
        writer.name("metaRefreshResult")
        metadataRefreshResultAdapter.toJson(writer, value_.metaRefreshResult)
        writer.name("metaRefreshState")
        metadataRefreshStateAdapter.toJson(writer, value_.metaRefreshState)
        // Root properties follow the constructor fields, in the same order as option indexes 7 to
        // 12.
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
        // Written under the key class, so option 12 in fromJson reads it back into className.
        writer.name("class")
        stringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }

}
