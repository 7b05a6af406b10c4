/*
 * Holds an integer whose setter silently drops any write outside its inclusive minimum..maximum
 * bounds.
 */
package com.ralbenor.util

import com.prirador.domain.entities.RangedInt

class RangedIntImpl(
    value: Int = 0,
    override val minimum: Int = value,
    override val maximum: Int = value,
) : RangedInt {

    override var value: Int = value
        set(newValue) {
            // With the default bounds equal to the initial value, every write of a different value
            // is ignored.
            if (newValue <= maximum && newValue >= minimum) {
                field = newValue
            }
        }
}
