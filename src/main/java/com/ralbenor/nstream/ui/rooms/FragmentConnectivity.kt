/*
 * Shows which connectivity settings and runtime permissions the app needs, and sends the user to
 * the system screens that change them. The view model provides the permission list and the state
 * that the data-bound layout displays. Each permission result, and each return from the
 * app-details settings page, ends in updatePermissionsGranted, which lets the view model refresh
 * that state.
 */
package com.ralbenor.nstream.ui.rooms

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ralbenor.nstream.R
import com.ralbenor.nstream.databinding.FragmentConnectivityBinding

open class FragmentConnectivity : Fragment(R.layout.fragment_connectivity) {

    private val viewModel: ConnectivityViewModel by viewModels()

    /**
     * Both launchers are created as field initialisers because activity-result callers must be
     * registered before the fragment reaches STARTED.
     */
    private val requestMultiplePermissions: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        when {
            // An empty result map, as when the request is cancelled, changes nothing and does not
            // refresh the view model.
            permissions.isEmpty() -> { }
            // A denied permission sends the user to the app's settings page
            permissions.firstNotNullOfOrNull { entry -> if (!entry.value) entry else null } != null -> {
                // With no attached activity there is no package name to open, so the state is
                // refreshed directly instead.
                activity?.let {
                    val intent = Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.parse("package:${it.packageName}")
                    }
                    settings.launch(intent)
                } ?: viewModel.updatePermissionsGranted()
            }
            else -> { viewModel.updatePermissionsGranted() }
        }
    }

    /**
     * The returned result is ignored: whatever the user did in settings, permissions are re-read
     * on return.
     */
    private val settings: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.updatePermissionsGranted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentConnectivityBinding.bind(view).apply {
            // Data binding needs the view lifecycle owner so that LiveData in the layout is
            // observed only while the view exists.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@FragmentConnectivity.viewModel
            wifiSettings.setOnClickListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
            bluetoothSettings.setOnClickListener { startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS)) }
            locationSettings.setOnClickListener { startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
            // On Android 12 and later the location row is hidden and the message refers to the
            // nearby-devices permission instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                locationLayout.visibility = View.GONE
                permissionsMessage.setText(R.string.ui_str_nstream_nearby_permission_not_granted_message)
            }
            permissionsSettings.setOnClickListener { requestPermissions() }
        }
    }

    private fun requestPermissions() {
        requestMultiplePermissions.launch(viewModel.requiredPermissions)
    }
}
