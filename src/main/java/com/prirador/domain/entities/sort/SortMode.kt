/*
 * Sort choice that pairs the field to order by with its direction.
 */
package com.prirador.domain.entities.sort

interface SortMode {
    val sortBy: SortBy
    val direction: SortDirection
}
