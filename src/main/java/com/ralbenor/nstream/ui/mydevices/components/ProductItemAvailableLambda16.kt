/*
 * Renders ProductItemAvailable with the provider's nowPlayingState, volumeState and defaultRoom,
 * both flags false, and three no-op callbacks.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.nstream.ui.mydevices.preview.ProductItemAvailableParameterProvider

@Suppress("ktlint:standard:class-naming", "ktlint:standard:backing-property-naming")
internal object ProductItemAvailableLambda16 {
    /**
     * This differs from ProductItemAvailableLambda14 only in two places: it uses defaultRoom in
     * place of customImageRoom, and its second positional flag is false.
     */
    @Composable
    operator fun invoke(
        previewBox:
            @Suppress("UnusedReceiverParameter")
            BoxScope,
    ) = ProductItemAvailable(ProductItemAvailableParameterProvider.nowPlayingState, ProductItemAvailableParameterProvider.volumeState, ProductItemAvailableParameterProvider.defaultRoom, false, false, {}, {}, {})
}
