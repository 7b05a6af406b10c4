/*
 * Numeric range with an increment and named step values, all zero or empty by default.
 */
package com.prirador.domain.entities.roomcalibration

data class PhaseDetails(
    val minimum: Int = 0,
    val maximum: Int = 0,
    val increment: Int = 0,
    val stepProperties: Map<String, Int> = emptyMap(),
)
