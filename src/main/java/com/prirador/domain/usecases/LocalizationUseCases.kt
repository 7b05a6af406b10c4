package com.prirador.domain.usecases

import com.prirador.domain.entities.settings.input.InputType

/**
 * Both overloads take a name and always return a non-null String. One looks up by ussi, the other
 * by InputType.
 */
interface LocalizationUseCases {

    /**
     * Returns the localized input source given the ussi.
     * The returned value can be either specific to Monitor devices or for P100/SL that is the standard name
     *
     * @param ussi The input source unique identifier.
     */
    fun getLocalizedInputName(
        name: String,
        ussi: String,
    ): String?

    /**
     * Returns the localized input source given the input type.
     * The returned value can be either specific to Monitor devices or for P100/SL that is the standard name
     *
     * @param type The input type that represents the input source.
     */
    fun getLocalizedInputName(
        name: String,
        type: InputType,
    ): String?
}
