/*
 * Displays paired headphone devices with a name and a connection indicator, forwarding a tapped
 * device to onItemClick. Rows are matched by address and rebound only when the connection state or
 * name changes. While a device is Connecting, a progress spinner takes the place of the radio
 * button.
 */
package com.garmevio.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmevio.ui.databinding.ItemPairedDeviceBinding
import com.prirador.domain.entities.focal.ConnectedState
import com.prirador.domain.entities.focal.HeadphonesPairedDevice

class PairedDevicesAdapter(private val onItemClick: (HeadphonesPairedDevice) -> Unit) :
    ListAdapter<HeadphonesPairedDevice, PairedDevicesAdapter.PairedDeviceViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HeadphonesPairedDevice>() {
            // contentEquals compares the address contents, so equal addresses held in separate
            // objects still match the same row.
            override fun areItemsTheSame(
                old: HeadphonesPairedDevice,
                new: HeadphonesPairedDevice
            ): Boolean = old.address contentEquals new.address

            // Only connected and name are compared, so a change to any other field of
            // HeadphonesPairedDevice leaves the row as it is drawn.
            override fun areContentsTheSame(
                old: HeadphonesPairedDevice,
                new: HeadphonesPairedDevice
            ): Boolean = old.connected == new.connected && old.name == new.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PairedDeviceViewHolder(parent)

    override fun onBindViewHolder(holder: PairedDeviceViewHolder, position: Int) {
        holder.bind(getItem(position), onItemClick)
    }

    class PairedDeviceViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        ItemPairedDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
    ) {
        fun bind(pairedDevice: HeadphonesPairedDevice, onItemClick: (HeadphonesPairedDevice) -> Unit) {
            ItemPairedDeviceBinding.bind(itemView).apply {
                name.text = pairedDevice.name
                // Checked only when the state is Connected; every other state leaves it unchecked.
                radioButton.isChecked = pairedDevice.connected == ConnectedState.Connected
                // The radio and the spinner swap visibility: Connecting shows the spinner and
                // hides the radio, and every other state does the reverse. INVISIBLE keeps each
                // view's space so the row does not shift.
                radioButton.visibility =
                    if (pairedDevice.connected != ConnectedState.Connecting) View.VISIBLE else View.INVISIBLE
                progressBar.visibility =
                    if (pairedDevice.connected != ConnectedState.Connecting) View.INVISIBLE else View.VISIBLE
            }
            itemView.setOnClickListener {
                onItemClick(pairedDevice)
            }
        }
    }
}
