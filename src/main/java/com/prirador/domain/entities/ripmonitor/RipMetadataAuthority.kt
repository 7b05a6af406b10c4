/*
 * Enumerates metadata sources for a rip, with Unknown and None as distinct values.
 */
package com.prirador.domain.entities.ripmonitor

enum class RipMetadataAuthority {
    Unknown,
    Rovi,
    MusicBrainz,
    FreeDB,
    Legacy,
    None
}
