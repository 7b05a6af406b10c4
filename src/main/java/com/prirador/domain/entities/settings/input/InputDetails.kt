/*
 * Models the settings of one input as a closed family of immutable data classes that share four
 * abstract properties: ussi, name, localizedName and enabled. Because the base class is sealed, a
 * `when` expression over an InputDetails value can be exhaustive without an else branch. Adding a
 * subclass then forces every such expression to handle it. Each subclass adds only the fields of
 * its own input type.
 */
package com.prirador.domain.entities.settings.input

/**
 * Information about an input, with one subclass per input type.
 */
sealed class InputDetails {
    abstract val name: String
    abstract val localizedName: String
    /**
     * Each subclass lists this first in its constructor, so positional calls pass it before name.
     */
    abstract val ussi: String
    abstract val enabled: Boolean

    /**
     * alias defaults to null but comes before required parameters, so a caller that leaves it out
     * must name the arguments after it.
     */
    data class Bluetooth(
        override val ussi: String,
        override val name: String,
        override val localizedName: String,
        override val enabled: Boolean,
        val alias: String? = null,
        val version: String,
        val automaticPairingEnabled: Boolean,
        val moduleType: BluetoothModuleType,
        val connectionState: BluetoothConnectionState,
    ) : InputDetails()

    data class Chromecast(
        override val ussi: String,
        override val name: String,
        override val localizedName: String,
        override val enabled: Boolean,
        val termsAccepted: Boolean,
        val shareData: Boolean,
        val setupViaGoogleHome: Boolean,
    ) : InputDetails()

    /**
     * Every type-specific field has a default, so a Generic can be built from the four shared
     * properties alone; null marks a setting the input lacks.
     */
    data class Generic(
        override val ussi: String,
        override val name: String,
        override val localizedName: String,
        override val enabled: Boolean,
        val alias: String? = null,
        val alwaysEnabled: Boolean = false,
        val trim: Int? = null,
        val delay: Int? = null,
        val autoDim: Boolean? = null,
        val inputSensitivity: Sensitivity? = null,
        val fixedVolume: Boolean? = null,
        val hdmiAutoSwitching: AutoSwitching? = null,
        val hdmiAutoDelay: Boolean? = null,
        val cdInsertAction: CDInsertAction? = null,
    ) : InputDetails()

    data class IRadio(
        override val ussi: String,
        override val name: String,
        override val localizedName: String,
        override val enabled: Boolean,
        val source: IRadioType,
    ) : InputDetails()

    /**
     * As with Generic, only the shared properties are required.
     */
    data class Preamp(
        override val ussi: String,
        override val name: String,
        override val localizedName: String,
        override val enabled: Boolean,
        val alias: String? = null,
        val trim: Int? = null,
        val unitiGain: Boolean? = null,
    ) : InputDetails()

    data class Qobuz(
        override val ussi: String,
        override val name: String,
        override val localizedName: String,
        override val enabled: Boolean,
        val quality: QobuzQuality,
        val username: String,
    ) : InputDetails()

    /**
     * Spotify has the same shape as Qobuz, but data class equality checks the class, so a Spotify
     * and a Qobuz with equal values are never equal.
     */
    data class Spotify(
        override val ussi: String,
        override val name: String,
        override val localizedName: String,
        override val enabled: Boolean,
        val bitrate: SpotifyBitrate,
        val username: String,
    ) : InputDetails()

    data class Tidal(
        override val ussi: String,
        override val name: String,
        override val localizedName: String,
        override val enabled: Boolean,
        val authenticationType: TidalAuthenticationType,
        val quality: TidalQuality,
        val username: String,
        val supportsTidalMax: Boolean,
    ) : InputDetails()
}
