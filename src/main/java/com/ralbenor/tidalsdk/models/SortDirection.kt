/*
 * Two directions that any of the sort orders can be applied in.
 */
package com.ralbenor.tidalsdk.models

enum class SortDirection {
    ASCENDING, DESCENDING
}
