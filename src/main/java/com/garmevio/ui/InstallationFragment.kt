/*
 * Runs a firmware installation screen in one of two layouts, picked by the fromSetup argument,
 * both holding the same circular progress widget. Once the view exists it logs the screen, styles
 * or fills the chosen layout, then observes the view model's update state. A NONE stage starts the
 * upload, UPLOADING shows a percentage, FINISHED reveals a done button or moves on, and any other
 * stage apart from LOW_BATTERY shows an indeterminate spinner. Back presses and the setup header's
 * back button open a confirmation dialog whose yes stops the update and pops the back stack.
 */
package com.garmevio.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.common.ralbenor.util.versionStringFromInt
import com.garmevio.firmwareupdate.InstallationViewModel
import com.garmevio.ui.databinding.FragmentFirmwareInstallingBinding
import com.garmevio.ui.databinding.FragmentInstallationBinding
import com.garmevio.utils.fadeChangeTextAnimation
import com.garmevio.utils.fadeInAnimation
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

/**
 * Shows the firmware installation progress. Observes the current update stage from the view
 * model and updates the view for that stage.
 */
class InstallationFragment : Fragment() {

    private val viewModel: InstallationViewModel by viewModels()
    private val args: InstallationFragmentArgs by navArgs()
    private val analytics: FocalAnalytics by inject()
    /**
     * Typed as the base ViewBinding so it can hold either generated layout class; it is set in
     * onCreateView and later tested with is to tell which layout is showing.
     */
    private lateinit var binding: ViewBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onViewCreated binds the view again using the same flag, so the two choices must stay in
        // step; binding a view to the other layout's class would fail on its missing views.
        binding = if (args.fromSetup) {
            FragmentFirmwareInstallingBinding.inflate(inflater, container, false)
        } else {
            FragmentInstallationBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (args.fromSetup) {
            analytics.screenOpened(FocalAnalytics.Screen.SetupUpdateInstall)
        } else {
            analytics.screenOpened(FocalAnalytics.Screen.UpdateInstall)
        }

        // take the circularProgressBar from whichever layout was inflated
        val circularProgressBar = if (args.fromSetup) {
            // bind creates a new binding over the view already returned from onCreateView, so
            // these widgets are the ones on screen, not fresh copies.
            FragmentFirmwareInstallingBinding.bind(view).circularProgressBar
        } else {
            FragmentInstallationBinding.bind(view).circularProgressBar
        }

        // set up the view for the inflated layout
        if (args.fromSetup) {
            // set the circularProgressBar ui to suit FirmwareInstallingFragment
            circularProgressBar.installationProgress.setTrackColor(resources.getColor(R.color.progress_track_color, null))
            circularProgressBar.installationProgress.setIndicatorColor(resources.getColor(android.R.color.white, null))
            circularProgressBar.tvInstallationProgress.setTextColor(resources.getColor(android.R.color.white, null))
            circularProgressBar.tvInstallationProgress.setTextSize(39f)

            // on header back click, ask whether to stop the update
            val binding = FragmentFirmwareInstallingBinding.bind(view)
            binding.focalHeader.focalHeaderBackButton.setOnClickListener {
                // The lambda is handed to the dialog as its yes action; the empty tag means the
                // dialog is not looked up later by tag.
                AlertDialogFragment {
                    viewModel.stopFirmwareUpdate()
                    findNavController().popBackStack()
                }.show(childFragmentManager, "")
            }
        } else {
            val binding = FragmentInstallationBinding.bind(view)
            // display the name, old version and new version of the firmware
            viewModel.firmwareName.observe(viewLifecycleOwner) {
                binding.tvFirmware.text = it
            }
            viewModel.headphonesVersion.observe(viewLifecycleOwner) {
                val string = getString(R.string.ui_focalui_installfirmware_headphone_version) + " " +
                        versionStringFromInt(it!!)
                binding.tvInstallHeadphonesVersion.text = string
            }
            viewModel.firmwareVersion.observe(viewLifecycleOwner) {
                val string = getString(R.string.ui_focalui_installfirmware_latest_version) + " " +
                        versionStringFromInt(it!!)
                binding.tvInstallLatestVersion.text = string
            }
        }

        // react to the current update stage
        viewModel.firmwareUpdate.observe(viewLifecycleOwner) {
            // The observer runs on every new value, so a stage can be handled many times; repeated
            // UPLOADING values just refresh the bar and text.
            when (it.stage) {
                // if there is no update started, start it
                InstallationViewModel.UpdateStage.NONE -> {
                    viewModel.updateFirmware(args.voiceAssistantType)
                }
                InstallationViewModel.UpdateStage.LOW_BATTERY -> {
                    lowBattery()
                }
                // while uploading, display the progress percentage
                InstallationViewModel.UpdateStage.UPLOADING -> {
                    circularProgressBar.installationProgress.isIndeterminate = false
                    // Progress looks like a 0 to 100 percentage scaled by ten: 42.7 gives
                    // setProgress(427) and the text "42%", since toInt drops the fraction, and the
                    // FINISHED branch's 1000 then matches 100.
                    circularProgressBar.installationProgress.setProgress((it.progress * 10).toInt())
                    circularProgressBar.tvInstallationProgress.text = if (args.fromSetup) {
                        "${it.progress.toInt()}%"
                    } else {
                        this@InstallationFragment.getString(
                            R.string.ui_focalui_updating_firmware,
                            "${it.progress.toInt()}%"
                        )
                    }
                }
                // when finished, the old firmware changes into the new version, change the
                // displayed information and set the click listener to change the fragment
                InstallationViewModel.UpdateStage.FINISHED -> {
                    // The type test on the binding matches the fromSetup flag: only the standalone
                    // layout shows the result, while the setup layout moves on at once.
                    if (binding is FragmentInstallationBinding) {
                        circularProgressBar.installationProgress.isIndeterminate = false
                        circularProgressBar.installationProgress.setProgress(1000)
                        fadeChangeTextAnimation(
                            circularProgressBar.tvInstallationProgress,
                            300L
                        ) {
                            // The !! expects firmwareVersion to be loaded by the time FINISHED
                            // arrives; the headphone version label is shown with the new version,
                            // since the headset now runs it.
                            circularProgressBar.tvInstallationProgress.text = getString(
                                R.string.ui_focalui_double_concat_new_line,
                                getString(R.string.ui_focalui_installfirmware_headphone_version),
                                versionStringFromInt(viewModel.firmwareVersion.value!!)
                            )
                        }
                        val installationBinding = binding as FragmentInstallationBinding
                        fadeChangeTextAnimation(
                            installationBinding.tvInstallWarning,
                            300L
                        ) {
                            installationBinding.tvInstallWarning.text =
                                getString(R.string.ui_focalui_update_complete_title)
                        }
                        fadeInAnimation(installationBinding.btnDone)
                        // Navigation waits for this button, unlike the setup layout; a back press
                        // at this stage also navigates, through the back callback below.
                        installationBinding.btnDone.setOnClickListener { navigateOnSuccess() }
                    } else {
                        navigateOnSuccess()
                    }
                }
                else -> {
                    // The switch to indeterminate mode is made while the indicator is hidden, and
                    // it is then shown again, so the spinner restarts from this state.
                    circularProgressBar.installationProgress.visibility = View.INVISIBLE
                    circularProgressBar.installationProgress.isIndeterminate = true
                    circularProgressBar.installationProgress.visibility = View.VISIBLE
                    circularProgressBar.tvInstallationProgress.text = if (args.fromSetup) {
                        ""
                    } else {
                        this@InstallationFragment.getString(
                            R.string.ui_focalui_updating_firmware,
                            ""
                        )
                    }
                }
            }
        }

        // on back press, move on if finished, otherwise ask whether to stop the update
        activity?.apply {
            // Tied to the view lifecycle, so the callback is removed when the view is destroyed; a
            // null update value counts as not finished and opens the stop dialog.
            onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                if (InstallationViewModel.UpdateStage.FINISHED == viewModel.firmwareUpdate.value?.stage) {
                    navigateOnSuccess()
                } else {
                    AlertDialogFragment {
                        viewModel.stopFirmwareUpdate()
                        findNavController().popBackStack()
                    }.show(childFragmentManager, "")
                }
            }
        }
    }

    private fun navigateOnSuccess() {
        // fromFirmwareInstall is a separate argument from fromSetup, so which layout is shown and
        // where success leads are chosen independently.
        if (args.fromFirmwareInstall) {
            findNavController().navigate(R.id.action_firmwareInstallingFragment_to_navigation_how_to)
        } else {
            findNavController().popBackStack()
        }
    }

    private fun lowBattery() {
        // With no attached context nothing is shown; each LOW_BATTERY value reaching the observer
        // builds and shows a new dialog.
        context?.let { AlertDialog.Builder(it).create() }?.apply {
            setTitle(getString(R.string.ui_focalui_installfirmware_low_battery_title))
            setMessage(getString(R.string.ui_focalui_installfirmware_low_battery_message))
            // Only this button leaves the screen by popping the back stack; the update itself is
            // not stopped here.
            setButton(
                AlertDialog.BUTTON_POSITIVE,
                getString(R.string.ui_str_nstream_general_ok)
            ) { _, _ ->
                findNavController().popBackStack()
            }
            show()
        }
    }

    /**
     * The action runs only when yes is chosen. Choosing no just dismisses the dialog. Made again by
     * the fragment manager (after a rotation or a restore), it has no action: yes then stops the
     * update of the installation screen that shows it.
     */
    class AlertDialogFragment(val onYesPressed: (() -> Unit)? = null) : DialogFragment() {
        /**
         * Both buttons dismiss the dialog once clicked; the empty no handler only closes it and
         * leaves the update running.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.ui_focalui_installfirmware_update_progress)
                .setMessage(R.string.ui_focalui_stop_firmware_update)
                .setPositiveButton(R.string.ui_str_nstream_general_yes) { _, _ ->
                    onYesPressed?.invoke() ?: (requireParentFragment() as InstallationFragment).run {
                        viewModel.stopFirmwareUpdate()
                        findNavController().popBackStack()
                    }
                }
                .setNegativeButton(R.string.ui_str_nstream_general_no) { _, _ -> }
                .create()
        }
    }
}
