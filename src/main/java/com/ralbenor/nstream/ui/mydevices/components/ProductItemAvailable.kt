/*
 * Renders one device-list card for an available room. The public overload gets two view models per
 * product: one for now playing and one for volume. It collects their state and wraps their onEvent
 * calls in remembered lambdas, then hands everything to a private stateless overload. That
 * overload picks the product drawable and an optional web background image, builds the open
 * callback and lets ProductItemCard host a square or row layout, each crossfading on shouldShow.
 * Previews call the stateless overload directly with fixed provider states and no-op callbacks, so
 * they need no view models.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlayingState
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlayingViewModel
import com.ralbenor.nstream.ui.mydevices.MyDeviceEvent
import com.ralbenor.nstream.ui.mydevices.preview.ProductItemAvailableParameterProvider
import com.ralbenor.sharedui.products.ProductIcons
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent
import com.ralbenor.shareduicompose.presentation.volume.VolumeState
import com.ralbenor.shareduicompose.presentation.volume.VolumeViewModel

/**
 * Entry point used by the list; isActive reaches the card as its isLoading flag.
 */
@Composable
fun ProductItemAvailable(
    room: Room.Available,
    isActive: Boolean,
    isSquare: Boolean,
    onEvent: (MyDeviceEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The key joins the product id with a suffix, so a product with id "abc" gets "abc_nowplaying"
    // here and "abc_volume" below. Each product has its own instances, and its two view models
    // never share a key. The factory runs only when no instance exists under the key yet, so a
    // later change to isLegacy for the same id does not rebuild the view model.
    val nowPlayingViewModel: MyDevicesNowPlayingViewModel = viewModel(
        key = room.product.productId.value + "_nowplaying",
        factory = MyDevicesNowPlayingViewModel.Factory(room.product.productId, room.product.isLegacy),
    )
    // Each new state emitted by the view model triggers recomposition of this item.
    val nowPlayingState by nowPlayingViewModel.state.collectAsState()

    val volumeViewModel: VolumeViewModel = viewModel(
        key = room.product.productId.value + "_volume",
        factory = VolumeViewModel.Factory(room.product.productId),
    )
    // Like the now-playing state above, volume updates recompose the item through this delegated
    // value.
    val volumeState by volumeViewModel.state.collectAsState()
    // Keyed on the view model, so the lambda keeps its identity across recompositions and children
    // receiving it can skip. A new lambda is made only when a different instance comes back.
    val onVolumeEvent = remember(volumeViewModel) {
        { event: VolumeEvent ->
            volumeViewModel.onEvent(event)
        }
    }

    // Same stable-lambda pattern for play controls, keyed on the now-playing view model.
    val onControlEvent = remember(nowPlayingViewModel) {
        { event: NowPlayingEvent ->
            nowPlayingViewModel.onEvent(event)
        }
    }

    // Passes only plain state and callbacks down, so the layout below can run without view models,
    // as the previews do.
    ProductItemAvailable(
        detailsState = nowPlayingState,
        volumeState = volumeState,
        room = room,
        isActive = isActive,
        isSquare = isSquare,
        onEvent = onEvent,
        onVolumeEvent = onVolumeEvent,
        onControlEvent = onControlEvent,
        modifier = modifier,
    )
}

/**
 * Stateless: everything it shows or sends comes from its parameters.
 */
@Composable
private fun ProductItemAvailable(
    detailsState: MyDevicesNowPlayingState,
    volumeState: VolumeState,
    room: Room.Available,
    isActive: Boolean,
    isSquare: Boolean,
    onEvent: (MyDeviceEvent) -> Unit,
    onVolumeEvent: (VolumeEvent) -> Unit,
    onControlEvent: (NowPlayingEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Drawable picked from product type and variant. Both layouts receive it next to the optional
    // background image.
    val imageRes = ProductIcons.drawableResourceForProduct(
        room.product.productType,
        room.product.variant,
    )
    val imageUri = room.product.image
    // Prefix test, case-sensitive: a value starting with "https" passes too, while "HTTP…" or any
    // other value yields null, and null is what card and content get.
    val backgroundImageUri = imageUri.takeIf { it.startsWith("http") }
    // Rebuilt when onEvent or room changes (room compared by equals). A click always sends the id
    // of the room captured in the latest lambda.
    val onOpenProduct = remember(onEvent, room) {
        {
            onEvent(MyDeviceEvent.Open(room.product.productId))
        }
    }
    // The card gets the open callback, the raw onEvent and the background. The content lambda only
    // chooses between the two layouts.
    ProductItemCard(
        onClick = onOpenProduct,
        room = room,
        isLoading = isActive,
        isSquare = isSquare,
        onEvent = onEvent,
        modifier = modifier,
        backgroundImageUri = backgroundImageUri,
        content = {
            if (isSquare) {
                // Animates when shouldShow flips between false and true. The square layout is
                // stretched to full card width.
                Crossfade(
                    targetState = detailsState.shouldShow,
                    modifier = Modifier.fillMaxWidth(),
                    label = "Now Playing Crossfade",
                ) {
                    // Receives the same inputs as the row layout, so both layouts stay driven by
                    // one state pair.
                    ProductItemAvailableSquareContent(
                        backgroundImageUri = backgroundImageUri,
                        imageRes = imageRes,
                        detailsState = detailsState,
                        volumeState = volumeState,
                        onControlEvent = onControlEvent,
                        onVolumeEvent = onVolumeEvent,
                    )
                }
            } else {
                // Same crossfade and label as the square branch but without the full-width
                // modifier.
                Crossfade(
                    targetState = detailsState.shouldShow,
                    label = "Now Playing Crossfade",
                ) {
                    ProductItemAvailableContent(
                        detailsState = detailsState,
                        volumeState = volumeState,
                        onControlEvent = onControlEvent,
                        onVolumeEvent = onVolumeEvent,
                        backgroundImageUri = backgroundImageUri,
                        imageRes = imageRes,
                    )
                }
            }
        },
    )
}

/**
 * Renders one preview per room from the parameter provider.
 */
@Preview
@Composable
private fun ProductItemAvailableDarkPreview(
    @PreviewParameter(ProductItemAvailableParameterProvider::class) room: Room.Available,
) {
    // The dark preview passes false, the light preview true, matching the isLightMode flag used by
    // the other previews.
    NaimTheme(false) {
        PreviewBox { ProductItemAvailableDarkPreviewContent(room = room) }
    }
}

@Preview
@Composable
private fun ProductItemAvailableLightPreview(
    @PreviewParameter(ProductItemAvailableParameterProvider::class) room: Room.Available,
) {
    NaimTheme(true) {
        PreviewBox { ProductItemAvailableLightPreviewContent(room = room) }
    }
}

/**
 * The light-mode provider supplies the flag values, so each of these previews renders once per
 * theme.
 */
@Preview
@Composable
private fun ProductItemAvailableLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableLoadingPreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableNowPlayingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableShowingPreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableSquarePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableSquarePreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableSquareLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableSquareLoadingPreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableSquareNowPlayingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableSquareShowingPreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableCustomImagePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableCustomImagePreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableCustomImageLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableCustomImageLoadingPreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableCustomImageNowPlayingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableCustomImageShowingPreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableCustomImageSquarePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableCustomImageSquarePreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableCustomImageSquareLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableCustomImageSquareLoadingPreviewContent() } }
}

