/*
 * Outcome of a rip: success, failure, or a count of errors.
 */
package com.prirador.domain.entities.media

sealed class RipState {
    data object Success : RipState()
    data object Failure : RipState()
    data class Errors(val count: Int) : RipState()
}
