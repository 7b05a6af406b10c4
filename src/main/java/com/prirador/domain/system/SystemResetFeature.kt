/*
 * Mirrors the eight leolib system reset features in the domain layer, from single stores such as
 * the music database or image cache up to the two factory variants. Two exhaustive when
 * expressions convert between the enums, matching constants by name.
 */
package com.prirador.domain.system

enum class SystemResetFeature {
    MusicDatabase,
    Playlists,
    Favourites,
    ImageCache,
    Network,
    Platform,
    Factory,
    FactoryKeepPairing;

    companion object {
        /**
         * Maps each leolib constant to the domain constant of the same name. A round trip through
         * toLeoLib returns the starting value; for example, FactoryKeepPairing comes back as
         * FactoryKeepPairing and not as Factory.
         */
        fun fromLeoLib(value: com.ralbenor.leolib.data.model.enums.SystemResetFeature): SystemResetFeature {
            return when (value) {
                com.ralbenor.leolib.data.model.enums.SystemResetFeature.MusicDatabase -> MusicDatabase
                com.ralbenor.leolib.data.model.enums.SystemResetFeature.Playlists -> Playlists
                com.ralbenor.leolib.data.model.enums.SystemResetFeature.Favourites -> Favourites
                com.ralbenor.leolib.data.model.enums.SystemResetFeature.ImageCache -> ImageCache
                com.ralbenor.leolib.data.model.enums.SystemResetFeature.Network -> Network
                com.ralbenor.leolib.data.model.enums.SystemResetFeature.Platform -> Platform
                com.ralbenor.leolib.data.model.enums.SystemResetFeature.Factory -> Factory
                com.ralbenor.leolib.data.model.enums.SystemResetFeature.FactoryKeepPairing -> FactoryKeepPairing
            }
        }
    }

    /**
     * This is the reverse of fromLeoLib. Because the when has no else branch, a constant added
     * here without a matching branch stops compilation, which keeps both enums in step.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.SystemResetFeature {
        return when (this) {
            MusicDatabase -> com.ralbenor.leolib.data.model.enums.SystemResetFeature.MusicDatabase
            Playlists -> com.ralbenor.leolib.data.model.enums.SystemResetFeature.Playlists
            Favourites -> com.ralbenor.leolib.data.model.enums.SystemResetFeature.Favourites
            ImageCache -> com.ralbenor.leolib.data.model.enums.SystemResetFeature.ImageCache
            Network -> com.ralbenor.leolib.data.model.enums.SystemResetFeature.Network
            Platform -> com.ralbenor.leolib.data.model.enums.SystemResetFeature.Platform
            Factory -> com.ralbenor.leolib.data.model.enums.SystemResetFeature.Factory
            FactoryKeepPairing -> com.ralbenor.leolib.data.model.enums.SystemResetFeature.FactoryKeepPairing
        }
    }
}
