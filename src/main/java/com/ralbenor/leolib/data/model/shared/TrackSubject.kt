/*
 * Five track-related Subject constants, each exposing a fixed string through value.
 */
package com.ralbenor.leolib.data.model.shared

enum class TrackSubject(override val value: String) : Subject {
    Identifier("TrackIdent"),
    Title("TrackTitle"),
    Descriptor("TrackDescriptor"),
    ArtistIdentifier("TrackArtistIdent"),
    ArtistName("TrackArtistName"),
}
