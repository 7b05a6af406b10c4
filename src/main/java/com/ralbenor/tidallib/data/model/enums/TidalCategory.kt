/*
 * Names categories without a value property; their names are mixed-case.
 */
package com.ralbenor.tidallib.data.model.enums

enum class TidalCategory {
    New,
    Recommended,
    Exclusive,
    Top,
}
