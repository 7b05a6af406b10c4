/*
 * Data class pairing an Int band and parameter with a Float value, so instances with equal fields
 * compare equal.
 */
package com.ralbenor.focal.model.implementations.entities

import com.prirador.domain.entities.focal.HeadphonesEQParameter

data class HeadphonesEQParameterImpl(
    override val band: Int,
    override val parameter: Int,
    override val value: Float
) : HeadphonesEQParameter
