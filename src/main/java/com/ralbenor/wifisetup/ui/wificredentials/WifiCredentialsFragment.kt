/*
 * Shows the Wi-Fi network the phone is currently connected to, collects a password for it and
 * passes both on to the transferring-settings screen. The target SSID from the navigation
 * arguments seeds this screen's view model. A view model scoped to the setup nav graph is shared
 * with the other setup screens and handles logging and quitting. Every resume re-checks the
 * current Wi-Fi. If the check finds none, a dialog offers the system Wi-Fi settings or leaving the
 * flow, and the dialog is closed again on pause.
 */
package com.ralbenor.wifisetup.ui.wificredentials

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings.ACTION_WIFI_SETTINGS
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.sharedui.Busy
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.databinding.FragmentWifiCredentialsBinding
import com.ralbenor.wifisetup.ui.utilities.DialogDelegate
import com.ralbenor.wifisetup.viewmodel.WifiCredentialsViewModel
import com.ralbenor.wifisetup.viewmodel.WifiSetupNavGraphViewModel
import org.koin.android.ext.android.inject

class WifiCredentialsFragment : Fragment() {

    private lateinit var networkName: TextView
    private lateinit var busy: Busy

    private val navGraphViewModel: WifiSetupNavGraphViewModel by navGraphViewModels(R.id.wifisetup_nav_graph)
    private val args: WifiCredentialsFragmentArgs by navArgs()
    /**
     * The factory reads args only when the view model is first used, so the SSID comes from the
     * navigation arguments this fragment was opened with.
     */
    private val viewModel: WifiCredentialsViewModel by viewModels { WifiCredentialsViewModel.Factory(args.wifiTarget.ssid) }
    private val analyticsUseCases: AnalyticsUseCases by inject()
    /**
     * Lazy, so requireContext() runs only once the fragment is attached. The callback shows busy
     * while the delegate reports a visible dialog, which needs busy to be set in onViewCreated
     * first.
     */
    private val errorDialogDelegate: DialogDelegate by lazy {
        DialogDelegate(requireContext()) { visible ->
            busy.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("WifiCredentialsFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentWifiCredentialsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding was attached in onCreateView; if none is found, setup stops here and no
        // listeners are wired.
        val binding = DataBindingUtil.getBinding<FragmentWifiCredentialsBinding>(view) ?: return
        networkName = binding.textviewNetworkName
        binding.buttonNext.setOnClickListener {
            // The password is read when Next is tapped, so an empty field is passed on as an empty
            // string.
            onNextSelected(binding.uiSetupWifiPassword.text.toString())
        }
        busy = binding.busy
        // Starts hidden; only the dialog delegate's callback shows it again.
        busy.visibility = View.GONE

        binding.topbar.onNavigationPressed {
            // The top bar's navigation button leaves the whole setup graph, the same as declining
            // in the dialog.
            navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from system Wi-Fi settings repeats the check; a
        // null result shows the invalid-Wi-Fi dialog.
        viewModel.getCurrentUserWifi()?.let {
            // Update visible Wifi Name
            networkName.text = it.value
        } ?: run {
            currentWifiIsInvalid()
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the dialog while the user is away; onResume shows it again if the Wi-Fi is still
        // invalid.
        errorDialogDelegate.close()
    }

    private fun onNextSelected(password: String) {
        navGraphViewModel.log("Credentials captured...")

        // If no setup info is available, the tap does nothing and the user stays on this screen.
        viewModel.getWifiSetupInfo()?.let {
            val direction = WifiCredentialsFragmentDirections.actionWifiCredentialsFragmentToTransferringSettingsFragment(
                args.productName,
                password,
                it
            )
            findNavController().navigate(direction)
        }
    }

    private fun currentWifiIsInvalid() {
        navGraphViewModel.log("Current Wifi Is Invalid")

        errorDialogDelegate.showAlertDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.ui_str_unitilib_streaming_input_press_to_reconnect)
                .setMessage(R.string.ui_str_nstream_network_scan_manual_reconnect_unknown)
                .setPositiveButton(R.string.ui_str_nstream_general_yes) { _, _ ->
                    try {
                        val wifiSettings = Intent(ACTION_WIFI_SETTINGS)
                        // Settings is started with NEW_TASK, so it opens in its own task.
                        wifiSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        requireContext().startActivity(wifiSettings)
                    } catch (ex: ActivityNotFoundException) {
                        // If the device has no Wi-Fi settings screen, this is only logged and the
                        // user stays here.
                        navGraphViewModel.log("Unable to launch Wifi Settings")
                    }
                }
                .setNegativeButton(R.string.ui_str_nstream_general_no) { _, _ ->
                    userChooseNotToProceed()
                },
            false
        )
    }

    private fun userChooseNotToProceed() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}
