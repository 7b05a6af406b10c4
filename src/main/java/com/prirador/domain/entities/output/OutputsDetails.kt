/*
 * Groups loudness and room settings, which may be absent, with the listed outputs.
 */
package com.prirador.domain.entities.output

data class OutputsDetails(
    val loudness: LoudnessCurve?,
    val loudnessEnabled: Boolean?,
    val roomPosition: RoomPosition?,
    val outputs: List<OutputListItem>,
)
