/*
 * A featured playlist with a string id, whose title depends on a list of locale preferences.
 */
package com.prirador.domain.entities.media

import java.util.Locale

interface FeaturedPlaylist {
    val id: String
    fun getTitle(localePreferences: List<Locale>): String
}
