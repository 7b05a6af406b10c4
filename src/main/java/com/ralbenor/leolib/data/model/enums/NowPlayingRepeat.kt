/*
 * Encodes the repeat mode as 0 for off, 1 for a single track and 2 for all tracks.
 */
package com.ralbenor.leolib.data.model.enums

enum class NowPlayingRepeat(override val value: Int): EnumValue {
    Off(0),
    RepeatOne(1),
    RepeatAll(2)
}
