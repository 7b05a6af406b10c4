/*
 * A genre filter entry whose selected flag the popup's adapter toggles in place.
 */
package com.ralbenor.sharedui.filterbar

import com.prirador.domain.entities.ids.GenreId

class FilterItemModel(
    val id: GenreId,
    val name: String?,
    var selected: Boolean
)
