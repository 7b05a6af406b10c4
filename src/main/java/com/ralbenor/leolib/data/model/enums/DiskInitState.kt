/*
 * Int codes for the disk initialisation steps; the codes skip 6 to 8 and 12, so map them by value,
 * not by ordinal.
 */
package com.ralbenor.leolib.data.model.enums

enum class DiskInitState(override val value: Int) : EnumValue {
    Idle(1),
    StopServices(2),
    Partition(3),
    PartitionFix(4),
    Locate(5),
    Format(9),
    Probe(10),
    Start(11),
    Usage(13)
}
