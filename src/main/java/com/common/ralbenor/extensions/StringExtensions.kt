/*
 * String helpers for removing surrounding quotes and turning HTML text into styled text.
 */
package com.common.ralbenor.extensions

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned

fun String.stripQuotes(): String {
    // A lone quote character is left as it is; for example, a quoted abc becomes abc.
    return if (length > 1 && startsWith("\"") && endsWith("\"")) {
        substring(1, length - 1)
    } else {
        this
    }
}

fun String.toHtml(): Spanned {
    val string = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
    // A null result from fromHtml becomes an empty spannable.
    return string ?: SpannableString("")
}
