/*
 * Builds the about screen from a view binding and the "connected" navigation argument. When that
 * argument is false, the headphone hardware, serial and firmware rows are hidden, and the ICP rows
 * are shown when the build flag is set. The app version comes from the package manager, while the
 * firmware and device details come from view-model LiveData observed for the view's lifetime. Each
 * value also goes into its label's contentDescription, so screen readers hear the label and the
 * value together.
 */
package com.garmevio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.common.ralbenor.util.formatAppBuildVersion
import com.common.ralbenor.util.versionStringFromInt
import com.garmevio.ui.databinding.FragmentAboutAppBinding
import com.garmevio.viewmodel.AboutAppViewmodel
import com.prirador.domain.entities.focal.DeviceInfo
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class AboutAppFragment : Fragment() {

    private val viewModel by viewModels<AboutAppViewmodel>()
    private val analytics: FocalAnalytics by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        val binding = FragmentAboutAppBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.screenOpened(FocalAnalytics.Screen.About)

        // The binding is rebound from the view rather than kept in a field, so no reference
        // outlives the view.
        val binding = FragmentAboutAppBinding.bind(view)
        val args : AboutAppFragmentArgs by navArgs()
        // Only the not-connected case changes these rows, so a connected screen keeps the
        // visibility set in the layout.
        if (args.connected.not()) {
            binding.tvHeadphoneHardwareVersion.visibility = View.GONE
            binding.tvHardwareVersionValue.visibility = View.GONE
            binding.tvHeadphoneSerialNumber.visibility = View.GONE
            binding.tvSerialNumberValue.visibility = View.GONE
            binding.tvFirmwareVersion.visibility = View.GONE
            binding.tvFirmwareVersionValue.visibility = View.GONE
        }

        if(BuildConfig.IS_CHINA_BUILD) {
            binding.tvICPVersion.visibility = View.VISIBLE
            binding.tvICPValue.visibility = View.VISIBLE
        }

        // The package info is read twice, once for the version name and once for the long version
        // code.
        val version = requireContext().packageManager.getPackageInfo(
            requireContext().packageName,
            0
        ).versionName

        val code = PackageInfoCompat.getLongVersionCode(
            requireContext().packageManager.getPackageInfo(
                requireContext().packageName,
                0
            )
        )
        // The `!!` throws if the package has no versionName.
        val formatVersion = formatAppBuildVersion(version!!, code)
        binding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.tvAppVersionValue.text = formatVersion
        // The label and value are joined with no separator, so the string resources must supply
        // any spacing.
        binding.tvAppVersion.contentDescription = getString(R.string.ui_focalui_app_version) + formatVersion

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and every
        // emission rewrites the firmware text and description.
        viewModel.version.observe(viewLifecycleOwner) {
            binding.tvFirmwareVersionValue.text = versionStringFromInt(it)
            binding.tvFirmwareVersion.contentDescription =
                getString(R.string.ui_focalui_firmware_version) + versionStringFromInt(it)
        }

        // The serial number and hardware version are written even while their rows are hidden.
        viewModel.deviceInfo.observe(viewLifecycleOwner) {
            binding.tvSerialNumberValue.text = it.serialNumber
            binding.tvHardwareVersionValue.text = it.hardVersion
            binding.tvHeadphoneSerialNumber.contentDescription =
                getString(R.string.ui_focalui_serial_number) + it.serialNumber
            binding.tvHeadphoneHardwareVersion.contentDescription =
                getString(R.string.ui_focalui_hardware_version) + it.hardVersion
        }
    }
}
