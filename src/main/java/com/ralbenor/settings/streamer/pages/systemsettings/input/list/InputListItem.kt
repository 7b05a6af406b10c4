/*
 * Holds one input's localized name, its ussi and an optional alias that defaults to null.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.list

data class InputListItem(
    val localizedName: String,
    val ussi: String,
    val alias: String? = null,
)
