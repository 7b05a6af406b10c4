/*
 * Marks whether a value has been seen, so a recorded null differs from none.
 */
package io.mimi.sdk.core.internal.processing.recommendation.detection

internal sealed class Option<out T: Any?> {
    data class Some<out T: Any?>(val value: T): Option<T>()
    object None: Option<Nothing>() {
        override fun toString(): String = "None"
    }
}
