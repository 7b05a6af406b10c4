/*
 * Suspend operator that returns true when either input is true.
 */
package com.ralbenor.model.favourites.implementation.favourites

internal class CombineOr {
    suspend operator fun invoke(left: Boolean, right: Boolean): Boolean {
        return left || right
    }
}
