/*
 * Builds the colored labels for the sort and filter menu. Each function picks a localized string
 * for an enum value and wraps it in a SpannableString. It then tints the whole text with a theme
 * color that depends on whether the option is the current one.
 */
package com.ralbenor.browser.ui.sortfiltermenu

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.google.android.material.color.MaterialColors
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.browser.R

fun getSortText(sortBy: SortBy, context: Context, isCurrent: Boolean): Spanned {
    val string: SpannableString =
        when (sortBy) {
            // Both date modes share the date-added label, so the menu shows the same text for
            // either.
            SortBy.DATE_ADDED,
            SortBy.DATE_MODIFIED,
            -> SpannableString(
                context.resources.getString(R.string.ui_str_nstream_tidal_filter_date_added),
            )

            SortBy.TITLE -> SpannableString(context.resources.getString( R.string.ui_str_nstream_tidal_filter_title))
            SortBy.ARTIST -> SpannableString(context.resources.getString(R.string.ui_str_nstream_tidal_filter_artist_title))
        }

    // The span runs from 0 to the string's length, so the whole label is tinted. The current
    // option gets colorOnBackground and every other option gets colorPrimary. The last argument to
    // getColor names this function in the error raised when the theme lacks the attribute.
    string.setSpan(
        ForegroundColorSpan(
            MaterialColors.getColor(
                context,
                if (!isCurrent) R.attr.colorPrimary else R.attr.colorOnBackground,
                "getSortText",
            ),
        ),
        0,
        string.length,
        0,
    )
    return string
}

fun getFilterText(
    option: FilterMode,
    context: Context,
    isCurrent: Boolean,
): Spanned {
    val string: SpannableString =
        when (option) {
            FilterMode.ALL -> SpannableString(context.resources.getString(R.string.ui_str_nstream_tidal_filter_all))
            FilterMode.LOCAL_MUSIC -> SpannableString(context.resources.getString(R.string.ui_str_nstream_local_music_title))
            FilterMode.QOBUZ -> SpannableString(context.resources.getString(R.string.ui_str_nstream_qobuz_title))
            FilterMode.TIDAL -> SpannableString(context.resources.getString(R.string.ui_str_nstream_tidal_title))
        }

    // Same tinting rule as getSortText: the current filter gets colorOnBackground and the rest get
    // colorPrimary.
    string.setSpan(
        ForegroundColorSpan(
            MaterialColors.getColor(
                context,
                if (!isCurrent) R.attr.colorPrimary else R.attr.colorOnBackground,
                "getFilterText",
            ),
        ),
        0,
        string.length,
        0,
    )
    return string
}
