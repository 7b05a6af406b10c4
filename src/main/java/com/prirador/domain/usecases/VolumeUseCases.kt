/*
 * Declares the volume contract for one product, keyed by ProductId: state and control descriptions
 * are read as flows, and volume, mute and button presses are sent through suspend calls.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.volume.VolumeControl
import com.prirador.domain.entities.volume.VolumeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface VolumeUseCases {
	/**
	 * A StateFlow always holds a current value, so a new collector gets the latest volume state at
	 * once.
	 */
	fun getVolumeState(productId: ProductId): StateFlow<VolumeState>
	fun control(productId: ProductId): Flow<VolumeControl>
	fun bottomBarControl(productId: ProductId): Flow<VolumeControl>
	suspend fun setVolume(productId: ProductId, newVolume: Int)
	suspend fun setMute(productId: ProductId, mute: Boolean): Boolean
	/**
	 * Clicks and releases are separate calls for each direction, so each press is reported as a
	 * start and an end.
	 */
	suspend fun volumeDecreaseButtonClicked(productId: ProductId)
	suspend fun volumeIncreaseButtonClicked(productId: ProductId)
	suspend fun volumeDecreaseButtonReleased(productId: ProductId)
	suspend fun volumeIncreaseButtonReleased(productId: ProductId)
	/**
	 * Unlike the setters, refresh is not a suspend function, so the caller cannot wait on it.
	 */
	fun refresh(productId: ProductId)
}
