/*
 * Maps a product's volume component, found by id in NaimProducts, onto the VolumeUseCases
 * operations. The control flows merge the user's preferred control with the product's own, using
 * the preference only when the product reports Direct. Volume writes go through separate rate
 * limiters for slider, automation and button input. Button presses start one shared repeater,
 * which the release methods stop. Methods using !! throw when the product has no volume component,
 * while the others fall back to None or do nothing.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.volume.VolumeControl
import com.prirador.domain.entities.volume.VolumeState
import com.prirador.domain.usecases.VolumeUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.repository.implementations.volume.VolumePreferences
import com.ralbenor.util.RateLimiter
import com.ralbenor.util.StepRepeater
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.max
import kotlin.math.min

class VolumeUseCasesImpl(private val productComponents: NaimProducts) : VolumeUseCases {

    private val volumePreferences = VolumePreferences()
    private val sliderRateLimiter = RateLimiter(150, sendLast = true)
    private val automationRateLimiter = RateLimiter(100, sendLast = false)
    private val buttonRateLimiter = RateLimiter(200, sendLast = false)
    private val repeater = StepRepeater()

    override fun control(productId: ProductId): Flow<VolumeControl> {
        // A product reporting Direct with preference X gives X, and any other product control
        // passes through unchanged. A missing component counts as None, and repeated equal results
        // are dropped.
        return combine(
                volumePreferences.control,
                productComponents.getVolume(productId)?.control ?: MutableStateFlow(VolumeControl.None))
        { preferenceControl, productControl ->
            if (productControl == VolumeControl.Direct) preferenceControl else productControl
        }
                .distinctUntilChanged()
    }

    /**
     * Hiding volume on the bottom bar forces None whatever the controls are. Unlike control, equal
     * values are not filtered here.
     */
    override fun bottomBarControl(productId: ProductId): Flow<VolumeControl> {
        return combine(
                volumePreferences.control,
                volumePreferences.showOnBottomBar,
                productComponents.getVolume(productId)?.control ?: MutableStateFlow(VolumeControl.None))
        { preferenceControl, showOnBottomBar, productControl ->
            if (!showOnBottomBar) {
                VolumeControl.None
            } else {
                if (productControl == VolumeControl.Direct) preferenceControl else productControl
            }
        }
    }

    override fun getVolumeState(productId: ProductId): StateFlow<VolumeState> = productComponents.getVolume(productId)!!.volumeState

    override suspend fun setMute(productId: ProductId, mute: Boolean): Boolean = productComponents.getVolume(productId)!!.setMute(mute)

    override suspend fun setVolume(productId: ProductId, newVolume: Int) {
        // The slider has its own limiter, so slider writes are spaced apart from button writes.
        sliderRateLimiter.send {
            productComponents.getVolume(productId)!!.setVolume(newVolume)
        }
    }

    /** Repeats volume steps while the button is held: products with automation step via increase/decrease
     * commands, others have their volume set directly within 0 and the maximum.
     */
    private suspend fun volumeButtonClicked(productId: ProductId, increase: Boolean) {
        val volume = productComponents.getVolume(productId)
        volume?.let {
            if (it.automationEnabled) {
                automationRateLimiter.send {
                    repeater.start(100) { _, cancel ->
                        if (increase) volume.increaseVolume(cancel) else volume.decreaseVolume(cancel)
                    }
                }
            } else {
                buttonRateLimiter.send {
                    // The step value is read fresh on each repeat, from the current volume state.
                    repeater.start(200, 1, 5) { step, _ ->
                        val currentVolume = volume.volumeState.value
                        // Clamps to the range 0 to maxVolume. For example, 48 plus a step of 5
                        // with a maximum of 50 gives 50, and 3 minus 5 gives 0.
                        val newVolume = if (increase) min(currentVolume.currentVolume + step, currentVolume.maxVolume) else max(0, currentVolume.currentVolume - step)
                        volume.setVolume(newVolume.toInt())
                    }
                }
            }
        }
    }

    override suspend fun volumeIncreaseButtonClicked(productId: ProductId) = volumeButtonClicked(productId, true)

    /**
     * Both release methods stop the same shared repeater whatever the productId, so releasing
     * either button ends any hold in progress.
     */
    override suspend fun volumeIncreaseButtonReleased(productId: ProductId) = repeater.stop()

    override suspend fun volumeDecreaseButtonClicked(productId: ProductId) = volumeButtonClicked(productId, false)

    override suspend fun volumeDecreaseButtonReleased(productId: ProductId) = repeater.stop()

    override fun refresh(productId: ProductId) {
        // Products without a volume component are skipped without error.
        productComponents.getVolume(productId)?.let { it.refresh() }
    }
}
