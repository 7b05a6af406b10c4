/*
 * Pairs a Room with a flag saying whether it is currently selected.
 */
package com.ralbenor.nstream.ui.rooms

import com.prirador.domain.entities.rooms.Room

data class RoomListItem(
    val room : Room,
    val isSelected : Boolean
)
