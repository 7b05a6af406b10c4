/*
 * Maps the domain SourceType onto the menu's Source enum, and any unlisted type falls back to
 * OTHER.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.media.SourceType

enum class Source {
    TIDAL,
    RADIO,
    UPNP,
    NAIM,
    OTHER,
    ;
    companion object {
        fun fromSourceType(sourceType: SourceType) = when (sourceType) {
            SourceType.TIDAL -> TIDAL
            SourceType.UPNP -> UPNP
            SourceType.NAIM -> NAIM
            else -> OTHER
        }
    }
}
