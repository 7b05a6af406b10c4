package com.prirador.domain.entities.media

/**
 * Names a metadata kind only; it holds no value or unit.
 */
enum class MetadataCategory {
    COPYRIGHT,
    DURATION,
    BITDEPTH,
    SAMPLING_RATE,
    NUMBER_OF_TRACKS
}
