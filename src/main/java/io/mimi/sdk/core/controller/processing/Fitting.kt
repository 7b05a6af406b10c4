/*
 * Immutable value holding an integer tech level and optional info, which defaults to null.
 */
package io.mimi.sdk.core.controller.processing

data class Fitting(
    val techLevel: Int,
    val info: String? = null
)
