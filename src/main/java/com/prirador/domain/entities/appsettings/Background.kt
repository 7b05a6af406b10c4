/*
 * Lists the selectable backgrounds; the persistent store reads, writes and observes one of these
 * under its background preference.
 */
package com.prirador.domain.entities.appsettings

enum class Background {
    NONE,
    STEEL,
    WAVE,
    MUSO_BLACK,
    MUSO_RED,
    MUSO_ORANGE,
    MUSO_TEAL,
    CURVE,
    GLACIER,
    MOLTEN,
    ULTRA_MARINE,
    PRISM,
    STONECUTTER_1,
    STONECUTTER_2,
    STONECUTTER_3,
    STITCH,
    UNITI
}
