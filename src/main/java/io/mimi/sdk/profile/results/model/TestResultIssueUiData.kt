/*
 * Describes how each kind of test-result issue is shown: an icon, a full and a short text
 * resource, and whether it counts as an error or only a warning.
 */
package io.mimi.sdk.profile.results.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.mimi.sdk.profile.R

/**
 * uiData sorts by isError with false first, so warnings are listed before errors.
 */
enum class TestResultIssueUiData(
    val isError: Boolean,
    @DrawableRes val icon: Int,
    @StringRes val description: Int,
    @StringRes val shortDescription: Int
) {
    /**
     * The only error constant; uiData also adds it once for any MT result error.
     */
    MISSING_DATA(
        isError = true,
        icon = R.drawable.mimi_ic_info,
        description = R.string.mimi_result_issues_item_missing_data,
        shortDescription = R.string.mimi_result_issues_item_missing_data_short
    ),
    LOUD_ENVIRONMENT(
        isError = false,
        icon = R.drawable.mimi_ic_small_noise_on,
        description = R.string.mimi_result_issues_item_ambient_noise,
        shortDescription = R.string.mimi_result_issues_item_ambient_noise_short
    ),
    UNCALIBRATED_HEADPHONES(
        isError = false,
        icon = R.drawable.mimi_ic_small_headphones,
        description = R.string.mimi_result_issues_item_uncalibrated_headphones,
        shortDescription = R.string.mimi_result_issues_item_uncalibrated_headphones_short
    ),
    ITEM_OUT_OF_BOUNDS(
        isError = false,
        icon = R.drawable.mimi_ic_help,
        description = R.string.mimi_result_issues_item_out_of_bounds,
        shortDescription = R.string.mimi_result_issues_item_out_of_bounds_short
    )
}
