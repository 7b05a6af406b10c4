/*
 * Converts Album objects to and from JSON objects for Moshi. fromJson maps each key through a
 * fixed name table to a branch, hands the value to a shared adapter for its type and rejects
 * explicit nulls. For each of the 29 constructor fields it clears one bit in a mask. A complete
 * object is built by a direct constructor call; a partial one goes through Kotlin's synthetic
 * defaults constructor, found by reflection and cached. Six further properties are assigned after
 * construction in both cases, and toJson writes all 35 keys in a fixed order.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The moshi instance is used only while the fields initialise, to fetch the delegate adapters.
 * After that, the only state kept between reads is the cached constructor.
 */
class AlbumJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Album>() {
    /**
     * A name's position in this table is the number returned by selectName and used as the branch
     * in fromJson's when. For indices 0 to 28 it also picks mask bit 1 shl index. Reordering or
     * inserting a name means changing the branches and their bits together. Indices 29 to 34 are
     * post-construction properties and get no bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("allMusicId", "artist",
        "artistName", "artwork", "artworkFolder", "artworkUser", "audioSignature", "dateCreated",
        "dateChecked", "dateUpdated", "dateReleased", "descriptors", "editable", "isPick", "label",
        "location", "metaAuthority", "metaDefaultAuthority", "metaPreferredAuthority",
        "metaUserArtwork", "metaUserEdits", "review", "reviewAuthor", "ripIdent", "tocAuthority",
        "tracksDiscarded", "tracksErrored", "tracksMissing", "children", "cpu", "version",
        "changestamp", "name", "ussi", "class")

    /**
     * One String adapter reads and writes every String field; the name argument only labels this
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "allMusicId")

    /**
     * The whole descriptors array, elements included, goes to whatever adapter Moshi supplies for
     * Descriptor.
     */
    private val listOfDescriptorAdapter: JsonAdapter<List<Descriptor>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Descriptor::class.java),
            emptySet(), "descriptors")

    /**
     * Shared by both Boolean fields, editable and isPick.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "editable")

    /**
     * Shared by every Int field, whether it is a constructor argument or a property such as cpu.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "metaUserArtwork")

    /**
     * Handles the JSON "children" array. fromJson passes it as the last constructor argument, and
     * toJson writes it back from the tracks property.
     */
    private val listOfChildRootAdapter: JsonAdapter<List<ChildRoot>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(),
            "tracks")

    @Volatile
    private var constructorRef: Constructor<Album>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Album)"

    /**
     * Consumes exactly one JSON object, in any key order, and returns a new Album. It throws
     * instead of returning null when a known key holds a JSON null.
     */
    override fun fromJson(reader: JsonReader): Album {
        // The primitive-typed parameters start at 0 or false instead of null because the
        // reflective branch passes every local to newInstance. A null argument for an int or
        // boolean parameter makes reflection throw IllegalArgumentException. When such a key is
        // absent its mask bit stays set, so the constructor ignores the placeholder and uses
        // Album's default.
        var metaUserArtwork: Int? = 0
        var metaUserEdits: Int? = 0
        var tracksDiscarded: Int? = 0
        var tracksErrored: Int? = 0
        var tracksMissing: Int? = 0
        var editable: Boolean? = false
        var isPick: Boolean? = false
        reader.beginObject()
        // Starts with all 32 bits set, and each constructor field read clears its own bit.
        // Example: an object lacking only "artist" keeps bit 1, ending at 0xE0000002. That differs
        // from 0xE0000000, so the reflective branch runs.
        var mask0 = -1
        // These stay null until their key is read. A null left here is only acceptable to the
        // reflective branch, where the set mask bit makes the constructor ignore it.
        var allMusicId: String? = null
        var artist: String? = null
        var artistName: String? = null
        var artwork: String? = null
        var artworkFolder: String? = null
        var artworkUser: String? = null
        var audioSignature: String? = null
        var dateCreated: String? = null
        var dateChecked: String? = null
        var dateUpdated: String? = null
        var dateReleased: String? = null
        var descriptors: List<Descriptor>? = null
        var label: String? = null
        var location: String? = null
        var metaAuthority: String? = null
        var metaDefaultAuthority: String? = null
        var metaPreferredAuthority: String? = null
        var review: String? = null
        var reviewAuthor: String? = null
        var ripIdent: String? = null
        var tocAuthority: String? = null
        var children: List<ChildRoot>? = null
        // cpu through className are not constructor arguments. Null here just means the key was
        // absent, and it leaves the instance's own value in place.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null
        // A repeated key is read again and its later value replaces the earlier one; its mask bit
        // is already clear, so the outcome is unaffected.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys missing from options are skipped with their whole value, nested content
                    // included, so unknown fields do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected with a JsonDataException naming the
                    // property, the JSON key and the reader path. Only an absent key falls back to
                    // Album's default.
                    allMusicId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("allMusicId", "allMusicId", reader)
                    // Clearing bit 0 marks allMusicId as supplied. Each later branch clears 1 shl
                    // its index, for example 2048 for descriptors at index 11.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    artist = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("artist", "artist", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    artistName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("artistName", "artistName", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    artwork = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("artwork", "artwork", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    artworkFolder = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("artworkFolder", "artworkFolder", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    artworkUser = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("artworkUser", "artworkUser", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    audioSignature = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("audioSignature", "audioSignature", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    dateCreated = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("dateCreated", "dateCreated", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    dateChecked = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("dateChecked", "dateChecked", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    dateUpdated = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("dateUpdated", "dateUpdated", reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    dateReleased = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("dateReleased", "dateReleased", reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    descriptors = listOfDescriptorAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("descriptors", "descriptors", reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    editable = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("editable", "editable", reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    isPick = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isPick", "isPick", reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    label = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("label", "label", reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    location = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("location", "location", reader)
                    mask0 = mask0 and (32768).inv()
                }
                16 -> {
                    metaAuthority = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("metaAuthority", "metaAuthority", reader)
                    mask0 = mask0 and (65536).inv()
                }
                17 -> {
                    metaDefaultAuthority = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("metaDefaultAuthority", "metaDefaultAuthority", reader)
                    mask0 = mask0 and (131072).inv()
                }
                18 -> {
                    metaPreferredAuthority = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("metaPreferredAuthority", "metaPreferredAuthority", reader)
                    mask0 = mask0 and (262144).inv()
                }
                19 -> {
                    // Counts such as metaUserArtwork go through the Int adapter; a non-numeric
                    // value fails inside that adapter, not here.
                    metaUserArtwork = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("metaUserArtwork", "metaUserArtwork", reader)
                    mask0 = mask0 and (524288).inv()
                }
                20 -> {
                    metaUserEdits = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("metaUserEdits", "metaUserEdits", reader)
                    mask0 = mask0 and (1048576).inv()
                }
                21 -> {
                    review = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("review", "review", reader)
                    mask0 = mask0 and (2097152).inv()
                }
                22 -> {
                    reviewAuthor = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("reviewAuthor", "reviewAuthor", reader)
                    mask0 = mask0 and (4194304).inv()
                }
                23 -> {
                    ripIdent = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ripIdent", "ripIdent", reader)
                    mask0 = mask0 and (8388608).inv()
                }
                24 -> {
                    tocAuthority = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("tocAuthority", "tocAuthority", reader)
                    mask0 = mask0 and (16777216).inv()
                }
                25 -> {
                    tracksDiscarded = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("tracksDiscarded", "tracksDiscarded", reader)
                    mask0 = mask0 and (33554432).inv()
                }
                26 -> {
                    tracksErrored = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("tracksErrored", "tracksErrored", reader)
                    mask0 = mask0 and (67108864).inv()
                }
                27 -> {
                    tracksMissing = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("tracksMissing", "tracksMissing", reader)
                    mask0 = mask0 and (134217728).inv()
                }
                28 -> {
                    // The first argument is the Kotlin name "tracks" and the second the JSON key
                    // "children", so the error message shows both.
                    children = listOfChildRootAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("tracks", "children", reader)
                    // Bit 28 is the last constructor bit. Bits 29 to 31 are never cleared, which
                    // is why the all-present value is 0xE0000000 rather than 0.
                    mask0 = mask0 and (268435456).inv()
                }
                29 -> {
                    // From here on the branches clear no bit: these six keys are mutable
                    // properties assigned after the Album exists.
                    cpu = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cpu", "cpu", reader)
                }
                30 -> {
                    version = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "version", reader)
                }
                31 -> {
                    changestamp = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("changestamp", "changestamp", reader)
                }
                32 -> {
                    name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                }
                33 -> {
                    ussi = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ussi", "ussi", reader)
                }
                34 -> {
                    // The JSON key is "class" while the property is className, matching what
                    // toJson writes.
                    className = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("className", "class", reader)
                }
            }
        }
        // Consumes the closing brace so the reader is left just after this object for whoever
        // called the adapter.
        reader.endObject()
        // All 29 constructor parameters were present: their mask bits are all cleared
        if (mask0 == 0xe0000000.toInt()) {
            // Calls the primary constructor directly, with no reflection. Each !! holds because a
            // bit from 0 to 28 is cleared only after a non-null assignment.
            return Album(
                allMusicId!!,
                artist!!,
                artistName!!,
                artwork!!,
                artworkFolder!!,
                artworkUser!!,
                audioSignature!!,
                dateCreated!!,
                dateChecked!!,
                dateUpdated!!,
                dateReleased!!,
                descriptors!!,
                editable!!,
                isPick!!,
                label!!,
                location!!,
                metaAuthority!!,
                metaDefaultAuthority!!,
                metaPreferredAuthority!!,
                metaUserArtwork!!,
                metaUserEdits!!,
                review!!,
                reviewAuthor!!,
                ripIdent!!,
                tocAuthority!!,
                tracksDiscarded!!,
                tracksErrored!!,
                tracksMissing!!,
                children!!
            ).also {
                // Each property is overwritten only when its key appeared; otherwise the value
                // Album gave it itself is kept.
                it.cpu = cpu ?: it.cpu
                it.version = version ?: it.version
                it.changestamp = changestamp ?: it.changestamp
                it.name = name ?: it.name
                it.ussi = ussi ?: it.ussi
                it.className = className ?: it.className
            }
        } else {
            // Looks up the synthetic constructor Kotlin generates for default arguments: the 29
            // parameter types, then an Int mask, then the marker type. The list must match Album's
            // constructor in order, with primitives as primitive classes, or the lookup throws
            // NoSuchMethodException.
            val localConstructor: Constructor<Album> = this.constructorRef ?:
            Album::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, List::class.java, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The first successful lookup is stored, so every later partial object reuses it.
                this.constructorRef = it
            }
            // mask0 tells the synthetic constructor which parameters to replace with Album's
            // declared defaults: every one whose bit is still set. The trailing null fills the
            // marker parameter, which only tells this constructor apart from the primary one.
            val result = localConstructor.newInstance(
                allMusicId,
                artist,
                artistName,
                artwork,
                artworkFolder,
                artworkUser,
                audioSignature,
                dateCreated,
                dateChecked,
                dateUpdated,
                dateReleased,
                descriptors,
                editable,
                isPick,
                label,
                location,
                metaAuthority,
                metaDefaultAuthority,
                metaPreferredAuthority,
                metaUserArtwork,
                metaUserEdits,
                review,
                reviewAuthor,
                ripIdent,
                tocAuthority,
                tracksDiscarded,
                tracksErrored,
                tracksMissing,
                children,
                mask0,
                null
            )
            // The same post-construction rule as the direct branch, so both branches must be
            // changed together when a property is added.
            result.cpu = cpu ?: result.cpu
            result.version = version ?: result.version
            result.changestamp = changestamp ?: result.changestamp
            result.name = name ?: result.name
            result.ussi = ussi ?: result.ussi
            result.className = className ?: result.className
            return result
        }
    }

    /**
     * Writes all 35 keys in one fixed order regardless of their values. The order need not follow
     * options, because fromJson matches by name.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: Album?
    ) {
        // A null Album cannot be written here; callers wanting null output must go through a
        // null-safe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allMusicId")
        stringAdapter.toJson(writer, value_.allMusicId)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("artistName")
        stringAdapter.toJson(writer, value_.artistName)
        writer.name("artwork")
        stringAdapter.toJson(writer, value_.artwork)
        writer.name("artworkFolder")
        stringAdapter.toJson(writer, value_.artworkFolder)
        writer.name("artworkUser")
        stringAdapter.toJson(writer, value_.artworkUser)
        writer.name("audioSignature")
        stringAdapter.toJson(writer, value_.audioSignature)
        writer.name("dateCreated")
        stringAdapter.toJson(writer, value_.dateCreated)
        writer.name("dateChecked")
        stringAdapter.toJson(writer, value_.dateChecked)
        writer.name("dateUpdated")
        stringAdapter.toJson(writer, value_.dateUpdated)
        writer.name("dateReleased")
        stringAdapter.toJson(writer, value_.dateReleased)
        writer.name("descriptors")
        listOfDescriptorAdapter.toJson(writer, value_.descriptors)
        writer.name("editable")
        booleanAdapter.toJson(writer, value_.editable)
        writer.name("isPick")
        booleanAdapter.toJson(writer, value_.isPick)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("metaAuthority")
        stringAdapter.toJson(writer, value_.metaAuthority)
        writer.name("metaDefaultAuthority")
        stringAdapter.toJson(writer, value_.metaDefaultAuthority)
        writer.name("metaPreferredAuthority")
        stringAdapter.toJson(writer, value_.metaPreferredAuthority)
        writer.name("metaUserArtwork")
        intAdapter.toJson(writer, value_.metaUserArtwork)
        writer.name("metaUserEdits")
        intAdapter.toJson(writer, value_.metaUserEdits)
        writer.name("review")
        stringAdapter.toJson(writer, value_.review)
        writer.name("reviewAuthor")
        stringAdapter.toJson(writer, value_.reviewAuthor)
        writer.name("ripIdent")
        stringAdapter.toJson(writer, value_.ripIdent)
        writer.name("tocAuthority")
        stringAdapter.toJson(writer, value_.tocAuthority)
        writer.name("tracksDiscarded")
        intAdapter.toJson(writer, value_.tracksDiscarded)
        writer.name("tracksErrored")
        intAdapter.toJson(writer, value_.tracksErrored)
        writer.name("tracksMissing")
        intAdapter.toJson(writer, value_.tracksMissing)
        writer.name("children")
        // The key is written as "children" but the value comes from tracks, mirroring index 28,
        // which fromJson feeds into the last constructor argument.
        listOfChildRootAdapter.toJson(writer, value_.tracks)
        writer.name("cpu")
        // The six post-construction properties are written like constructor fields, through the
        // shared adapter for their type.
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
        // Closes the object begun above; every name written before it has been followed by exactly
        // one value.
        writer.endObject()
    }
}
