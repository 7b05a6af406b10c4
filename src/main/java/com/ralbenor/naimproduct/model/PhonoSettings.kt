/*
 * Holds the phono alias, enable flag and ranged trim as StateFlows; the setters return nothing, so
 * changes appear only in those flows.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.RangedInt
import kotlinx.coroutines.flow.StateFlow

interface PhonoSettings {
    val alias: StateFlow<String>
    val isEnabled: StateFlow<Boolean>
    val trim: StateFlow<RangedInt>

    fun setAlias(newAlias: String)
    fun setEnabled(enabled: Boolean)
    fun setTrim(newTrim: Int)
}
