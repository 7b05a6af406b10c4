/*
 * Classifies playback errors by integer code, from NoError at 0 up to UnspecifiedError at 5.
 */
package com.ralbenor.leolib.data.model.enums

enum class NowPlayingError(override val value: Int): EnumValue {
    NoError(0),
    UnsupportedFileFormat(1),
    ResourceNotAvailable(2),
    NetworkNotReachable(3),
    NetworkTooSlow(4),
    UnspecifiedError(5)
}
