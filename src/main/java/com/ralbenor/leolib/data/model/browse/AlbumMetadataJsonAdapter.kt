/*
 * Converts AlbumMetadata to and from JSON with Moshi, giving each field to a per-type adapter
 * looked up from the Moshi instance. Reading matches key names by index against a fixed options
 * table, collects values in locals, and records in a bit mask which of the ten constructor fields
 * were seen. With all ten present the normal constructor runs; otherwise a reflectively found
 * defaults constructor fills the gaps. Root's six fields are read separately and copied onto the
 * built object, and writing emits every field, Root's included, in a fixed order.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.enums.MetadataRefreshResult
import com.ralbenor.leolib.data.model.enums.MetadataRefreshState
import com.squareup.moshi.JsonAdapter
import java.lang.reflect.Constructor

class AlbumMetadataJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<AlbumMetadata>() {

    // Constructor taking the defaults mask, resolved lazily on first use
    @Volatile
    private var constructorRef: Constructor<AlbumMetadata>? = null

    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * depend on this exact order; the first ten are AlbumMetadata's keys and the last six belong
     * to Root.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of(
        "dateChecked", "dateUpdated", "metaAuthority", "metaDefaultAuthority", "metaPreferredAuthority",
        "metaRefreshResult", "metaRefreshState", "metaUserEdits", "metaUserArtwork", "children",
        "cpu", "version", "changestamp", "name", "ussi", "class"
    )
    /**
     * One String adapter serves every text field, including Root's version, name, ussi and class;
     * the last argument only names the field in lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "dateChecked")
    private val metadataRefreshResultAdapter: JsonAdapter<MetadataRefreshResult> = moshi.adapter(MetadataRefreshResult::class.java, emptySet(), "metaRefreshResult")
    private val metadataRefreshStateAdapter: JsonAdapter<MetadataRefreshState> = moshi.adapter(MetadataRefreshState::class.java, emptySet(), "metaRefreshState")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "metaUserEdits")
    /**
     * The adapter is built for the parameterized type List<ChildRoot>, so each element goes
     * through Moshi's ChildRoot adapter.
     */
    private val listOfChildRootAdapter = moshi.adapter<List<ChildRoot>>(
        com.squareup.moshi.Types.newParameterizedType(List::class.java, ChildRoot::class.java), emptySet(), "sources")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cpu")

    override fun toString(): String = "GeneratedJsonAdapter(AlbumMetadata)".toString()

    /**
     * Reads one JSON object; unknown keys are skipped, and an explicit null for any recognized key
     * throws JsonDataException naming the property and its JSON key.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): AlbumMetadata {
        var dateChecked: String? = null
        var dateUpdated: String? = null
        var metaAuthority: String? = null
        var metaDefaultAuthority: String? = null
        var metaPreferredAuthority: String? = null
        var metaRefreshResult: MetadataRefreshResult? = null
        var metaRefreshState: MetadataRefreshState? = null
        // Starts as false rather than null so the reflective call below always passes a value to
        // its primitive boolean slot; when the key is absent the mask bit still makes the
        // constructor use the declared default.
        var metaUserEdits: Boolean? = false
        var metaUserArtwork: Boolean? = false
        var sources: List<ChildRoot>? = null
        // Root values stay null unless their key appears, which later tells the code to keep the
        // object's own value.
        var cpu: Int? = null
        var version: String? = null
        var changestamp: Int? = null
        var name: String? = null
        var ussi: String? = null
        var className: String? = null

        var mask: Int
        reader.beginObject()
        // All 32 bits start set; each recognized constructor field clears its own bit, bit 0 for
        // dateChecked up to bit 9 for children, and bits still set mark parameters that should
        // take their default.
        mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { dateChecked = stringAdapter.fromJson(reader)
                      // A duplicate key overwrites the earlier value, and clearing the same bit
                      // again changes nothing.
                      dateChecked ?: throw com.squareup.moshi.internal.Util.unexpectedNull("dateChecked", "dateChecked", reader)
                      mask = mask and 0xfffffffe.toInt() }
                1 -> { dateUpdated = stringAdapter.fromJson(reader)
                      dateUpdated ?: throw com.squareup.moshi.internal.Util.unexpectedNull("dateUpdated", "dateUpdated", reader)
                      mask = mask and 0xfffffffd.toInt() }
                2 -> { metaAuthority = stringAdapter.fromJson(reader)
                      metaAuthority ?: throw com.squareup.moshi.internal.Util.unexpectedNull("metaAuthority", "metaAuthority", reader)
                      mask = mask and 0xfffffffb.toInt() }
                3 -> { metaDefaultAuthority = stringAdapter.fromJson(reader)
                      metaDefaultAuthority ?: throw com.squareup.moshi.internal.Util.unexpectedNull("metaDefaultAuthority", "metaDefaultAuthority", reader)
                      mask = mask and 0xfffffff7.toInt() }
                4 -> { metaPreferredAuthority = stringAdapter.fromJson(reader)
                      metaPreferredAuthority ?: throw com.squareup.moshi.internal.Util.unexpectedNull("metaPreferredAuthority", "metaPreferredAuthority", reader)
                      mask = mask and 0xffffffef.toInt() }
                5 -> { metaRefreshResult = metadataRefreshResultAdapter.fromJson(reader)
                      metaRefreshResult ?: throw com.squareup.moshi.internal.Util.unexpectedNull("metaRefreshResult", "metaRefreshResult", reader)
                      mask = mask and 0xffffffdf.toInt() }
                6 -> { metaRefreshState = metadataRefreshStateAdapter.fromJson(reader)
                      metaRefreshState ?: throw com.squareup.moshi.internal.Util.unexpectedNull("metaRefreshState", "metaRefreshState", reader)
                      mask = mask and 0xffffffbf.toInt() }
                7 -> { metaUserEdits = booleanAdapter.fromJson(reader)
                      metaUserEdits ?: throw com.squareup.moshi.internal.Util.unexpectedNull("metaUserEdits", "metaUserEdits", reader)
                      mask = mask and 0xffffff7f.toInt() }
                8 -> { metaUserArtwork = booleanAdapter.fromJson(reader)
                      metaUserArtwork ?: throw com.squareup.moshi.internal.Util.unexpectedNull("metaUserArtwork", "metaUserArtwork", reader)
                      mask = mask and 0xfffffeff.toInt() }
                9 -> { sources = listOfChildRootAdapter.fromJson(reader)
                      sources ?: throw com.squareup.moshi.internal.Util.unexpectedNull("sources", "children", reader)
                      mask = mask and 0xfffffdff.toInt() }
                // Root fields — only parsed when encountered, then assigned after construction.
                10 -> cpu = intAdapter.fromJson(reader)
                      ?: throw com.squareup.moshi.internal.Util.unexpectedNull("cpu", "cpu", reader)
                // Root keys leave the mask alone, since those fields are not constructor
                // parameters.
                11 -> version = stringAdapter.fromJson(reader)
                      ?: throw com.squareup.moshi.internal.Util.unexpectedNull("version", "version", reader)
                12 -> changestamp = intAdapter.fromJson(reader)
                      ?: throw com.squareup.moshi.internal.Util.unexpectedNull("changestamp", "changestamp", reader)
                13 -> name = stringAdapter.fromJson(reader)
                      ?: throw com.squareup.moshi.internal.Util.unexpectedNull("name", "name", reader)
                14 -> ussi = stringAdapter.fromJson(reader)
                      ?: throw com.squareup.moshi.internal.Util.unexpectedNull("ussi", "ussi", reader)
                15 -> className = stringAdapter.fromJson(reader)
                      ?: throw com.squareup.moshi.internal.Util.unexpectedNull("className", "class", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // 0xfffffc00 is the mask with exactly the low ten bits cleared, reached only when every
        // constructor key appeared, so each local is non-null and the !! casts hold. Example: JSON
        // with only dateChecked and children leaves 0xfffffdfe and takes the branch below.
        val result: AlbumMetadata = if (mask == 0xfffffc00.toInt()) {
            AlbumMetadata(
                dateChecked = dateChecked!!,
                dateUpdated = dateUpdated!!,
                metaAuthority = metaAuthority!!,
                metaDefaultAuthority = metaDefaultAuthority!!,
                metaPreferredAuthority = metaPreferredAuthority!!,
                metaRefreshResult = metaRefreshResult!!,
                metaRefreshState = metaRefreshState!!,
                metaUserEdits = metaUserEdits!!,
                metaUserArtwork = metaUserArtwork!!,
                sources = sources!!)
        } else {
            // The defaults constructor is looked up once and cached; two threads arriving together
            // may both look it up, which only repeats the same work.
            if (constructorRef == null) {
                // The parameters are the ten fields followed by an Int mask and Moshi's marker
                // type, matching the signature Kotlin generates for constructors with default
                // arguments.
                constructorRef = AlbumMetadata::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    MetadataRefreshResult::class.java, MetadataRefreshState::class.java, Boolean::class.java,
                    Boolean::class.java, List::class.java, Int::class.java,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER)
            }
            // The mask fills the Int slot and null the marker slot; for each set bit the
            // constructor ignores the passed value and uses the default, so in the example above
            // the other eight fields become empty strings, Ok, Idle and false.
            constructorRef!!.newInstance(dateChecked, dateUpdated, metaAuthority, metaDefaultAuthority,
                metaPreferredAuthority, metaRefreshResult, metaRefreshState, metaUserEdits, metaUserArtwork,
                sources, mask, null)
        }
        // Populate Root-level fields that might have been present in the JSON
        result.cpu = cpu ?: result.cpu
        // Root fields are set after construction and only when the JSON carried them; an absent
        // key keeps whatever value the new object already has.
        result.version = version ?: result.version
        result.changestamp = changestamp ?: result.changestamp
        result.name = name ?: result.name
        result.ussi = ussi ?: result.ussi
        result.className = className ?: result.className
        return result
    }

    /**
     * Writes every field unconditionally, so the output always holds all sixteen keys, using the
     * JSON names "children" and "class" for sources and className.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: AlbumMetadata?) {
        if (value == null) {
            // Callers wanting null output must wrap the adapter with nullSafe, as the message
            // says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("dateChecked")
        stringAdapter.toJson(writer, value.dateChecked)
        writer.name("dateUpdated")
        stringAdapter.toJson(writer, value.dateUpdated)
        writer.name("metaAuthority")
        stringAdapter.toJson(writer, value.metaAuthority)
        writer.name("metaDefaultAuthority")
        stringAdapter.toJson(writer, value.metaDefaultAuthority)
        writer.name("metaPreferredAuthority")
        stringAdapter.toJson(writer, value.metaPreferredAuthority)
        writer.name("metaRefreshResult")
        metadataRefreshResultAdapter.toJson(writer, value.metaRefreshResult)
        writer.name("metaRefreshState")
        metadataRefreshStateAdapter.toJson(writer, value.metaRefreshState)
        writer.name("metaUserEdits")
        booleanAdapter.toJson(writer, value.metaUserEdits)
        writer.name("metaUserArtwork")
        booleanAdapter.toJson(writer, value.metaUserArtwork)
        writer.name("children")
        listOfChildRootAdapter.toJson(writer, value.sources)
        // Root's fields follow the album fields, and reading this output back restores them
        // through the assignments made after construction in fromJson.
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
