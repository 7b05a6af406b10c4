/*
 * Converts the Tidal sign-in type between the app's own enum and the LeoLib enum of the same name,
 * which is imported under an alias so both can be used here; each constant maps to its same-named
 * counterpart in both directions.
 */
package com.prirador.domain.entities.settings.input

import com.ralbenor.leolib.data.model.enums.TidalAuthenticationType as LeoTidalAuthenticationType

enum class TidalAuthenticationType {
    None,
    User,
    OAuth,
    Certified,
    External;

    /**
     * Both `when` expressions must be exhaustive, so adding a constant on either side breaks the
     * build until it is mapped here.
     */
    fun toLeoLib() = when (this) {
        None -> LeoTidalAuthenticationType.None
        User -> LeoTidalAuthenticationType.User
        OAuth -> LeoTidalAuthenticationType.OAuth
        Certified -> LeoTidalAuthenticationType.Certified
        External -> LeoTidalAuthenticationType.External
    }

    companion object {
        fun fromLeoLib(bitrate: LeoTidalAuthenticationType) = when (bitrate) {
            LeoTidalAuthenticationType.None -> None
            LeoTidalAuthenticationType.User -> User
            LeoTidalAuthenticationType.OAuth -> OAuth
            LeoTidalAuthenticationType.Certified -> Certified
            LeoTidalAuthenticationType.External -> External
        }
    }
}
