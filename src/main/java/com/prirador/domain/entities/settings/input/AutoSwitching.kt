/*
 * Maps the auto-switching mode name for name between the domain and the library enum, in both
 * directions, through exhaustive when expressions.
 */
package com.prirador.domain.entities.settings.input

enum class AutoSwitching {
    Off,
    SemiAutomatic,
    Automatic;

    /**
     * A new domain constant fails to compile here until it gets a branch.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.AutoSwitching =
        when (this) {
            Off -> com.ralbenor.leolib.data.model.enums.AutoSwitching.Off
            SemiAutomatic -> com.ralbenor.leolib.data.model.enums.AutoSwitching.SemiAutomatic
            Automatic -> com.ralbenor.leolib.data.model.enums.AutoSwitching.Automatic
        }

    companion object {
        /**
         * Inverse of toLeoLib; the non-null parameter keeps the result non-null.
         */
        fun fromLeoLib(autoSwitching: com.ralbenor.leolib.data.model.enums.AutoSwitching) =
            when (autoSwitching) {
                com.ralbenor.leolib.data.model.enums.AutoSwitching.Off -> Off
                com.ralbenor.leolib.data.model.enums.AutoSwitching.SemiAutomatic -> SemiAutomatic
                com.ralbenor.leolib.data.model.enums.AutoSwitching.Automatic -> Automatic
            }
    }
}
