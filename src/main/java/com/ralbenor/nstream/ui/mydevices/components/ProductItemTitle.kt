/*
 * Draws the header strip of a product card: a single-line centred name on a solid background, an
 * optional update icon at the start, at most one action icon at the end, and an optional divider
 * along the bottom. The public overload turns a Room into a name, four flags and three click
 * lambdas that emit MyDeviceEvent values. The private overload only lays these out and knows
 * nothing of Room. The previews call the private overload directly with fixed flag combinations,
 * so they need no Room instance.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.mydevices.MyDeviceEvent
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalImageSizes
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun ProductItemTitle(
    room: Room,
    color: Color,
    showDivider: Boolean,
    onEvent: (MyDeviceEvent) -> Unit,
) {
    // The when has no else branch, so any new Room subtype must get a case here before this
    // compiles; each subtype takes its display name from a different property.
    val name = when (room) {
        is Room.Available -> room.product.name
        is Room.UnavailableManual -> room.name
        is Room.Headphone -> room.product.deviceName
    }
    // Each flag can only be true for one subtype, so a given Room sets at most one of the three
    // trailing-icon flags; for example, a Headphone leaves isManuallyAdded, isUnavailableManual
    // and isUpdateAvailable all false.
    val isManuallyAdded = room is Room.Available && room.isManuallyAdded
    val isUnavailableManual = room is Room.UnavailableManual
    val isInPairingMode = room is Room.Headphone && room.product.inPairingMode
    val isUpdateAvailable = room is Room.Available && room.product.isUpdateAvailable

    // The lambdas cast room without checking, which holds only because each button is shown just
    // when its flag proves the subtype: clear needs isManuallyAdded (Available), remove needs
    // isUnavailableManual (UnavailableManual), update needs isUpdateAvailable (Available).
    // Changing a flag's derivation or a button's condition without the other would throw
    // ClassCastException on click.
    ProductItemTitle(
        color = color,
        name = name,
        isManuallyAdded = isManuallyAdded,
        isUnavailableManual = isUnavailableManual,
        isInPairingMode = isInPairingMode,
        isUpdateAvailable = isUpdateAvailable,
        showDivider = showDivider,
        onClear = { onEvent(MyDeviceEvent.Clear((room as Room.Available).product.productId)) },
        onRemove = {
            val manual = room as Room.UnavailableManual
            onEvent(
                MyDeviceEvent.Remove(
                    manual.name,
                    manual.ipAddress
                )
            )
        },
        onUpdate = { onEvent(MyDeviceEvent.Update((room as Room.Available).product.productId)) }
    )
}

/**
 * Stateless layout: every user action leaves through the callbacks, and the flags are not checked
 * against each other, so any combination can be passed, as the previews do.
 */
@Composable
private fun ProductItemTitle(
    color: Color,
    name: String,
    isManuallyAdded: Boolean,
    isUnavailableManual: Boolean,
    isInPairingMode: Boolean,
    isUpdateAvailable: Boolean,
    showDivider: Boolean,
    onClear: () -> Unit,
    onRemove: () -> Unit,
    onUpdate: () -> Unit,
) {
    val spacing = LocalSpacing.current

    // Fixed height from the theme's spacing, so the strip does not grow with its content. The name
    // is centred with 48.dp of horizontal padding on each side, keeping it clear of icon buttons
    // aligned to either edge. Longer names are cut to one line with an ellipsis.
    Box(
        modifier = Modifier
            .height(spacing.productHeaderHeight)
            .fillMaxWidth()
            .drawBehind {
                // drawRect with no size or offset fills the whole Box, painting the colour behind
                // all children.
                drawRect(color)
            }
    ) {
        // Name
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 48.dp),
            text = name,
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Update
        if (isUpdateAvailable) {
            // The update button sits at the start edge and is independent of the trailing else-if
            // chain below, so it can appear together with any trailing icon.
            IconButton(
                onClick = onUpdate,
                modifier = Modifier
                    .align(Alignment.CenterStart)
            ) {
                ProductItemHeaderIcon(R.drawable.ic_product_update, R.string.remote_update)
            }
        }

        // Clear, remove or bluetooth audio
        if (isManuallyAdded) {
            // Only the first true flag in this chain gets a trailing icon, in the order manually
            // added, unavailable manual, pairing mode; clear and remove share the close icon but
            // differ in their description and callback.
            IconButton(
                onClick = onClear,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
            ) {
                ProductItemHeaderIcon(R.drawable.ic_product_close, R.string.room_clear)
            }
        } else if (isUnavailableManual) {
            IconButton(
                onClick = onRemove,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
            ) {
                ProductItemHeaderIcon(R.drawable.ic_product_close, R.string.networking_remove)
            }
        } else if (isInPairingMode) {
            // The empty onClick means the icon only signals that the headphone is in pairing mode.
            // It aligns to TopEnd rather than CenterEnd like the other trailing buttons.
            IconButton(
                onClick = {},
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                ProductItemHeaderIcon(R.drawable.ic_product_bluetooth, R.string.bluetooth_audio)
            }
        }

        // Drawn last and pinned to the bottom of the fixed-height Box, so the divider overlays the
        // background instead of adding height.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.align(Alignment.BottomCenter),
                thickness = 1.5.dp,
                color = LocalExtendedColors.current.productCardHeaderDivider
            )
        }
    }
}

