/*
 * Describes nodes of a media browse tree as a sealed hierarchy decoded with Moshi. Each node
 * carries browsable and playable flags, artwork, media identifiers and text, and Container nodes
 * nest further Browse nodes read from the JSON key "children", together with their paging counts.
 */
package com.ralbenor.leolib.data.model.browser

import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class Browse(
    open var browsable: Boolean = true,
    open var playable: Boolean = true,
    open var artwork: String = "",
    open var mediaUssi: String = "",
    open var mediaClass: String = "",
    open var metadata: String = "",
    open var details: String = "",
    @Json(name = "children")
    open var contents: List<Browse> = emptyList()
) : Root() {

    // A browsable node holding one page of child items
    @JsonClass(generateAdapter = true)
    data class Container(
        override var browsable: Boolean = true,
        override var playable: Boolean = true,
        override var artwork: String = "",
        override var mediaUssi: String = "",
        override var mediaClass: String = "",
        override var metadata: String = "",
        override var details: String = "",
        @Json(name = "children")
        override var contents: List<Browse> = emptyList(),
        val offset: Int = 0,
        val limit: Int = 0,
        val totalCount: Int = 0
    ) : Browse()

    /**
     * Favourite has no contents parameter, so its children stay the inherited empty list unless
     * they are set after construction.
     */
    @JsonClass(generateAdapter = true)
    data class Favourite(
        override var browsable: Boolean = true,
        override var playable: Boolean = true,
        override var artwork: String = "",
        override var mediaUssi: String = "",
        override var mediaClass: String = "",
        override var metadata: String = "",
        override var details: String = ""
    ) : Browse()

    /**
     * Unknown overrides nothing, so both flags are true, every string is empty and the child list
     * is empty.
     */
    data object Unknown : Browse()
}
