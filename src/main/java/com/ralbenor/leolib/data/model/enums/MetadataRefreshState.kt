/*
 * Lists the stages of a metadata refresh as EnumValue integer codes 0 to 4, from Idle to Complete.
 */
package com.ralbenor.leolib.data.model.enums

enum class MetadataRefreshState(override val value: Int): EnumValue {
    Idle(0),
    Analysing(1),
    Refreshing(2),
    Cancelling(3),
    Complete(4)
}