/**
 * Loads a vector drawable by resource id and uses a string resource as its content description for
 * accessibility. The image is a square of the theme's small icon size with spacing.small padding
 * on every side, so it takes up smallIcon plus twice small in each direction.
 */
@Composable
fun ProductItemHeaderIcon(iconId: Int, stringResId: Int) {
    val spacing = LocalSpacing.current
    val imageSizes = LocalImageSizes.current

    Image(
        modifier = Modifier
            .padding(spacing.small)
            .size(imageSizes.smallIcon, imageSizes.smallIcon),
        imageVector = ImageVector.vectorResource(iconId),
        contentDescription = stringResource(stringResId)
    )
}

//region Previews

@Preview
@Composable
private fun ProductItemNoIconsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean,
) {
    NaimTheme(!isDarkMode) {
        PreviewImageCardWidthWrapper {
            // With every flag false, only the background and the centred name are drawn.
            ProductItemTitle(
                color = LocalExtendedColors.current.productCardHeaderSurface,
                name = "Muso QBt",
                isManuallyAdded = false,
                isUnavailableManual = false,
                isInPairingMode = false,
                isUpdateAvailable = false,
                showDivider = false,
                onClear = {},
                onRemove = {},
                onUpdate = {}
            )
        }
    }
}

@Preview
@Composable
private fun ProductItemUpdateAndClosePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean,
) {
    NaimTheme(!isDarkMode) {
        PreviewImageCardWidthWrapper {
            // Shows the start update icon and the trailing clear icon at the same time.
            ProductItemTitle(
                color = LocalExtendedColors.current.productCardHeaderSurface,
                name = "Muso QBt",
                isManuallyAdded = true,
                isUnavailableManual = false,
                isInPairingMode = false,
                isUpdateAvailable = true,
                showDivider = false,
                onClear = {},
                onRemove = {},
                onUpdate = {}
            )
        }
    }
}

@Preview
@Composable
private fun ProductItemWarningPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean,
) {
    NaimTheme(!isDarkMode) {
        PreviewImageCardWidthWrapper {
            ProductItemTitle(
                color = LocalExtendedColors.current.productCardHeaderSurface,
                name = "Muso QBt",
                isManuallyAdded = true,
                isUnavailableManual = false,
                isInPairingMode = false,
                isUpdateAvailable = true,
                showDivider = false,
                onClear = {},
                onRemove = {},
                onUpdate = {}
            )
        }
    }
}

@Preview
@Composable
private fun ProductItemBluetoothPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean,
) {
    NaimTheme(!isDarkMode) {
        PreviewImageCardWidthWrapper {
            // Combines the start update icon with the pairing icon at the top end, showing their
            // different vertical alignment.
            ProductItemTitle(
                color = LocalExtendedColors.current.productCardHeaderSurface,
                name = "Muso QBt",
                isManuallyAdded = false,
                isUnavailableManual = false,
                isInPairingMode = true,
                isUpdateAvailable = true,
                showDivider = false,
                onClear = {},
                onRemove = {},
                onUpdate = {}
            )
        }
    }
}

@Preview
@Composable
private fun ProductItemLongNamePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean,
) {
    NaimTheme(!isDarkMode) {
        PreviewImageCardWidthWrapper {
            // The long name exercises the single-line ellipsis inside the 48.dp side padding, and
            // showDivider adds the bottom divider.
            ProductItemTitle(
                color = LocalExtendedColors.current.productCardHeaderSurface,
                name = "Muso QBt with a very very very very very long name",
                isManuallyAdded = false,
                isUnavailableManual = false,
                isInPairingMode = false,
                isUpdateAvailable = false,
                showDivider = true,
                onClear = {},
                onRemove = {},
                onUpdate = {}
            )
        }
    }
}

@Preview
@Composable
private fun ProductItemCustomColorPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean,
) {
    NaimTheme(!isDarkMode) {
        PreviewImageCardWidthWrapper {
            // Passes a literal colour instead of a theme colour, showing that the background comes
            // only from the color argument.
            ProductItemTitle(
                color = Color.Magenta,
                name = "Muso QBt",
                isManuallyAdded = false,
                isUnavailableManual = false,
                isInPairingMode = false,
                isUpdateAvailable = false,
                showDivider = false,
                onClear = {},
                onRemove = {},
                onUpdate = {}
            )
        }
    }
}

//endregion
