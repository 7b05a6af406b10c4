package com.prirador.domain.entities

/**
 * Handles a [value] representation within a minimum and maximum range.
 * A [RangedInt] implementation maintains a [value] for its current state.
 */
interface RangedInt {
    /** Minimum value that the [value] can equal, eg 0. */
    val minimum: Int

    /** Maximum value that the [value] can equal, eg 10. */
    val maximum: Int

    /** The current [value] of this class. */
    var value: Int
}
