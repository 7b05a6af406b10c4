/*
 * Converts room correction distances between a display unit and whole millimetres, and gives each
 * unit's suffix string resource.
 */
package com.ralbenor.roomcorrection

enum class DistanceUnit {
    Meters {
        override fun suffix(): Int = R.string.ui_str_nstream_room_correction_distance_meters_suffix
        override fun toMillimeters(distance: Double): Int = (distance.toBigDecimal() * 1000.toBigDecimal()).toInt()
        override fun fromMillimeters(distance: Int): Double = distance / 1000.0
    },
    Feet {
        override fun suffix(): Int = R.string.ui_str_nstream_room_correction_distance_feet_suffix
        override fun fromMillimeters(distance: Int): Double = distance / 304.8
        // toInt drops the fraction, so 1.0 ft becomes 304 mm, and converting 304 back gives about
        // 0.997 ft.
        override fun toMillimeters(distance: Double): Int = (distance * 304.8).toInt()
    };

    abstract fun suffix(): Int
    abstract fun toMillimeters(distance: Double): Int
    abstract fun fromMillimeters(distance: Int): Double
}
