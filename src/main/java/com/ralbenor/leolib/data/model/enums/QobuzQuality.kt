/*
 * Names Qobuz quality levels by string values, from mp3 up to veryHires.
 */
package com.ralbenor.leolib.data.model.enums

enum class QobuzQuality(val value: String) {
    MP3("mp3"),
    CD("cd"),
    Hires("hires"),
    VeryHires("veryHires")
}
