/*
 * Immutable form state for adding or editing a user station: field values, artwork status,
 * loading, error and success flags. The derived properties are set at construction, so each copy()
 * recomputes them from the new field values.
 */
package com.ralbenor.userstation.editadd

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralbenor.userstation.R

data class UserStationEditAddUiState(
    val isEdit: Boolean = false,

    val isLoading: Boolean = true,
    val artworkImageUri: Uri? = null,
    val artworkImageIsLocal: Boolean = false,
    val artworkImageBeingProcessed: Boolean = false,
    val name: String = "",
    val url: String = "",
    val genre: String = "",
    val location: String = "",

    val errorState: ErrorState? = null,
    val onSuccess: Boolean = false,
) {
    /**
     * Only a local artwork can be cleared; a non-null remote Uri still counts as not clearable.
     */
    val canClearArtworkImage: Boolean = artworkImageUri != null && artworkImageIsLocal

    /**
     * The icon and the label below both switch on canClearArtworkImage. For example, a local Uri
     * gives the close icon and the remove label.
     */
    @DrawableRes
    val artworkImageIconResId: Int = if (canClearArtworkImage) {
        R.drawable.ic_close
    } else {
        R.drawable.icon_create_24px
    }

    @StringRes
    val artworkImageClickLabelResId: Int = if (canClearArtworkImage) {
        R.string.ui_str_iradio_user_station_image_remove
    } else {
        R.string.ui_str_iradio_user_station_image_upload
    }

    // requires a name and a URL, and no artwork still being processed
    val canSubmit: Boolean = (name.isNotEmpty() &&
            url.isNotEmpty() &&
            !artworkImageBeingProcessed)
}
