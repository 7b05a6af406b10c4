/*
 * Converts GenreId values, one at a time or as sets, to and from JSON strings via the GenreIdJson
 * record, which holds a version marker, the genre value and a numeric source code. Decoding
 * returns null instead of throwing on malformed JSON.
 */
package com.ralbenor.audiometadata

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.model.types.implementations.media.GenreIdImpl

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class GenreIdAdapter {

    companion object {

        /**
         * Written into every encoded record; deserialize never reads it back.
         */
        private const val VERSION = "000"

        fun toJson(genreIds: Set<GenreId>): String {
            return genreIds
                .map { toSerializable(it) }
                .let { Json.encodeToString(it) }
        }

        /**
         * Returns null only when the whole string fails to parse; entries with unknown source
         * codes are dropped silently, so a set holding one code 7 entry and one code 1 entry
         * yields a one-element set.
         */
        fun fromSet(json: String): Set<GenreId>? {

            val decoded = try {
                Json.decodeFromString<Set<GenreIdJson>>(json)
            } catch (e: Exception) {
                return null
            }
            return decoded
                .mapNotNull { deserialize(it) }
                .toSet()
        }

        fun toJson(genreId: GenreId): String {

            return toSerializable(genreId).let { Json.encodeToString(it) }
        }

        fun fromJson(json: String): GenreId? {

            return try {
                Json.decodeFromString<GenreIdJson>(json)
            } catch (e: Exception) {
                null
            }.let {
                it?.let { deserialize(it) }
            }
        }

        private fun toSerializable(genreId: GenreId): GenreIdJson =
            GenreIdJson(
                VERSION,
                genreId.value,
                when (genreId.source) {
                    // These codes must match the table in deserialize (NAIM 0, QOBUZ 1, TIDAL 2,
                    // UPNP 3); changing either side makes previously encoded strings decode to a
                    // different source.
                    SourceType.QOBUZ -> 1
                    SourceType.TIDAL -> 2
                    SourceType.NAIM -> 0
                    SourceType.UPNP -> 3
                }
            )

        // Unknown source codes yield null
        private fun deserialize(jsonGenreId: GenreIdJson): GenreId? {

            val sourceType = when (jsonGenreId.source) {
                0 -> SourceType.NAIM
                1 -> SourceType.QOBUZ
                2 -> SourceType.TIDAL
                3 -> SourceType.UPNP
                else -> return null
            }

            return GenreIdImpl(
                jsonGenreId.value,
                sourceType
            )
        }
    }
}
