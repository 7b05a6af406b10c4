/*
 * Passes the locale endpoint's response straight to the caller, errors included.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.system.Locale
import retrofit2.Response

suspend fun LeoInstance.localeDetails() : Response<Locale> {
    return localeAPI.details()
}
