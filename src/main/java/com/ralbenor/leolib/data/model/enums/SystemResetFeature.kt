package com.ralbenor.leolib.data.model.enums

/**
 * Specifies the system features to be reset
 */
enum class SystemResetFeature(val value: String) {
    /**
     * Value strings are camelCase, unlike the constant names.
     */
    MusicDatabase("musicDatabase"), // Rebuild the music database
    Playlists("playlists"),         // Deletes playlists
    Favourites("favourites"),       // Deletes favourites
    ImageCache("imageCache"),       // Clears the album artwork image cache
    Network("network"),             // Resets network settings to Auto Settings
    Platform("platform"),           // Will delete platform configuration
    Factory("factory"),             // Removes any pairings and resets all settings and data to factory defaults
    /**
     * Choose this over Factory to keep existing pairings through the reset.
     */
    FactoryKeepPairing("factoryKeepPairing") // Resets all settings and data to factory defaults
}
