/*
 * Names rip authorities by lowercase strings rather than by EnumValue integer codes.
 */
package com.ralbenor.leolib.data.model.enums

enum class RipAuthority(val value: String) {
    Default("default"),
    Rovi("rovi"),
    MusicBrainz("musicbrainz"),
    FreeDB("freedb"),
    Legacy("legacy"),
    Unknown("")
}
