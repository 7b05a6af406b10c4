/*
 * Renders one device entry in the devices list, picking a card composable by the room's subtype.
 * ProductItem maps the screen's isSelected and showLargeItems flags onto each variant's own flags,
 * then hands the room on. The headphone and unavailable-manual variants both build a
 * ProductItemCard and differ only in the event they send on click and in their content. The lazily
 * built sample rooms and the theme-wrapped previews exist only to render these variants at design
 * time.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.prirador.domain.entities.rooms.FocalProduct
import com.prirador.domain.entities.rooms.FocalProductType
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.mydevices.MyDeviceEvent
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.types.IpAddress

/**
 * Built on first read, so the sample room costs nothing unless a preview uses it; the arguments
 * are positional, so their order must match the constructors.
 */
internal val previewHeadphonesRoom by lazy {
    Room.Headphone(
        product = FocalProduct(
            "bathys",
            "address",
            FocalProductType.Bathys,
            R.drawable.ui_headphone_home,
            true,
            listOf(1, 2, 3)
        ),
        false
    )
}

/**
 * ProductItemUnavailableManual's click handler reads this room's name and ipAddress for its Remove
 * event.
 */
internal val previewUnavailableRoom by lazy {
    Room.UnavailableManual(IpAddress("ip address"), "unavailable")
}

@Composable
fun ProductItem(
    room: Room,
    isSelected: Boolean,
    showLargeItems: Boolean,
    modifier: Modifier = Modifier,
    onEvent: (output: MyDeviceEvent) -> Unit
) {
    // A Room that matches none of these three branches produces no UI.
    when (room) {
        is Room.Available -> {
            // Selection reaches this variant as isActive, while the other two receive it as
            // isAnimating. showLargeItems is inverted into isSquare, so true gives a non-square
            // card.
            ProductItemAvailable(
                room = room,
                isActive = isSelected,
                isSquare = !showLargeItems,
                onEvent = onEvent,
                modifier = modifier,
            )
        }
        is Room.Headphone -> {
            ProductItemHeadphone(
                room = room,
                isAnimating = isSelected,
                isSquare = !showLargeItems,
                onEvent = onEvent,
                modifier = modifier,
            )
        }
        is Room.UnavailableManual -> {
            ProductItemUnavailableManual(
                room = room,
                isSquare = !showLargeItems,
                isAnimating = isSelected,
                onEvent = onEvent,
                modifier = modifier,
            )
        }
    }
}

/**
 * A click sends OpenHeadphones carrying the room's product, and isAnimating is forwarded to the
 * card as isLoading.
 */
@Composable
private fun ProductItemHeadphone(
    room: Room.Headphone,
    isAnimating: Boolean,
    isSquare: Boolean,
    onEvent: (output: MyDeviceEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    ProductItemCard(
        onClick = { onEvent(MyDeviceEvent.OpenHeadphones(room.product)) },
        room = room,
        isLoading = isAnimating,
        isSquare = isSquare,
        onEvent = onEvent,
        modifier = modifier
    ) {
        // An image id of 0 or below draws nothing, which leaves the card content empty instead of
        // passing that id to painterResource.
        if (room.product.image > 0) {
            Image(painter = painterResource(id = room.product.image), contentDescription = null,
                modifier = Modifier.fillMaxHeight()
            )
        }
    }
}

/**
 * A click sends Remove with the room's name and IP address. The empty content lambda gives the
 * card no image.
 */
@Composable
private fun ProductItemUnavailableManual(
    room: Room.UnavailableManual,
    isAnimating: Boolean,
    isSquare: Boolean,
    onEvent: (output: MyDeviceEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    ProductItemCard(
        onClick = { onEvent(MyDeviceEvent.Remove(room.name, room.ipAddress)) },
        room = room,
        isLoading = isAnimating,
        isSquare = isSquare,
        onEvent = onEvent,
        modifier = modifier
    ) {
    }
}

/**
 * Each preview runs once per Boolean from LightModePreviewParameterProvider. The value is negated
 * before it reaches the theme.
 */
@Preview
@Composable
private fun ProductItemHeadphonePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(!darkTheme) {
        ProductItemHeadphone(
            room = previewHeadphonesRoom,
            isAnimating = false,
            isSquare = false,
            onEvent = {},
            modifier = Modifier
                .height(70.dp)
        )
    }
}

/**
 * This is the same wide layout as the preview above, but with isAnimating set, so the card gets
 * isLoading = true.
 */
@Preview
@Composable
private fun ProductItemHeadphoneLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(!darkTheme) {
        ProductItemHeadphone(
            room = previewHeadphonesRoom,
            isAnimating = true,
            isSquare = false,
            onEvent = {},
            modifier = Modifier.height(70.dp)
        )
    }
}

/**
 * requiredSize fixes a 100 by 100 dp box whatever the parent offers, to show the square layout.
 */
@Preview
@Composable
private fun ProductItemHeadphoneSquarePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(!darkTheme) {
        ProductItemHeadphone(
            room = previewHeadphonesRoom,
            isAnimating = false,
            isSquare = true,
            onEvent = {},
            modifier = Modifier.requiredSize(100.dp)
        )
    }
}

/**
 * This renders the loading state inside the same fixed 100 dp box.
 */
@Preview
@Composable
private fun ProductItemHeadphoneSquareLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(!darkTheme) {
        ProductItemHeadphone(
            room = previewHeadphonesRoom,
            isAnimating = true,
            isSquare = false,
            onEvent = {},
            modifier = Modifier.requiredSize(100.dp)
        )
    }
}

/**
 * This goes through the ProductItem dispatcher, so showLargeItems = true reaches the card as
 * isSquare = false.
 */
@Preview
@Composable
private fun UnavailableManualProductItemPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(!darkTheme) {
        ProductItem(
            room = previewUnavailableRoom,
            isSelected = false,
            showLargeItems = true,
            onEvent = {}
        )
    }
}

/**
 * showLargeItems = false turns into isSquare = true, drawn in a fixed 100 dp box.
 */
@Preview
@Composable
private fun UnavailableManualProductItemSquarePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(!darkTheme) {
        ProductItem(
            room = previewUnavailableRoom,
            isSelected = false,
            showLargeItems = false,
            modifier = Modifier.requiredSize(100.dp),
            onEvent = {}
        )
    }
}
