/*
 * Shows the products found nearby and runs the permission and Bluetooth checks that must pass
 * before discovery can start. Each onStart calls requestPermissions. On Android 12 and later it
 * asks for the Bluetooth scan and connect permissions; on older versions it first checks location
 * services, then asks for fine location. When every permission is granted, the user is asked to
 * turn Bluetooth on, and discovery starts only if that request returns OK. The selected product's
 * connection status then either navigates to the welcome screen or shows a notice, and in both
 * cases the view model is told through connectionFinished.
 */
package com.garmevio.selectproduct

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.garmevio.adapters.SetupProductListAdapter
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentSetupAvailableProductListBinding
import com.common.ralbenor.navigation.navigateSafe
import com.garmevio.ui.SetupAvailableProductListFragmentDirections
import com.garmevio.viewmodel.ExitFocalActivityViewModel
import com.garmevio.viewmodel.SetupAvailableProductListViewModel
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.entities.focal.ExitFocal
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class SelectAvailableProductListFragment : Fragment(R.layout.fragment_setup_available_product_list) {
    private val analytics by inject<FocalAnalytics>()

    private val args: SelectAvailableProductListFragmentArgs by navArgs()
    private val activityViewModel by activityViewModels<ExitFocalActivityViewModel>()
    private val viewModel by viewModels<SetupAvailableProductListViewModel>()

    /**
     * The result is handled only while the fragment still has a view. Any result other than
     * RESULT_OK shows a retry dialog that launches the enable request again; its negative button
     * pops the back stack.
     */
    private val requestBluetoothEnabled =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            view?.let {
                if (result.resultCode == Activity.RESULT_OK)
                    viewModel.startDiscovery()
                else {
                    PermissionAlertDialogFragment.newInstance(
                        getString(R.string.ui_focalui_bluetooth_enabled),
                        getString(R.string.ui_str_nstream_np800_setup_retry)
                    ) {
                        requestBluetoothEnabled()
                    }.show(childFragmentManager, null)
                }

            }
        }
    /**
     * Only the first denied permission is handled. For example, a denied ACCESS_FINE_LOCATION
     * picks the location text, and a denied BLUETOOTH_SCAN picks the nearby-devices text. If no
     * entry is false, including an empty result map, the code moves on to the Bluetooth enable
     * request.
     */
    private val requestMultiplePermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        permissions.entries.firstOrNull { !it.value }?.let { (permission) ->
            activity?.apply {
                val permissionRes = if (permission == Manifest.permission.ACCESS_FINE_LOCATION)
                    R.string.ui_focalui_location_permissions
                else
                    R.string.ui_focalui_nearby_permissions
                // When a rationale should be shown, the system can still prompt, so the retry
                // button simply asks again. Otherwise the dialog sends the user to this app's
                // details page in system settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    PermissionAlertDialogFragment.newInstance(
                        getString(permissionRes),
                        getString(R.string.ui_str_nstream_np800_setup_retry)
                    ) {
                        requestPermissions()
                    }.show(childFragmentManager, null)
                } else {
                    PermissionAlertDialogFragment.newInstance(
                        getString(R.string.ui_focalui_goto_settings, getString(permissionRes)),
                        getString(R.string.ui_str_nstream_general_ok)
                    ) {
                        Intent().apply {
                            action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            // The package URI points the settings screen at this app's own details
                            // page.
                            data = Uri.parse("package:$packageName")
                            this@SelectAvailableProductListFragment.startActivity(this)
                        }
                    }.show(childFragmentManager, null)
                }
            }
        } ?: run { requestBluetoothEnabled() }
    }

    /**
     * The array is chosen once, when the fragment is constructed, and is reused by every launch of
     * the permission request.
     */
    private val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    else
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag is cleared before navigating, so a later creation of this view shows the list
        // instead of redirecting again. The screen-opened event is logged only when no redirect
        // happens.
        if (args.fromSetup && viewModel.selectSetupProduct) {
            viewModel.selectSetupProduct = false
            findNavController().navigateSafe(
                SelectAvailableProductListFragmentDirections.actionSelectProduct()
            )
        } else {
            analytics.screenOpened(FocalAnalytics.Screen.AvailableDevices)
        }

        with(FragmentSetupAvailableProductListBinding.bind(view)) {
            // Tapping a list item starts a connection using that item's id. The result arrives
            // later through selectedProduct.
            val adapter = SetupProductListAdapter<SetupAvailableProductListViewModel.SetupAvailableProduct> {
                viewModel.connectToHeadphones(it.id)
            }
            productList.adapter = adapter

            // A CONNECTED or DISCONNECTED status is acted on once and then reported through
            // connectionFinished. Other statuses, including a null selection, are ignored.
            viewModel.selectedProduct.asLiveData().observe(viewLifecycleOwner) {
                when (it?.connectionStatus) {
                    DiscoveryConnectionStatus.CONNECTED -> {
                        findNavController().navigateSafe(
                            SetupAvailableProductListFragmentDirections.actionWelcome(it.focalProductId)
                        )
                        viewModel.connectionFinished()
                    }
                    DiscoveryConnectionStatus.DISCONNECTED -> {
                        AlertDialogFragment().show(childFragmentManager, null)
                        viewModel.connectionFinished()
                    }
                    else -> Unit
                }
            }

            // The list is rebound while the view lifecycle is active. submitList hands the adapter
            // each new product list as the flow emits it.
            viewModel.boundProducts().asLiveData().observe(viewLifecycleOwner) {
                adapter.submitList(it)
            }
            focalHeader.focalHeaderBackButton.setOnClickListener {
                activityViewModel.exitFocal(ExitFocal.Back)
            }
        }
    }

    /**
     * This helper is separate from the launcher so that retry callbacks can start the enable
     * request again.
     */
    private fun requestBluetoothEnabled() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        requestBluetoothEnabled.launch(enableBtIntent)
    }

    /**
     * The positive button opens the system location settings. The negative button, labelled with
     * the exit text, pops the back stack. The permission request is not launched here, so it waits
     * for the next onStart.
     */
    private fun requestLocationServices() {
        PermissionAlertDialogFragment.newInstance(
            getString(R.string.ui_focalui_location_services_enabled),
            getString(R.string.ui_focalui_location_services_enable),
            getString(R.string.ui_focalui_location_services_dialog_exit)
        ) {
            Intent().apply {
                action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivity(this)
            }
        }.show(childFragmentManager, null)
    }

    private fun requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestMultiplePermissions.launch(requiredPermissions)
        } else {
            if (viewModel.isLocationServicesEnabled())
                requestMultiplePermissions.launch(requiredPermissions)
            else
                requestLocationServices()
        }
    }

    /**
     * Running the checks on every start re-checks permissions and location services after the user
     * returns from a settings screen.
     */
    override fun onStart() {
        super.onStart()

        requestPermissions()
    }

    /**
     * The message and button texts are kept in the arguments bundle so they survive recreation.
     * The click listener is held only in a field.
     */
    class PermissionAlertDialogFragment : DialogFragment() {

        companion object {
            private const val MESSAGE = "message"
            private const val BUTTON_TEXT = "button_text"
            private const val BUTTON_NEGATIVE_TEXT = "button_text_negative"

            fun newInstance(
                message: String,
                button: String,
                negativeButton: String? = null,
                onButtonPressed: () -> Unit,
            ): PermissionAlertDialogFragment {
                val fragment = PermissionAlertDialogFragment()

                with(Bundle()) {
                    putString(MESSAGE, message)
                    putString(BUTTON_TEXT, button)
                    // A null negative text is stored as is, and onCreateDialog then falls back to
                    // the setup-wizard exit string.
                    putString(BUTTON_NEGATIVE_TEXT, negativeButton)
                    fragment.arguments = this
                }

                fragment.setButtonPressedListener(onButtonPressed)

                return fragment
            }
        }

        /**
         * After the dialog is recreated, this field is unset. The isInitialized guard then lets
         * the positive button only close the dialog instead of throwing.
         */
        private lateinit var onButtonPressed: () -> Unit
        fun setButtonPressedListener(listener: () -> Unit) {
            onButtonPressed = listener
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The dialog cannot be cancelled, so the user must choose retry (or open settings) or
            // exit. Either way the flow continues or the screen is left.
            isCancelable = false
            return AlertDialog.Builder(requireContext())
                .setMessage(arguments?.getString(MESSAGE))
                .setPositiveButton(arguments?.getString(BUTTON_TEXT)) { _, _ ->
                    if (::onButtonPressed.isInitialized) onButtonPressed()
                }
                .setNegativeButton(
                    arguments?.getString(BUTTON_NEGATIVE_TEXT) ?: getString(R.string.ui_str_leo_setup_wizard_exit)
                ) { _, _ -> findNavController().popBackStack() }
                .create()
        }
    }
    /**
     * This notice is shown when the chosen product reports DISCONNECTED. Its OK button only closes
     * the dialog.
     */
    class AlertDialogFragment : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(requireContext())
                .setMessage(R.string.ui_focalui_nearby)
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> }
                .create()
        }
    }
}
