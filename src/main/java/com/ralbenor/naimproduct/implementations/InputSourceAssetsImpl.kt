/*
 * Value class carrying an input source's id, drawable and title for the InputSourceAssets
 * interface.
 */
package com.ralbenor.naimproduct.implementations

import com.prirador.domain.entities.inputsources.InputSourceAssets

data class InputSourceAssetsImpl(
    override val id: String,
    override val drawable: Int,
    override val title: String
) : InputSourceAssets
