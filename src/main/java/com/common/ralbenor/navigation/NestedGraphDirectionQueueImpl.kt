/*
 * Immutable parcelable queue of nested-graph completion actions, backed by an array. Every add
 * returns a copy with the entries appended, so callers must keep the returned queue. Completion
 * reads only the head, and onSuccess hands the remaining queue on, so each nested graph consumes
 * one entry.
 */
package com.common.ralbenor.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.prirador.domain.entities.ids.ProductId
import kotlinx.parcelize.Parcelize

@Parcelize
data class NestedGraphDirectionQueueImpl(
    val directions: Array<NestedGraphCompletedDirections>
) : NestedGraphDirectionQueue {
    override val directionQueue: List<NestedGraphCompletedDirections>
        get() = directions.asList()

    override fun onSuccess(navController: NavController, productId: ProductId, activity: Activity) {
        if (directions.isEmpty()) {
            val intent = Intent()
            intent.putExtra(ActivityParameters.ACTIVITY_RESULT_PRODUCT_ID, productId)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            val (onSuccess, _) = directions.first()
            val bundle = Bundle()
            // The success destination finds these values only under the keys productId and
            // parentGraphDirections.
            bundle.putParcelable("productId", productId)
            bundle.putParcelable("parentGraphDirections", decapitate())
            navController.navigate(onSuccess, bundle)
        }
    }

    override fun onQuit(navController: NavController, activity: Activity) {
        // An onQuitDirection of 0 means add was given a null quit action. That case falls through
        // to cancelling the activity, as an empty queue does. Unlike onSuccess, quitting navigates
        // without arguments, so the rest of the queue is not passed on.
        if (directions.isNotEmpty() && directions.first().onQuitDirection != 0) {
            navController.navigate(directions.first().onQuitDirection)
        } else {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    override fun add(onSuccess: NavDirections, onQuit: NavDirections): NestedGraphDirectionQueue = copy(
        directions = directions.plus(NestedGraphCompletedDirections(onSuccess, onQuit))
    )

    override fun add(onSuccess: Int, onQuit: Int?): NestedGraphDirectionQueue = copy(
        directions = directions.plus(
            NestedGraphCompletedDirections(
                onSuccess,
                onQuit ?: 0
            )
        ),
    )

    override fun add(append: NestedGraphDirectionQueue): NestedGraphDirectionQueue = copy(
        directions = directions.plus(append.directionQueue)
    )

    /**
     * Drops the head. For a one-element queue this yields an empty queue, which makes the next
     * graph's onSuccess finish the activity.
     */
    private fun decapitate(): NestedGraphDirectionQueue = copy(directions = directions.drop(1).toTypedArray())

    /**
     * A data class compares array fields by reference, so array contents are compared here
     * instead, and hashCode is built from the same contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NestedGraphDirectionQueueImpl

        return directions.contentEquals(other.directions)
    }

    override fun hashCode(): Int {
        return directions.contentHashCode()
    }
}
