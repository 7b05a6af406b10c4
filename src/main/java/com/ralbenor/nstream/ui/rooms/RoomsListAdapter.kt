/*
 * Feeds room items into a RecyclerView, creating one holder type for every row and forwarding the
 * five callbacks to each bind. When a new list is submitted, ListAdapter compares it with the old
 * one through the DiffUtil callback below: areItemsTheSame decides which rows are the same entry,
 * and areContentsTheSame decides whether that entry must be rebound. Rooms of different kinds
 * never match, so a product that turns from available to unreachable is removed and reinserted
 * rather than updated.
 */
package com.ralbenor.nstream.ui.rooms

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Product
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.types.IpAddress

class RoomsListAdapter(
    private val onSelect: (Room) -> Unit,
    private val onUpdateFirmware: (ProductId) -> Unit,
    private val onSelectMissingManualProduct: (IpAddress, String) -> Unit,
    private val onRemoveManualProduct: (IpAddress, String) -> Unit,
    private val onClearManualProduct: (ProductId) -> Unit
) : ListAdapter<RoomListItem, RoomViewHolder>(diffCallback()) {

    /**
     * viewType is ignored since every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        return RoomViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        holder.bindTo(
            getItem(position),
            onSelect,
            onUpdateFirmware,
            onSelectMissingManualProduct,
            onRemoveManualProduct,
            onClearManualProduct
        )
    }

    companion object {
        private fun diffCallback(): DiffUtil.ItemCallback<RoomListItem> {
            return object : DiffUtil.ItemCallback<RoomListItem>() {

                // Headphones are matched by device address; other rooms only match rooms of the same kind.
                override fun areItemsTheSame(
                    old: RoomListItem,
                    new: RoomListItem
                ): Boolean {
                    val oldRoom = old.room
                    val newRoom = new.room
                    // Two headphones are the same entry when their device addresses match; a
                    // headphone never matches a non-headphone.
                    return if (oldRoom is Room.Headphone && newRoom is Room.Headphone) {
                        oldRoom.product.deviceAddress == newRoom.product.deviceAddress
                    } else if (!(oldRoom is Room.Headphone || newRoom is Room.Headphone)) {
                        areRoomsTheSame(oldRoom, newRoom)
                    } else {
                        false
                    }
                }

                /**
                 * Reached only when neither side is a headphone, so the Headphone branch is a
                 * fallback returning false.
                 */
                fun areRoomsTheSame(left: Room, right: Room): Boolean {
                    return when (left) {
                        is Room.Available -> areTheSame(right, left.product.productId)
                        is Room.UnavailableManual -> areTheSame(right, left.ipAddress)
                        is Room.Headphone -> false
                    }
                }

                /**
                 * The type check comes first, so mixed kinds return false before any key is
                 * compared.
                 */
                fun areTheSame(room: Room, ipAddress: IpAddress): Boolean {
                    return room is Room.UnavailableManual && room.ipAddress == ipAddress
                }

                fun areTheSame(room: Room, productId: ProductId): Boolean {
                    return room is Room.Available && room.product.productId == productId
                }

                override fun areContentsTheSame(
                    old: RoomListItem,
                    new: RoomListItem
                ): Boolean {
                    // A change in selection alone forces a rebind, which is how the spinner and
                    // connected background follow the selected row.
                    if (old.isSelected != new.isSelected) {
                        return false
                    }

                    val oldRoom = old.room
                    val newRoom = new.room
                    return if (oldRoom is Room.Headphone && newRoom is Room.Headphone) {
                        // For headphones only pairing mode and product type are compared; changes
                        // in other fields alone leave the row unchanged.
                        oldRoom.product.inPairingMode == newRoom.product.inPairingMode
                                && oldRoom.product.productType == newRoom.product.productType
                    } else if (!(oldRoom is Room.Headphone || newRoom is Room.Headphone)) {
                        areRoomsContentsTheSame(oldRoom, newRoom)
                    } else {
                        false
                    }
                }

                fun areRoomsContentsTheSame(left: Room, right: Room): Boolean {
                    // Dispatches on left's type to the matching overload, which then checks
                    // right's type; for example an available left with an unreachable right
                    // returns false.
                    return when (left) {
                        is Room.Available -> areRoomsContentsTheSame(right, left)
                        is Room.UnavailableManual -> areRoomsContentsTheSame(right, left)
                        is Room.Headphone -> false
                    }
                }

                fun areRoomsContentsTheSame(room: Room, product: Room.Available): Boolean {
                    return room is Room.Available
                            && room.isManuallyAdded == product.isManuallyAdded
                            && areProductsTheSame(room.product, product.product)
                }

                /**
                 * Product ID, update flag, type and name are compared; other product fields are
                 * ignored.
                 */
                fun areProductsTheSame(left: Product, right: Product): Boolean {
                    return left.productId == right.productId
                            && left.isUpdateAvailable == right.isUpdateAvailable
                            && left.productType == right.productType
                            && left.name == right.name
                }

                fun areRoomsContentsTheSame(room: Room, unavailable: Room.UnavailableManual): Boolean {
                    // Relies on the equals of UnavailableManual, so it covers whatever that type's
                    // equality compares.
                    return room is Room.UnavailableManual && room == unavailable
                }
            }
        }
    }
}
