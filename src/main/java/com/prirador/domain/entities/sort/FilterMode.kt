/*
 * Source a list can be limited to: all, local music, Qobuz or Tidal.
 */
package com.prirador.domain.entities.sort

enum class FilterMode {
    ALL,
    LOCAL_MUSIC,
    QOBUZ,
    TIDAL
}
