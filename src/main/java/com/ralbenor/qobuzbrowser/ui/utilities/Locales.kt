package com.ralbenor.qobuzbrowser.ui.utilities

import android.content.Context
import java.util.Locale

/**
 * The user's languages, most preferred first, as the configuration lists them.
 */
fun Context.getPreferedLocales(): List<Locale> =
    resources.configuration.locales.let { list -> (0 until list.size()).map { list[it] } }
