/*
 * Builds album credits from a list of credit records, sorting contributors into primary artists
 * and record label names by the record's type, compared without regard to case. The two lists are
 * filled locally in init and then assigned to the read-only properties. Records with an unknown
 * type are logged with Timber and skipped. Contributors missing required fields are logged and
 * dropped, so the results can be shorter than the input.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.api.album.GetAlbumCredits
import com.ralbenor.tidalsdk.models.AlbumCredits
import com.ralbenor.tidalsdk.models.ArtistName
import timber.log.Timber

internal class AlbumCreditsEntity(api: List<GetAlbumCredits>): AlbumCredits {

    override val primaryArtists: List<ArtistName>
    override val recordLabels: List<String>

    init {
        val primary = mutableListOf<ArtistName>()
        val labels = mutableListOf<String>()

        api.forEach {
            @Suppress("NAME_SHADOWING")
            val credits = it
            val contributor = credits.contributor
            val type = credits.type
            // A record lacking either its contributor list or its type is skipped without any log
            // entry.
            if (contributor != null && type != null) {
                when {
                    "Primary Artist".equals(type, ignoreCase = true) -> {
                        contributor.forEach {
                            val id = it.id
                            val name = it.name
                            // A primary artist needs both an id and a name; the id is converted
                            // with toInt() before it is wrapped.
                            if (id == null || name == null) {
                                Timber.w("Something odd about this Primary Artist: %s %s", id ?: "null", name ?: "null")
                            } else {
                                primary.add(ArtistNameEntity(id.toInt(), name))
                            }
                        }
                    }
                    "Record Label".equals(type, ignoreCase = true) -> {
                        contributor.forEach {
                            val name = it.name
                            // A record label needs only a name; the id appears in the warning
                            // alone.
                            if (name == null) {
                                Timber.w("Something odd about this Record Label: %s %s", it.id ?: "null", name ?: "null")
                            } else {
                                labels.add(name)
                            }
                        }
                    }
                    else -> Timber.w("Unknown Credit Type: %s", type)
                }
            }
        }
        // The mutable lists are exposed through List-typed properties.
        primaryArtists = primary
        recordLabels = labels
    }
}
