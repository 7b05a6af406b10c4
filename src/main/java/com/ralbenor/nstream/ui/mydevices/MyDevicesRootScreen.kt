/*
 * Shows the user's rooms and products as a refreshable grid, with an optional row of tag chips
 * above it and a spinner in place of everything while loading. Lists, tags, the active tag and
 * both flags come from the caller, and user actions leave through onEvent. The one exception is a
 * removal request: it is held in local state and reaches onEvent only after a confirmation dialog
 * is accepted. The number of grid columns and the side padding follow the window width class.
 * Three previews render the screen with sample data on different devices.
 */
package com.ralbenor.nstream.ui.mydevices

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

import com.prirador.domain.entities.rooms.FocalProduct
import com.prirador.domain.entities.rooms.FocalProductType
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.mydevices.components.ProductItem
import com.ralbenor.nstream.ui.mydevices.components.Tags
import com.ralbenor.nstream.ui.rooms.RoomListItem
import com.ralbenor.shareduicompose.presentation.components.LoadingCrossfade
import com.ralbenor.shareduicompose.presentation.components.dialogs.ConfirmationDialog
import com.ralbenor.shareduicompose.presentation.components.pullrefresh.PullRefreshIndicator
import com.ralbenor.shareduicompose.presentation.components.pullrefresh.pullRefresh
import com.ralbenor.shareduicompose.presentation.components.pullrefresh.rememberPullRefreshState
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.WindowSize.WindowType
import com.ralbenor.shareduicompose.presentation.theme.rememberWindowSize
import com.ralbenor.types.IpAddress

/**
 * Stateless apart from the pending-removal slot, so the caller must feed new availableProducts,
 * tags, activeTag and isRefreshing back in for any event to change what is shown.
 */
@Composable
fun MyDevicesRootScreen(
    availableProducts: List<RoomListItem>,
    tags: List<String>,
    activeTag: String?,
    isRefreshing: Boolean,
    isLoading: Boolean,
    showLargeItems: Boolean,
    onRefresh: () -> Unit,
    onEvent: (MyDeviceEvent) -> Unit,
) {
    LoadingCrossfade(
        isLoading = isLoading,
        modifier = Modifier.pageBackground(),
        { CircularProgressIndicator() },
    ) {
        val dimensions = LocalSpacing.current
        val windowSizeClass = rememberWindowSize()
        // The indicator below and the pullRefresh modifier on the Box share this state, so a pull
        // gesture calls onRefresh and the spinner follows isRefreshing.
        val pullRefreshState =
            rememberPullRefreshState(
                refreshing = isRefreshing,
                onRefresh = onRefresh,
            )
        // A non-null value means the confirmation dialog is showing for that Remove event. Null
        // means no dialog is shown.
        val pendingRoomRemoval = remember { mutableStateOf<MyDeviceEvent.Remove?>(null) }
        Box(
            modifier = Modifier
                .padding(top = dimensions.actionBarOffset)
                .pullRefresh(state = pullRefreshState),
            contentAlignment = Alignment.TopStart,
        ) {
            // Compact windows get the smaller side inset to leave more width for the single grid
            // column. Medium and Expanded windows use the default inset.
            val horizontalPadding =
                if (windowSizeClass.widthType == WindowType.Compact) {
                    dimensions.small
                } else {
                    dimensions.default
                }
            // The top inset shrinks to small whenever the tag row is present, because that row
            // occupies the top of the column. With no tags, the grid starts after the default
            // inset.
            val topPadding =
                if (tags.isNotEmpty()) dimensions.small else dimensions.default
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = horizontalPadding,
                        end = horizontalPadding,
                        top = topPadding
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AnimatedVisibility(visible = tags.isNotEmpty()) {
                    // Remembered against onEvent so the chip callback is rebuilt only when the
                    // caller's handler changes. A chip reported as selected sends Tag("bathys"),
                    // for example, while a deselected chip sends Tag(null) to clear the filter.
                    val onChipClicked = remember(onEvent) {
                        { tag: String, isSelected: Boolean ->
                            val newTag = if (isSelected) tag else null
                            onEvent(MyDeviceEvent.Tag(newTag))
                        }
                    }

                    Tags(
                        items = tags,
                        activeTag = activeTag,
                        onChipClicked = onChipClicked
                    )
                }
                val gridModifier = Modifier
                    .fillMaxSize()

                // This when must cover every WindowType because it is used as an expression, so a
                // new width class needs its own branch here. For example, Medium gives two fixed
                // columns.
                val columns = when (windowSizeClass.widthType) {
                    WindowType.Compact -> GridCells.Fixed(1)
                    WindowType.Medium -> GridCells.Fixed(2)
                    WindowType.Expanded -> GridCells.Fixed(3)
                }

                LazyVerticalGrid(
                    columns = columns,
                    modifier = gridModifier,
                    contentPadding = PaddingValues(dimensions.extraSmall),
                ) {
                    // Keys must be unique across the whole list, since the lazy grid rejects
                    // duplicate keys. Keys from different room kinds are plain values in one
                    // shared key space.
                    items(
                        availableProducts,
                        // Stable key per room: product id, headphone address or manual IP
                        key = { item ->
                            when (val room = item.room) {
                                is Room.Available -> room.product.productId.value
                                is Room.Headphone -> room.product.deviceAddress
                                is Room.UnavailableManual -> room.ipAddress.value
                            }
                        },
                    ) { item ->
                        val room = item.room
                        val isSelected = item.isSelected
                        // animateItem animates items by key, so a room that moves between
                        // positions slides instead of being redrawn in place.
                        val modifier = Modifier
                            .animateItem()

                        // Remembered against onEvent, and the lambda captures pendingRoomRemoval,
                        // so each item's callback stays stable across recompositions until the
                        // caller's handler changes.
                        val onProductEvent = remember(onEvent) {
                            { event: MyDeviceEvent ->
                                // Removal is confirmed in a dialog before it is forwarded
                                if (event is MyDeviceEvent.Remove) {
                                    // Writing the state triggers a recomposition, which shows the
                                    // dialog below. The Remove event itself is not sent yet.
                                    pendingRoomRemoval.value = event
                                } else {
                                    onEvent(event)
                                }
                            }
                        }

                        ProductItem(
                            room = room,
                            isSelected = isSelected,
                            showLargeItems = showLargeItems,
                            modifier = modifier,
                            onEvent = onProductEvent,
                        )
                    }
                }
            }

            // Placed after the Column so it draws on top of the grid within the Box, centred at
            // the top edge.
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier
                    .align(Alignment.TopCenter),
                Color.White,
            )

            // The message is formatted with the name carried by the pending Remove event, so the
            // dialog names the room the user asked to remove.
            pendingRoomRemoval.value?.let { roomToRemove ->
                val title = stringResource(id = R.string.ui_str_nstream_rooms_remove_room_title)
                val msg = stringResource(
                    id = R.string.ui_str_nstream_rooms_remove_room_msg,
                    roomToRemove.name,
                )
                val positiveButton = stringResource(id = R.string.ui_str_nstream_rooms_remove_room_btn)
                val negativeButton = stringResource(id = R.string.ui_str_nstream_general_cancel)
                // Confirming forwards the held Remove event to onEvent and then clears the slot.
                // Dismissing only clears the slot, so the caller never sees a removal that was
                // cancelled.
                ConfirmationDialog(
                    title = title,
                    text = msg,
                    confirmButtonText = positiveButton,
                    onConfirmClick = {
                        onEvent(roomToRemove)
                        pendingRoomRemoval.value = null
                    },
                    dismissButtonText = negativeButton,
                    onDismissClick = { pendingRoomRemoval.value = null }
                )
            }
        }
    }
}

