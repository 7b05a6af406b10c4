/*
 * Lists the browser kinds, covering streaming services, local sources, radio and library
 * categories.
 */
package com.ralbenor.model.types.implementations

enum class BrowserType {
    Qobuz,
    Favourites,
    Tidal,
    Naim,
    UPnP,
    UPnPCompat,
    Radio,
    RadioLegacy,
    USB,
    USBLegacy,
    Albums,
    Artists,
    Genres,
    NewestMusic,
    Composers,
    Conductors,
    More,
}
