package com.ralbenor.leolib.data.model.shared

/**
 * filter subject identifier values for artwork
 * used to create value values in [Filter]
 * */
enum class ArtworkSubject(override val value: String) : Subject {
    /**
     * The value is copied verbatim into filter text, e.g. "flteqArtworkIdent=...".
     */
    Identifier("ArtworkIdent");
}
