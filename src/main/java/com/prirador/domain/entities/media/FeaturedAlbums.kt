/*
 * Identifies four kinds of featured album list by constant name.
 */
package com.prirador.domain.entities.media

enum class FeaturedAlbums {
    QOBUZ_NEW_RELEASES,
    QOBUZ_RECENT_RELEASES,
    QOBUZ_PRESS_AWARDS,
    QOBUZ_MOST_STREAMED
}
