/*
 * Lists nine music browsing categories as enum constants.
 */
package com.prirador.domain.entities

enum class MusicBrowser {
    Leo,
    Uniti,
    Albums,
    Artists,
    Genres,
    NewestMusic,
    Composers,
    Conductors,
    More
}
