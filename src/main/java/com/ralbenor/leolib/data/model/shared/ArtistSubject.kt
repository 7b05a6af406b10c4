package com.ralbenor.leolib.data.model.shared

/**
 * filter subject identifier values for artist
 * used to create value values in [Filter]
 * */
enum class ArtistSubject(override val value: String) : Subject {
    /**
     * Values are copied verbatim into the filter text, e.g. "flteqArtistRole=...".
     */
    Identifier("ArtistIdent"),
    Name("ArtistName"),
    Role("ArtistRole");
}