@Preview
@Composable
private fun ProductItemAvailableCustomImageSquareNowPlayingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) { PreviewBox { ProductItemAvailableCustomImageSquareShowingPreviewContent() } }
}

/** The previews' item: the provider's room and states, loading, now playing or square as asked. */
@Composable
private fun PreviewItem(room: Room.Available = ProductItemAvailableParameterProvider.defaultRoom, loading: Boolean = false, showing: Boolean = false, square: Boolean = false) =
    ProductItemAvailable(ProductItemAvailableParameterProvider.nowPlayingState.copy(shouldShow = showing), ProductItemAvailableParameterProvider.volumeState,
        room, loading, square, {}, {}, {})

/**
 * Dark and light contents are identical; only the theme set by the caller differs.
 */
@Composable private fun ProductItemAvailableDarkPreviewContent(room: Room.Available) = PreviewItem(room)
@Composable private fun ProductItemAvailableLightPreviewContent(room: Room.Available) = PreviewItem(room)
/**
 * loading becomes isActive, which the card shows as loading.
 */
@Composable private fun ProductItemAvailableLoadingPreviewContent() = PreviewItem(loading = true)
/**
 * showing replaces shouldShow in the copied provider state, making it the crossfade's target.
 */
@Composable private fun ProductItemAvailableShowingPreviewContent() = PreviewItem(showing = true)
/**
 * square selects the square layout branch.
 */
@Composable private fun ProductItemAvailableSquarePreviewContent() = PreviewItem(square = true)
/**
 * Square layout combined with the loading flag.
 */
@Composable private fun ProductItemAvailableSquareLoadingPreviewContent() = PreviewItem(square = true, loading = true)
/**
 * Square layout with now-playing details shown.
 */
@Composable private fun ProductItemAvailableSquareShowingPreviewContent() = PreviewItem(square = true, showing = true)
/**
 * Uses the provider's custom-image room instead of the default room. Whether a background appears
 * depends on that room's image passing the http prefix test.
 */
@Composable private fun ProductItemAvailableCustomImagePreviewContent() = PreviewItem(ProductItemAvailableParameterProvider.customImageRoom)
/**
 * Custom-image room while loading.
 */
@Composable private fun ProductItemAvailableCustomImageLoadingPreviewContent() = PreviewItem(ProductItemAvailableParameterProvider.customImageRoom, loading = true)
/**
 * Custom-image room with now playing shown.
 */
@Composable private fun ProductItemAvailableCustomImageShowingPreviewContent() = PreviewItem(ProductItemAvailableParameterProvider.customImageRoom, showing = true)
/**
 * Custom-image room in square layout.
 */
@Composable private fun ProductItemAvailableCustomImageSquarePreviewContent() = PreviewItem(ProductItemAvailableParameterProvider.customImageRoom, square = true)
/**
 * Custom-image room, square and loading; named arguments make order irrelevant.
 */
@Composable private fun ProductItemAvailableCustomImageSquareLoadingPreviewContent() = PreviewItem(ProductItemAvailableParameterProvider.customImageRoom, loading = true, square = true)
/**
 * Custom-image room, square, with now playing shown.
 */
@Composable private fun ProductItemAvailableCustomImageSquareShowingPreviewContent() = PreviewItem(ProductItemAvailableParameterProvider.customImageRoom, showing = true, square = true)
