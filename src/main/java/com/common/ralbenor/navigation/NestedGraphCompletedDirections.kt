/*
 * Parcelable pair of action ids, run when a nested graph succeeds or is quit. The secondary
 * constructor takes both ids from two NavDirections.
 */
package com.common.ralbenor.navigation

import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import kotlinx.parcelize.Parcelize

@Parcelize
data class NestedGraphCompletedDirections internal constructor(
    val onSuccessDirection: Int,
    @IdRes val onQuitDirection: Int,
) : Parcelable {
    constructor(onSuccess: NavDirections, onQuit: NavDirections)
            : this(
        onSuccessDirection = onSuccess.actionId,
        onQuitDirection = onQuit.actionId)
}
