package com.ralbenor.nstream.ui.mydevices

import androidx.compose.runtime.Composable
import com.ralbenor.nstream.ui.rooms.RoomListItem

/**
 * My devices as MyDevicesFragment shows it: the devices (already filtered by activeTag) in the root
 * screen's grid, large items when useListView, with the tag row and pull-to-refresh.
 */
@Composable
fun MyDevicesContent(
    devices: List<RoomListItem>,
    useListView: Boolean,
    activeTag: String?,
    productTagList: List<String>,
    isRefreshing: Boolean,
    isLoading: Boolean,
    onRefresh: () -> Unit,
    onDeviceAction: (MyDeviceEvent) -> Unit,
) = MyDevicesRootScreen(devices, productTagList, activeTag, isRefreshing, isLoading, useListView, onRefresh, onDeviceAction)
