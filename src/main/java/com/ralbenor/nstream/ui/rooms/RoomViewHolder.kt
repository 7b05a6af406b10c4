/*
 * Shows one rooms-list entry for a reachable product, an unreachable manually added product, or a
 * headphone. bindTo picks the branch from the room's type, showProduct fills in reachable
 * products, and isConnecting sets the spinner and background from the selection. Since holders are
 * recycled, the branches reset tints, listeners and visibility that a previous bind may have left.
 * Taps leave the holder only through the callbacks given to bindTo.
 */
package com.ralbenor.nstream.ui.rooms

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.MaterialColors
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.nstream.R
import com.ralbenor.sharedui.products.ProductIcons
import com.ralbenor.types.IpAddress

/**
 * Inflated with attachToRoot false because RecyclerView attaches the item view itself; the parent
 * only supplies layout parameters.
 */
class RoomViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.recyclerviewholder_room, parent, false)
) {

    private val productIcon: ImageView = itemView.findViewById(R.id.ui_rooms__product_icon)
    private val productName: TextView = itemView.findViewById(R.id.ui_rooms__title)
    private val address: TextView = itemView.findViewById(R.id.ui_rooms__address)
    private val updateIndicator: ImageView = itemView.findViewById(R.id.ui_rooms__update_available)
    private val manualIndicator: ImageView = itemView.findViewById(R.id.ui_rooms__manual_button)
    private val waiting: ProgressBar = itemView.findViewById(R.id.ui_rooms__waiting)
    private val background: ImageView = itemView.findViewById(R.id.imageview_background)

    fun bindTo(
        roomItem: RoomListItem,
        onSelect: (Room) -> Unit,
        onUpdateFirmware: (ProductId) -> Unit,
        onSelectMissingManualProduct: (IpAddress, String) -> Unit,
        onRemoveMissingManualProduct: (IpAddress, String) -> Unit,
        onClearManualProduct: (ProductId) -> Unit,
    ) {
        when (val room = roomItem.room) {
            is Room.Available -> {
                showProduct(room, onSelect, onUpdateFirmware, roomItem.isSelected, room.isManuallyAdded, onClearManualProduct)
            }
            is Room.UnavailableManual -> {
                // An unreachable manual product has no product data, so its IP address is shown as
                // the title and the icon and address are cleared.
                productName.text = room.ipAddress.value
                productIcon.setImageDrawable(null)
                address.text = ""
                isConnecting(false)
                updateIndicator.visibility = View.INVISIBLE
                manualIndicator.visibility = View.VISIBLE
                // The warning icon is tinted with the theme's colorError; SRC_ATOP paints the
                // colour only over the drawable's own pixels.
                manualIndicator.setImageResource(R.drawable.knp800_icon_alert_circle_warning)
                manualIndicator.setColorFilter(MaterialColors.getColor(manualIndicator, R.attr.colorError), PorterDuff.Mode.SRC_ATOP)

                // Tapping the row and tapping the warning icon lead to different callbacks, both
                // given the address and name.
                itemView.setOnClickListener { onSelectMissingManualProduct(room.ipAddress, room.name) }
                manualIndicator.setOnClickListener { onRemoveMissingManualProduct(room.ipAddress, room.name) }
            }
            is Room.Headphone -> {
                updateIndicator.visibility = View.INVISIBLE
                // The pairing icon is shown only while the headphone is in pairing mode, and any
                // tint from an unreachable-manual bind is removed.
                manualIndicator.visibility = if (room.product.inPairingMode) View.VISIBLE else View.INVISIBLE
                manualIndicator.setImageResource(R.drawable.ic_bluetooth_pairing)
                manualIndicator.clearColorFilter()
                // Clearing the listener does not reset clickability, so it is switched off
                // explicitly and taps on the icon reach the row instead.
                manualIndicator.setOnClickListener(null)
                manualIndicator.isClickable = false
                productName.text = room.product.deviceName
                // The device address appears only when the room asks for it; otherwise the field
                // is emptied so recycled text does not linger.
                address.text = if (room.showAddress) room.product.deviceAddress else ""

                productIcon.setImageResource(room.product.image)
                background.setImageResource(R.drawable.ui_rooms__room_item_background)

                itemView.setOnClickListener {
                    onSelect(room)
                }

                isConnecting(roomItem.isSelected)
            }
        }
    }

    private fun showProduct(
        room: Room.Available,
        onSelect: (Room) -> Unit,
        onUpdateFirmware: (ProductId) -> Unit,
        isSelected: Boolean,
        isManuallyAddedProduct: Boolean,
        onClearManualProduct: (ProductId) -> Unit,
    ) {
        val product = room.product
        productName.text = product.name
        address.text = ""
        productIcon.setImageDrawable(
            ProductIcons.imageResourceForDeviceType(
                product.productType,
                itemView.context
            )
        )

        itemView.setOnClickListener {
            onSelect(room)
        }

        // The firmware listener is attached even when the indicator is hidden; an INVISIBLE view
        // receives no taps but keeps its space in the layout.
        updateIndicator.setOnClickListener {
            onUpdateFirmware(product.productId)
        }
        updateIndicator.visibility = if (product.isUpdateAvailable) View.VISIBLE else View.INVISIBLE

        // A manually added product shows a cross icon that clears it, and the error tint an
        // unreachable-manual bind may have left is removed.
        if (isManuallyAddedProduct) {
            manualIndicator.visibility = View.VISIBLE
            manualIndicator.setImageResource(R.drawable.knp800_icon_alert_circle_cross)
            manualIndicator.clearColorFilter()

            manualIndicator.setOnClickListener { onClearManualProduct(product.productId) }
        } else {
            manualIndicator.visibility = View.INVISIBLE
        }

        isConnecting(isSelected)
    }

    /**
     * The spinner is GONE rather than INVISIBLE when idle so it takes no space, and the two
     * backgrounds mark whether the row is selected.
     */
    private fun isConnecting(isConnecting: Boolean) {
        if (isConnecting) {
            waiting.visibility = View.VISIBLE
            background.setImageResource(R.drawable.ui_rooms__room_item_background_connected)
        } else {
            waiting.visibility = View.GONE
            background.setImageResource(R.drawable.ui_rooms__room_item_background)
        }
    }
}
