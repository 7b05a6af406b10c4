/*
 * Names editorial types as upper-case constants without any value property.
 */
package com.ralbenor.tidallib.data.model.enums

enum class TidalEditorialTypes {
    FEATURED,
    GENRES,
    MOODS,
    RISING
}
