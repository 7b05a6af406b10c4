package com.common.ralbenor.navigation

import android.app.Activity
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.prirador.domain.entities.ids.ProductId

/**
 * A utility class to hold a queue of [NestedGraphCompletedDirections].
 *
 * When a nested graph completes, [onSuccess] navigates along the success action of the head of
 * the queue and passes the remaining queue on as an argument; with an empty queue the result is
 * returned to the activity launcher and the activity finishes. [onQuit] works the same way with
 * the quit action.
 */
sealed interface NestedGraphDirectionQueue : Parcelable {
    val directionQueue: List<NestedGraphCompletedDirections>
    fun onSuccess(navController: NavController, productId: ProductId, activity: Activity)
    fun onQuit(navController: NavController, activity: Activity)
    fun add(onSuccess: NavDirections, onQuit: NavDirections): NestedGraphDirectionQueue
    /**
     * A null onQuit is stored as 0, which makes onQuit finish the activity as cancelled.
     */
    fun add(onSuccess: Int, @IdRes onQuit: Int?): NestedGraphDirectionQueue
    /**
     * Appends the other queue's entries after this queue's own, preserving navigation order.
     */
    fun add(append: NestedGraphDirectionQueue): NestedGraphDirectionQueue

    companion object {
        /**
         * With an empty queue, both success and quit finish the activity directly.
         */
        fun build(): NestedGraphDirectionQueue = NestedGraphDirectionQueueImpl(arrayOf())
    }
}
