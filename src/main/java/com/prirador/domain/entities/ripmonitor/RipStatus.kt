/*
 * Enumerates rip states, with Unknown first, then idle and end states, then the active phases.
 */
package com.prirador.domain.entities.ripmonitor

enum class RipStatus {
    Unknown,
    Idle,
    Completed,
    CompletedWithErrors,
    Cancelled,
    Ripping,
    Preparing,
    Discovering,
    ReadingTableOfContents,
    LookingUpMetadata,
    Importing,
    Cancelling
}
