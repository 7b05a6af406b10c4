/*
 * Settings of one device input; the nullable properties can be null for inputs that do not carry
 * that option.
 */
package com.prirador.domain.entities.settings

import com.prirador.domain.entities.RangedInt

interface Input {
    val name : String
    val displayName : String
    val enabled : Boolean
    val autoDim: Boolean?
    val trim: RangedInt?
    val sensitivity: Int?
    val showTrimForSelectedPreampInput: Boolean?
    val lipSync: RangedInt?
    val isFixedVolume: Boolean?
    val isAutomationInput: Boolean?
}
