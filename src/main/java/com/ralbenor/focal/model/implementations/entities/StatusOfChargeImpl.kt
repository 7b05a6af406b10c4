/*
 * Wraps a single charging flag to implement StatusOfCharge.
 */
package com.ralbenor.focal.model.implementations.entities

import com.prirador.domain.entities.focal.StatusOfCharge

class StatusOfChargeImpl(override val isCharging: Boolean) : StatusOfCharge
