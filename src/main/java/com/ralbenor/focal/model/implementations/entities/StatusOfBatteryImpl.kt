/*
 * Plain holder of a battery percentage and remaining time.
 */
package com.ralbenor.focal.model.implementations.entities

import com.prirador.domain.entities.focal.StatusOfBattery

class StatusOfBatteryImpl(override val percentage: Int, override val remainingTime: Int) :
    StatusOfBattery
