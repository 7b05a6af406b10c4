package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.media.FeaturedPlaylist
import java.util.Locale

/**
 * Titles are looked up by each preference's language code, in order; the first match wins.
 */
data class FeaturedPlaylistImpl(override val id: String, private val titles: Map<String, String>) : FeaturedPlaylist {
    override fun getTitle(localePreferences: List<Locale>): String {
        for (locale in localePreferences) {
            titles[locale.language]?.let { return@getTitle it }
        }
        // Falls back to the "en" entry, then the map's first key in iteration order, then an empty
        // string.
        return titles["en"] ?: titles.keys.firstOrNull()?.let { titles[it] } ?: ""
    }
}
