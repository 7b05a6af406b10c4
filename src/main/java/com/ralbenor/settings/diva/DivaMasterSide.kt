/*
 * Maps integer codes to a side, treating null or any unknown value as NONE.
 */
package com.ralbenor.settings.diva

enum class DivaMasterSide(val value: Int) {
    LEFT(0), RIGHT(1), NONE(2);

    companion object {
        fun fromInt(value: Int?) = when(value) {
            0 -> LEFT
            1 -> RIGHT
            else -> NONE
        }
    }
}
