/*
 * Shows a network scan driven by ScanViewModel and sends the user to a self-help page when it
 * completes. onStart asks for permissions and keeps the screen on. Only the permission result
 * callback starts the analysis. A LiveData observer on the scan state updates the progress bar and
 * info text, or shows a dialog when the scan fails. On completion it builds a URL carrying the
 * current light or dark theme. onStop clears the screen flag and cancels the analysis, so each
 * return to the foreground asks again and restarts the scan.
 */
package com.ralbenor.garnolix.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.color.MaterialColors
import com.ralbenor.garnolix.R
import com.ralbenor.garnolix.databinding.ScanFragmentBinding
import com.ralbenor.garnolix.model.ScanError
import com.ralbenor.garnolix.model.ScanState
import com.ralbenor.garnolix.viewmodel.ScanViewModel
import com.ralbenor.sharedui.Busy

class ScanFragment : Fragment() {

    /**
     * Set in onViewCreated, which runs before onStart calls requestPermissions, so the spinner
     * exists when the request begins.
     */
    private lateinit var busy: Busy
    /**
     * Scoped to this fragment, so the scan state and analysis survive configuration changes of the
     * view.
     */
    private val viewModel: ScanViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ScanFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gets the binding attached by inflate in onCreateView; if the view has none, no observer
        // is registered and busy is never set.
        DataBindingUtil.getBinding<ScanFragmentBinding>(view)?.let { binding ->
            busy = binding.busy
            // The range is 0 to 100 so the scan progress fraction can be scaled to a percentage
            // below.
            binding.progressbarScan.max = 100

            viewModel.observeScanState.observe(viewLifecycleOwner) { scanState ->
                when (scanState) {
                    ScanState.Idle -> {
                        binding.textviewInfo.text = ""
                    }

                    is ScanState.InProgress -> {
                        // Progress is a fraction scaled by 100 and truncated, so 0.427 shows as 42
                        // and 0.999 as 99.
                        binding.progressbarScan.progress = (scanState.progress * 100).toInt()
                        binding.textviewInfo.text = getString(R.string.ui_str_nstream_network_scan_in_progress)
                    }

                    ScanState.UploadingResults -> {
                        binding.textviewInfo.text = getString(R.string.ui_str_nstream_network_scan_uploading_results)
                        // Fills the bar, since upload happens after the scan itself has finished.
                        binding.progressbarScan.progress = 100
                    }

                    ScanState.Completed -> {

                        // The background colour is read through the busy view's themed context to
                        // choose the page theme.
                        val isLightTheme = MaterialColors.isColorLight(
                            MaterialColors.getColor(busy, android.R.attr.colorBackground)
                        )

                        val theme =  if (isLightTheme) {
                            "light"
                        } else {
                            "dark"
                        }

                        // The theme word goes between the view model's base URL and a fixed
                        // trailing segment, so a dark background gives the base URL, then
                        // "&appTheme=dark", then that segment.
                        val url = viewModel.selfHelpUrl + "&appTheme=" + theme + "/Naim"
                        // Before API 24 the page opens in an external app and this activity
                        // finishes; from API 24 on it opens in SelfHelpFragment with the URL as a
                        // navigation argument.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            requireActivity().finish()
                        } else {
                            findNavController().navigate(
                                ScanFragmentDirections.actionScanFragmentToSelfHelpFragment(url)
                            )
                        }
                    }

                    is ScanState.Erred -> when (scanState.error) {
                        // No retry is offered for this error; closing finishes the activity.
                        ScanError.SHOW_STOPPER -> AlertDialog.Builder(requireContext())
                            .setMessage(R.string.ui_str_nstream_network_scan_error)
                            .setPositiveButton(R.string.ui_str_nstream_general_close) { _, _ ->
                                requireActivity().finish()
                            }.show()

                        // Retry reruns the full analysis directly, without asking for permissions
                        // again.
                        ScanError.NO_WIFI -> AlertDialog.Builder(requireContext())
                            .setMessage(R.string.ui_str_nstream_network_scan_no_wifi)
                            .setPositiveButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                                viewModel.runFullAnalysis()
                            }
                            .setNegativeButton(R.string.ui_str_nstream_general_close) { _, _ ->
                                requireActivity().finish()
                            }.show()

                        ScanError.NO_INTERNET -> AlertDialog.Builder(requireContext())
                            .setMessage(R.string.ui_str_nstream_network_scan_no_internet)
                            .setPositiveButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                                viewModel.runFullAnalysis()
                            }
                            .setNegativeButton(R.string.ui_str_nstream_general_close) { _, _ ->
                                requireActivity().finish()
                            }.show()

                        ScanError.BATTERY_SAVER_MODE -> AlertDialog.Builder(requireContext())
                            .setMessage(R.string.ui_str_nstream_network_scan_battery_save_mode)
                            .setPositiveButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                                viewModel.runFullAnalysis()
                            }
                            .setNegativeButton(R.string.ui_str_nstream_general_close) { _, _ ->
                                requireActivity().finish()
                            }.show()

                        // OK goes back through requestPermissions, so the analysis restarts only
                        // after the permission result arrives.
                        ScanError.LOCATION_PERMISSION -> AlertDialog.Builder(requireContext())
                            .setMessage(R.string.ui_str_nstream_network_scan_permissions)
                            .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                                requestPermissions()
                            }
                            .setNegativeButton(R.string.ui_str_nstream_general_close) { _, _ ->
                                requireActivity().finish()
                            }.show()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, and the analysis begins in onRequestPermissionsResult rather
        // than here.
        requestPermissions()
        // Keeps the display awake during the scan; onStop clears the flag again.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Stops the scan in the background; the next onStart requests permissions and starts a new
        // analysis.
        viewModel.cancelAnyAnalysis()
    }

    private fun requestPermissions() {
        // The spinner stays visible until the permission callback hides it.
        busy.visibility = View.VISIBLE
        // The request code is not checked in the result callback.
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.INTERNET,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            9999
        )
    }

    // The grant results are ignored; the analysis runs whatever was granted
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hides the spinner shown when the request began.
        busy.visibility = View.GONE
        // Starts a fresh full analysis on every permission result, including after the retry path
        // from the location-permission dialog.
        viewModel.runFullAnalysis()
    }
}
