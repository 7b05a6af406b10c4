/*
 * Lets the user type an IP address, asks the view model to add a device there, and either closes
 * the host activity with RESULT_OK or shows an alert explaining why not. The layout is inflated
 * with data binding in onCreateView and fetched again from the view in onViewCreated, where the
 * busy indicator and the editor-action listener are wired up. The busy view is kept in a field so
 * showDialog can hide it later. The keyboard is hidden while a lookup runs or the fragment pauses,
 * and shown again when an alert is dismissed.
 */
package com.ralbenor.nstream.ui.rooms

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.common.ralbenor.extensions.focusAndShowKeyboard
import com.common.ralbenor.extensions.hideKeyboard
import com.common.ralbenor.extensions.showKeyboard
import com.ralbenor.nstream.R
import com.ralbenor.nstream.databinding.FragmentManuallyAddRoomBinding
import com.ralbenor.nstream.viewmodel.ManualAddRoomViewModel
import com.ralbenor.nstream.viewmodel.ManualAddRoomViewModel.AddDeviceResult.DEVICE_ALREADY_AT_ADDRESS
import com.ralbenor.nstream.viewmodel.ManualAddRoomViewModel.AddDeviceResult.INVALID_IP
import com.ralbenor.nstream.viewmodel.ManualAddRoomViewModel.AddDeviceResult.NOT_FOUND
import com.ralbenor.nstream.viewmodel.ManualAddRoomViewModel.AddDeviceResult.SUCCESS
import com.ralbenor.ui.AlertView
import kotlinx.coroutines.launch

class ManuallyAddRoomFragment : Fragment() {
    private val viewModel by viewModels<ManualAddRoomViewModel>()

    /**
     * Set in onViewCreated from the binding and read by showDialog to hide the indicator once a
     * lookup ends without success.
     */
    private lateinit var busy : View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentManuallyAddRoomBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBinding returns the binding that inflate attached to this root view; if none is
        // found, no listener or indicator is set up.
        DataBindingUtil.getBinding<FragmentManuallyAddRoomBinding>(view)?.let { binding ->
            busy = binding.busy
            binding.busy.visibility = View.INVISIBLE
            focusAndShowKeyboard(binding.edittestIpaddress)
            // Done, Next and a hardware Enter all submit; the lambda returns true only for these,
            // so any other editor action is left unconsumed.
            binding.edittestIpaddress.setOnEditorActionListener { v, actionId, event ->
                ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)
                        || event?.keyCode == KeyEvent.KEYCODE_ENTER)
                        .apply {
                            if (this) {
                                // The text is read before launching, so the lookup uses the
                                // address as typed at the moment of submission.
                                val ipStr = binding.edittestIpaddress.text.toString()
                                // Hidden again only in showDialog; on success the activity
                                // finishes instead.
                                binding.busy.visibility = View.VISIBLE

                                hideKeyboard(view)
                                // Runs in the fragment's lifecycleScope, so the lookup is
                                // cancelled if the fragment is destroyed before it returns.
                                lifecycleScope.launch {
                                    when (viewModel.addDeviceAtIp(ipStr)) {
                                        SUCCESS -> {
                                            // Reports the added device to whatever started the
                                            // activity, then closes it, which also removes this
                                            // fragment.
                                            requireActivity().setResult(RESULT_OK)
                                            requireActivity().finish()
                                        }
                                        DEVICE_ALREADY_AT_ADDRESS -> {
                                            showDialog(
                                                getString(R.string.ui_str_nstream_rooms_ip_address_already_added_error),
                                                getString(R.string.ui_str_nstream_rooms_ip_address_already_added_msg)
                                            )
                                        }

                                        // ipStr is passed into the message format so the alert
                                        // names the address that was tried.
                                        NOT_FOUND -> {
                                            showDialog(
                                                getString(R.string.ui_str_nstream_rooms_ip_address_not_found_error),
                                                getString(R.string.ui_str_nstream_rooms_ip_address_not_found_msg, ipStr)
                                            )
                                        }

                                        INVALID_IP -> {
                                            showDialog(
                                                getString(R.string.ui_str_nstream_rooms_ip_address_invalid_title),
                                                getString(R.string.ui_str_nstream_rooms_ip_address_invalid_msg)
                                            )
                                        }
                                    }
                                }
                            }
                        }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps the soft keyboard from staying open after this screen is paused.
        view?.let { hideKeyboard(it) }
    }

    /**
     * Hides the busy indicator, then shows a one-button alert whose OK button has no listener and
     * only dismisses it.
     */
    private fun showDialog(title: String, message: String) {
        busy.visibility = View.GONE
        AlertView.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ui_str_nstream_general_ok, null)
            .setOnDismissListener {
                // On every dismissal, focus and the keyboard return to the fragment's view so the
                // user can edit the address and submit again.
                view?.requestFocus()
                view?.let { showKeyboard(it) }
            }
            .show()
    }

}
