/*
 * Codes the rip stages in order from Idle at 0 to Finished at 8, with Cancelling just before
 * Finished.
 */
package com.ralbenor.leolib.data.model.enums

enum class RipState(override val value: Int): EnumValue {
    Idle(0),
    Preparing(1),
    Discovering(2),
    ReadingTOC(3),
    Lookup(4),
    Extracting(5),
    Importing(6),
    Cancelling(7),
    Finished(8)
}
