package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.media.FeaturedPlaylist
import java.util.Locale

data class FeaturedPlaylistImpl(
    override val id: String,
    private val titles: Map<String, String>
) : FeaturedPlaylist {

    override fun getTitle(localePreferences: List<Locale>): String {
        for (locale in localePreferences) {
            // Titles are keyed by locale.language, so the first preference whose language has a
            // title wins.
            titles[locale.language]?.let { return it }
        }

        // Fall back to English, then to the first available title
        return titles.getOrElse("en") { titles.keys.firstOrNull()?.let { titles[it] } }
            ?: ""
    }
}
