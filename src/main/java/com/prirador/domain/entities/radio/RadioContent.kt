/*
 * Titled list of radio items, with a total count held apart from the list and a loading flag
 * defaulting to false.
 */
package com.prirador.domain.entities.radio

import com.prirador.domain.entities.RadioItem

data class RadioContent(
    val title: String,
    val totalCount: Int,
    val content: List<RadioItem>,
    val loading: Boolean = false
)
