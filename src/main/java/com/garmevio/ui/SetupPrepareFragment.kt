/*
 * Walks the user through the checks needed before device discovery, running them each time the
 * screen starts. It keeps only the discovery permissions not yet granted, asks for location
 * services on devices below Android 12 when they are off, requests the missing permissions, and
 * then asks for Bluetooth to be turned on. Results come back through two activity-result
 * launchers. A refusal shows an AlertDialogFragment whose button retries or opens system settings,
 * and whose negative button leaves the screen. A successful Bluetooth result enables the OK
 * button, which navigates to discovery with this screen's product type.
 */
package com.garmevio.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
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
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.garmevio.ui.databinding.FragmentSetupPrepareBinding
import com.garmevio.viewmodel.SetupPrepareViewModel
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class SetupPrepareFragment : Fragment(R.layout.fragment_setup_prepare) {
  private val viewModel: SetupPrepareViewModel by viewModels()

  private val args: SetupPrepareFragmentArgs by navArgs()

  /**
   * Holds the string resource id for the permission named in the latest dialog; it stays 0 until
   * the first refusal.
   */
  private var permissionString = 0

  /**
   * Registered as a field initializer because launchers must be registered before the fragment is
   * created; the result is ignored when no view exists.
   */
  private val requestBluetoothEnabled = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    view?.also { view ->
      when (result.resultCode) {
        Activity.RESULT_OK -> {
          FragmentSetupPrepareBinding.bind(view).prepareOk.isEnabled = true
        }
        else -> AlertDialogFragment(
          getString(R.string.ui_focalui_bluetooth_enabled),
          getString(R.string.ui_str_nstream_np800_setup_retry),
        ) {
          // Any result other than RESULT_OK, such as the user declining, shows a dialog whose
          // button relaunches the same Bluetooth request.
          requestBluetoothEnabled()
        }.show(childFragmentManager, null)
      }
    }
  }

  private val requestMultiplePermissions = registerForActivityResult(
    ActivityResultContracts.RequestMultiplePermissions()
  ) { result ->
    val firstNotGrantedPermission =
      result.entries.firstOrNull { !it.value }

    val activity = this@SetupPrepareFragment.activity
    // Only the first refused entry decides the dialog. When every permission was granted, or there
    // is no activity, control moves on to the Bluetooth request.
    if (firstNotGrantedPermission != null && activity != null) {
      // If a rationale may be shown, the dialog retries the request; otherwise it sends the user
      // to this app's settings page instead.
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          activity,
          firstNotGrantedPermission.key
        )
      ) {
        permissionString =
          when (firstNotGrantedPermission.key) {
            // Location has its own wording; any other refused permission is described as a nearby
            // permission.
            Manifest.permission.ACCESS_FINE_LOCATION -> R.string.ui_focalui_location_permissions
            else -> R.string.ui_focalui_nearby_permissions
          }
        AlertDialogFragment(
          getString(permissionString),
          getString(R.string.ui_str_nstream_np800_setup_retry)
        ) {
          requestPermissions()
        }
          .show(
            childFragmentManager,
            null
          )
      } else {
        permissionString =
          when (firstNotGrantedPermission.key) {
            Manifest.permission.ACCESS_FINE_LOCATION -> R.string.ui_focalui_location_permissions
            else -> R.string.ui_focalui_nearby_permissions
          }
        AlertDialogFragment(
          getString(R.string.ui_focalui_goto_settings, getString(permissionString)),
          getString(R.string.ui_str_nstream_general_ok)
        ) {
          val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The "package:" URI opens the details page for this app only.
            data = Uri.parse("package:" + activity.packageName)
          }
          startActivity(intent)
        }.show(childFragmentManager, null)
      }
    } else {
      requestBluetoothEnabled()
    }
  }

  private fun requestBluetoothEnabled() {
    requestBluetoothEnabled.launch(
      Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
    )
  }

  private fun requestLocationServices() {
    AlertDialogFragment(
      getString(R.string.ui_focalui_location_services_enabled),
      getString(R.string.ui_focalui_location_services_enable),
      getString(R.string.ui_focalui_location_services_dialog_exit)
    ) {
      val intent = Intent().apply {
        action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
      }
      startActivity(intent)
    }.show(childFragmentManager, null)
  }

  private fun requestPermissions() {
    val requiredPermissions: List<String>

    // If context is null, the check yields null, which never equals PERMISSION_GRANTED, so every
    // permission is kept as required.
    when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
        requiredPermissions = viewModel.android12DiscoveryPermissions.filter {
          context?.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
      else ->
        requiredPermissions = viewModel.discoveryPermissions.filter {
          context?.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
    }

    when {
      // From Android 12 the request goes ahead whatever the location services state. Below it,
      // location services must be on first; otherwise only the location settings dialog appears.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> requestVersionSpecificPermissions(
        requiredPermissions
      )
      viewModel.isLocationServicesEnabled() -> requestVersionSpecificPermissions(
        requiredPermissions
      )
      else -> requestLocationServices()
    }
  }

  private fun requestVersionSpecificPermissions(requiredPermissions: List<String>) {
    // An empty list means everything is already held, so the flow skips straight to Bluetooth.
    if (requiredPermissions.isNotEmpty()) {
      requestMultiplePermissions.launch(requiredPermissions.toTypedArray())
    } else {
      requestBluetoothEnabled()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    analytics.screenOpened(FocalAnalytics.Screen.SetupSwitchedOn)
    val binding = FragmentSetupPrepareBinding.bind(view)
    binding.prepareOk.setOnClickListener {
      // Passes this screen's productType argument on to the discovery screen.
      val action = SetupPrepareFragmentDirections.actionDiscover(args.productType)
      findNavController().navigate(action)
    }
    binding.focalHeader.focalHeaderBackButton.setOnClickListener {
      findNavController().popBackStack()
    }
  }

  override fun onStart() {
    super.onStart()
    // Running here means the checks repeat every time the screen returns, for example after the
    // user comes back from a settings page.
    requestPermissions()
  }

  /**
   * Made again by the fragment manager (after a rotation or a restore), it has no action and
   * closes unseen: the screen's onStart asks again.
   */
  class AlertDialogFragment(
    private val message: String = "",
    private val button: String = "",
    private val negativeButton: String? = null,
    val onButtonPressed: (() -> Unit)? = null
  ) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      if (onButtonPressed == null) {
        dismiss()
        showsDialog = false
      }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
      // The dialog can't be dismissed with back or an outside tap, so the user must pick a button.
      // The negative button falls back to the exit text and pops the back stack.
      isCancelable = false
      return AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setPositiveButton(button) { _, _ -> onButtonPressed?.invoke() }
        .setNegativeButton(
          negativeButton ?: getString(R.string.ui_str_leo_setup_wizard_exit)
        ) { _, _ -> findNavController().popBackStack() }
        .create()
    }
  }

  /**
   * Koin's inject() is lazy, so the analytics object is resolved on its first use in
   * onViewCreated.
   */
  private val analytics: FocalAnalytics by inject()
}
