/*
 * Four editorial groupings that an editorial category can belong to.
 */
package com.ralbenor.tidalsdk.models

enum class EditorialTypes {
    FEATURED,
    GENRES,
    MOODS,
    RISING
}
