/*
 * One entry in a legacy browse listing, tagged with the input it came from; every other field is
 * optional, so by default an entry is a playable Directory with no AudioId and empty strings.
 */
package com.prirador.domain.entities.legacybrowse

import com.prirador.domain.entities.ids.AudioId

data class BrowseItem(
    val input: LegacyBrowseInput,
    val id: AudioId? = null,
    val path: String = "",
    val name: String = "",
    val metadata: String = "",
    val image: String = "",
    val placeholder: Int = 0,
    val type: BrowseItemType = BrowseItemType.Directory,
    val playable: Boolean = true
)