/**
 * The phone preview uses the same sample data as the tablet variants, so any layout differences
 * come only from the window width class.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    device = Devices.PHONE,
)
@Composable
fun MyDevicesRootScreenPreview() {
    NaimTheme {
        Box {
            MyDevicesRootScreen(
                availableProducts = dummyProductsState(),
                tags = listOf("bathys"),
                activeTag = dummyFilterState(),
                isRefreshing = false,
                isLoading = false,
                showLargeItems = true,
                onRefresh = {},
                onEvent = {},
            )
        }
    }
}

/**
 * The tablet preview shows how the column count and side padding change on a wider screen.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    device = Devices.TABLET,
)
@Composable
fun MyDevicesRootScreenTabletPreview() {
    NaimTheme {
        Box {
            MyDevicesRootScreen(
                availableProducts = dummyProductsState(),
                tags = listOf("bathys"),
                activeTag = dummyFilterState(),
                isRefreshing = false,
                isLoading = false,
                showLargeItems = true,
                onRefresh = {},
                onEvent = {},
            )
        }
    }
}

/**
 * The large-tablet preview uses the same inputs again, with only the device changed.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    device = Devices.PIXEL_C,
)
@Composable
fun MyDevicesRootScreenLargeTabletPreview() {
    NaimTheme {
        Box {
            MyDevicesRootScreen(
                availableProducts = dummyProductsState(),
                tags = listOf("bathys"),
                activeTag = dummyFilterState(),
                isRefreshing = false,
                isLoading = false,
                showLargeItems = true,
                onRefresh = {},
                onEvent = {},
            )
        }
    }
}

/**
 * Sample data covers two of the three Room kinds, a headphone and a manual entry that cannot be
 * reached. Their keys, "address" and "ip address", differ, so the grid accepts both.
 */
private fun dummyProductsState(): List<RoomListItem> =
    listOf(
        RoomListItem(
            room = Room.Headphone(
                product = FocalProduct(
                    deviceName = "bathys",
                    deviceAddress = "address",
                    productType = FocalProductType.Bathys,
                    image = R.drawable.ui_headphone_home,
                    inPairingMode = true,
                    signalStrength = listOf(1, 2, 3),
                ),
                false,
            ),
            isSelected = false,
        ),
        RoomListItem(
            room = Room.UnavailableManual(
                ipAddress = IpAddress("ip address"),
                name = "unavailable",
            ),
            isSelected = false,
        ),
    )

/**
 * Null means no tag is active, so every chip in the preview shows as unselected.
 */
private fun dummyFilterState(): String? = null
