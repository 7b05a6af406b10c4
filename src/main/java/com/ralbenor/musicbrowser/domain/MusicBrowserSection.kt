/*
 * Groups a section's content of any type S with its id and its drawable and string resource ids.
 */
package com.ralbenor.musicbrowser.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MusicBrowserSection<S>(
    val id: String,
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val content: S
)
