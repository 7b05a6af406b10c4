/*
 * Replaces the default English input names with the matching strings from Android resources. A
 * shared table maps each InputType to its English default text and a string resource id. The ussi
 * overload first resolves the type, then passes it to the InputType overload, which does the text
 * substitution. The result is null when the type cannot be resolved or has no entry in the table.
 */
package com.ralbenor.nstream.repository.implementations.android

import android.content.Context
import com.prirador.domain.entities.settings.input.InputType
import com.prirador.domain.usecases.LocalizationUseCases
import com.ralbenor.nstream.R

class LocalizationUseCasesImpl(private val context: Context) : LocalizationUseCases {

    private companion object {
        /**
         * The map is built once on first access and shared by every instance. In each pair, first
         * is the literal text searched for in the name and second is the resource id that supplies
         * the replacement.
         */
        val inputNameReplaceMap by lazy {
            mapOf(
                InputType.BLUETOOTH to Pair("Bluetooth", R.string.ui_str_unitilib_default_input_name_bluetooth),
                InputType.CD to Pair("CD Player", R.string.ui_str_unitilib_default_input_name_cd),
                InputType.QOBUZ to Pair("Qobuz", R.string.ui_str_nstream_default_input_name_qobuz),
                InputType.TIDAL to Pair("TIDAL", R.string.ui_str_unitilib_default_input_name_tidal),
                InputType.SPOTIFY to Pair("Spotify", R.string.ui_str_unitilib_default_input_name_spotify),
                InputType.PHONO to Pair("Phono", R.string.ui_str_unitilib_default_input_name_phono),
                InputType.DAB to Pair("DAB Radio", R.string.ui_str_unitilib_default_input_name_dab),
                InputType.HDMI to Pair("HDMI", R.string.ui_str_nstream_default_input_name_hdmi),
                InputType.FM to Pair("FM Radio", R.string.ui_str_unitilib_default_input_name_fm_long),
                InputType.IRADIO to Pair("Internet Radio", R.string.ui_str_unitilib_default_input_name_iradio_long),
                InputType.AIRPLAY to Pair("Airplay", R.string.ui_str_unitilib_default_input_name_airplay),
                InputType.CHROMECAST to Pair("Chromecast built-in", R.string.ui_str_nstream_setup_chromecast),
                InputType.UPNP to Pair("Servers", R.string.ui_str_nstream_servers_title),
                InputType.USB to Pair("USB", R.string.ui_str_unitilib_default_input_name_usb),
                InputType.ANALOGUE to Pair("Analogue", R.string.ui_str_unitilib_default_input_name_analogue),
                InputType.DIGITAL to Pair("Digital", R.string.ui_str_unitilib_default_input_name_digital),
                InputType.PREAMP to Pair("Preamp", R.string.ui_str_nstream_default_input_name_preamp),
                InputType.MULTIROOM to Pair("Multi-room", R.string.ui_str_unitilib_default_input_name_multiroom)
            )
        }
    }

    /**
     * When InputType.getType finds no type for the ussi, the result is null. The run block also
     * yields null, so a null from the inner call passes straight through.
     */
    override fun getLocalizedInputName(name: String, ussi: String): String? {
        return InputType.getType(ussi)?.let {
            getLocalizedInputName(name, it)
        } ?: run {
            null
        }
    }

    override fun getLocalizedInputName(name: String, type: InputType): String? {
        // A type missing from the map gives null. If the name does not contain the default text,
        // it comes back unchanged rather than null. The replace is case-sensitive and covers every
        // occurrence: "CD Player 2" with type CD gives the localized CD name followed by " 2".
        return inputNameReplaceMap[type]?.let {
            return name.replace(it.first, context.getString(it.second))
        }
    }
}
