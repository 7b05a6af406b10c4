/*
 * Field a list can be ordered by: date added, title, artist or date modified.
 */
package com.prirador.domain.entities.sort

enum class SortBy {
    DATE_ADDED,
    TITLE,
    ARTIST,
    DATE_MODIFIED
}
