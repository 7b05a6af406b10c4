/*
 * Order that a sort runs in: ascending or descending.
 */
package com.prirador.domain.entities.sort

enum class SortDirection {
    ASCEND,
    DESCEND
}
