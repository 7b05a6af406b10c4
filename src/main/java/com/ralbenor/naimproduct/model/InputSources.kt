/*
 * Streams the available input sources and the current source as flows, with calls to refresh them
 * and to submit a new ordering of the list.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.inputsources.InputSourceAssets
import kotlinx.coroutines.flow.Flow

interface InputSources
{
    val sources        : Flow<List<InputSourceAssets>>
    val currentSource  : Flow<String>

    fun refresh()
    fun setSourceOrder(sourceOrder: List<InputSourceAssets>)
}
