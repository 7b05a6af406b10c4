/*
 * Builds the settings screen: it picks a mode, shows or hides rows to match, binds the fragment
 * view model's LiveData to labels and checkboxes, and sends user toggles back to that view model.
 * The mode comes from the activity-scoped view model when its showNaimSettings flag is set;
 * otherwise it comes from the navigation arguments. Taps lead to other screens, to the browser, to
 * in-app web dialogs or to confirmation dialogs. The view model shared with the host activity
 * handles back, the reset exit and the certificate settings, so other screens can see the same
 * state.
 */
package com.garmevio.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.garmevio.adapters.FirmwareSourceAdapter
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentSettingsBinding
import com.garmevio.viewmodel.ExitFocalActivityViewModel
import com.prirador.domain.BuildConfig
import com.prirador.domain.entities.appsettings.AppAppearance
import com.prirador.domain.entities.focal.ExitFocal
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.log.FocalAnalytics
import com.ralbenor.sharedui.dialogs.WebViewDialog
import java.util.Locale
import org.koin.android.ext.android.inject

/**
 * Holds no binding field; the binding is created in onViewCreated and is captured only by
 * listeners and observers tied to the view's lifecycle.
 */
class SettingsFragment : Fragment() {

    /**
     * Injected lazily through Koin and used to record when the Settings and PrivacyPolicy screens
     * are opened.
     */
    private val analytics: FocalAnalytics by inject()
    /**
     * Scoped to the host activity rather than to this fragment, so its showNaimSettings flag and
     * actions are shared with whatever else uses that activity.
     */
    private val activityViewModel: ExitFocalActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its state is kept across view recreation while the fragment
     * stays alive.
     */
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, as the fragment framework requires; the
        // binding is built again from the same root in onViewCreated.
        val binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.screenOpened(FocalAnalytics.Screen.Settings)

        // bind wraps the already inflated view, so this binding refers to the same widgets as the
        // one from onCreateView.
        val binding = FragmentSettingsBinding.bind(view)

        // Languages that have a localized privacy policy page
        val listLanguageUrl = listOf("ru", "pl", "ja", "it", "de", "fr", "zh-hans")
        // Read once when the view is created, so a later locale change shows up only after the
        // view is recreated. Example: a default language of "zh" becomes "zh-hans" and is kept,
        // while "en" is not in the list and is cleared before it is used in the privacy policy
        // link.
        var currentLanguage = Locale.getDefault().language
        if (currentLanguage == "zh") {
            currentLanguage = "zh-hans"
        }
        if (!listLanguageUrl.contains(currentLanguage)) {
            currentLanguage = ""
        }

        // When the activity flag is set, the screen always acts as not connected and shows the
        // Naim-only items, whatever the arguments say.
        val connected =
            if (activityViewModel.showNaimSettings) false else navArgs<SettingsFragmentArgs>().value.connected
        val showNaimSettings =
            if (activityViewModel.showNaimSettings) true else navArgs<SettingsFragmentArgs>().value.showNaimSettings

        // The not-connected layout drops every device section, including side tone, and keeps only
        // the separate app appearance entries; the connected layout hides those extra entries
        // instead.
        if (connected.not()) {
            binding.appSettingsTitle.setVisibility(View.GONE)
            binding.voiceAssistantTitle.setVisibility(View.GONE)
            binding.rlVa.setVisibility(View.GONE)
            binding.rlAutoStandby.setVisibility(View.GONE)
            binding.rlSideTone.setVisibility(View.GONE)
            binding.rlAppAppearance.setVisibility(View.GONE)
            binding.informationTitle.setVisibility(View.GONE)
        } else {
            binding.tvNotConnectedAppAppearance.setVisibility(View.GONE)
            binding.tvNotConnectedVaAppAppearance.setVisibility(View.GONE)
        }

        // Only ever made visible here and never hidden in this class.
        if (showNaimSettings) {
            binding.tvHelp.setVisibility(View.VISIBLE)
        }

        // China builds also show the user agreement and contact entries, and their privacy policy
        // opens a bundled page instead of the browser.
        if (BuildConfig.IS_CHINA_BUILD) {
            binding.tvUserAgreement.setVisibility(View.VISIBLE)
            binding.tvContactUs.setVisibility(View.VISIBLE)
        }

        // A null value or any type not listed falls through to the unconfigured label.
        viewModel.voiceAssistantType.observe(viewLifecycleOwner) {
            binding.tvVaType.setText(
                when (it) {
                    VoiceAssistantType.LOCAL -> R.string.ui_str_nstream_filter_by_local
                    VoiceAssistantType.AMAZON -> R.string.ui_focalui_headphone_settings_amazon_alexa_assistant
                    VoiceAssistantType.GOOGLE -> R.string.ui_focalui_google_assistant
                    else -> R.string.ui_focalui_headphone_settings_unconfigured
                }
            )
        }

        // In the Naim settings mode the activity handles back; otherwise this screen is popped
        // from the navigation stack.
        binding.ivBack.setOnClickListener {
            if (activityViewModel.showNaimSettings) {
                activity?.onBackPressed()
            } else {
                findNavController().popBackStack()
            }
        }

        // Side tone is shown only when the version qualifies and the device is connected; this
        // observer never hides the row again.
        viewModel.version.observe(viewLifecycleOwner) { version ->
            if (viewModel.shouldShowSideTone(version) && connected) {
                binding.rlSideTone.setVisibility(View.VISIBLE)
            }
        }

        // Setting isChecked from code fires the listener below only when the state actually
        // changes, so a new value from the view model is passed back to enableShareUsage.
        viewModel.shareUsageEnabled.observe(viewLifecycleOwner) { value ->
            binding.cbShareUsageData.isChecked = value
        }
        // Tapping the row clicks the checkbox, so both taps go through the same change listener.
        binding.rlShareUsageData.setOnClickListener {
            binding.cbShareUsageData.performClick()
        }
        binding.cbShareUsageData.setOnCheckedChangeListener { _, checked ->
            viewModel.enableShareUsage(checked)
        }

        binding.tvResetApp.setOnClickListener {
            showResetAppDialog()
        }

        // Both labels show the same text because only one of the two rows stays visible for the
        // current mode.
        viewModel.appAppearance.observe(viewLifecycleOwner) {
            val text = when (it) {
                AppAppearance.Light -> R.string.ui_str_nstream_settings_app_appearance_light
                AppAppearance.Dark -> R.string.ui_str_nstream_settings_app_appearance_dark
                else -> R.string.ui_str_nstream_settings_app_appearance_automatic
            }
            binding.tvVaAppAppearance.setText(text)
            binding.tvNotConnectedVaAppAppearance.setText(text)
        }

        // All three app appearance entries open the same screen.
        binding.rlAppAppearance.setOnClickListener {
            findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToAppAppearanceFragment())
        }

        binding.tvNotConnectedAppAppearance.setOnClickListener {
            findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToAppAppearanceFragment())
        }

        binding.tvNotConnectedVaAppAppearance.setOnClickListener {
            findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToAppAppearanceFragment())
        }

        // Shows or hides the MAC address row as the view model decides; its checkbox follows the
        // same round trip as the other toggles.
        viewModel.showMacAddressSwitch.observe(viewLifecycleOwner) { show ->
            binding.rlMacAddresses.isVisible = show
        }
        viewModel.macAddressDisplayEnabled.observe(viewLifecycleOwner) { isChecked ->
            binding.cbMacAddresses.isChecked = isChecked
        }
        binding.rlMacAddresses.setOnClickListener {
            binding.cbMacAddresses.performClick()
        }
        binding.cbMacAddresses.setOnCheckedChangeListener { _, isChecked ->
            viewModel.enableMacAddressDisplay(isChecked)
        }

        binding.rlSideTone.setOnClickListener {
            binding.cbSideTone.performClick()
        }
        binding.cbSideTone.setOnCheckedChangeListener { _, isChecked ->
            viewModel.enableSideTone(isChecked)
        }
        viewModel.sideToneEnabled.observe(viewLifecycleOwner) { sideTone ->
            binding.cbSideTone.isChecked = sideTone
        }

        // Ignored until the voice assistant type has a value, since the destination needs it as an
        // argument.
        binding.rlVa.setOnClickListener {
            viewModel.voiceAssistantType.value?.let { voiceAssistantType ->
                findNavController().navigate(
                    SettingsFragmentDirections.actionVoiceAssistant(
                        voiceAssistantType
                    )
                )
            }
        }

        // Same row-to-checkbox delegation as share usage; the observer below and the listener
        // after it form the same round trip.
        binding.rlAutoStandby.setOnClickListener {
            binding.cbAutoStandby.performClick()
        }

        viewModel.autoStandby.observe(viewLifecycleOwner) { autoStandby ->
            binding.cbAutoStandby.isChecked = autoStandby
        }
        binding.cbAutoStandby.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setAutoStandbyState(isChecked)
        }

        // Passes the computed connected flag on, so the About screen follows the same mode.
        binding.tvAboutTheApp.setOnClickListener {
            findNavController().navigate(
                SettingsFragmentDirections.actionSettingsFragmentToAboutAppFragment(
                    connected
                )
            )
        }

        binding.tvAcknowledgements.setOnClickListener {
            findNavController().navigate(
                SettingsFragmentDirections.actionSettingsFragmentToAcknowledgementsFragment()
            )
        }

        // Each tap is logged as a privacy policy screen opening before the page is shown.
        binding.tvPrivacyPolicy.setOnClickListener {
            analytics.screenOpened(FocalAnalytics.Screen.PrivacyPolicy)
            if (BuildConfig.IS_CHINA_BUILD) {
                WebViewDialog.show(context, privacyPolicyURL)
            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://www.audio-maker.example/$currentLanguage/privacy-policy"
                        )
                    )
                )
            }
        }

        binding.tvUserAgreement.setOnClickListener {
            WebViewDialog.show(context, userAgreementURL)
        }

        binding.tvContactUs.setOnClickListener {
            showContactUsDialog()
        }

        binding.tvHelp.setOnClickListener {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.audio-maker.example/assistance"))
            )
        }

        // A tapped item hands its firmwareSource to the view model, and the list is rebuilt from
        // the next firmwareSources emission, where selectedSource marks the current choice.
        val firmwareSourceAdapter = FirmwareSourceAdapter {
            viewModel.selectFirmwareSource(it.firmwareSource)
        }
        binding.rvFirmwareSource.adapter = firmwareSourceAdapter
        // An empty list hides both the heading and the list; any other size shows them.
        viewModel.firmwareSources.observe(viewLifecycleOwner) { sources ->
            val visibility = if (sources.isEmpty()) View.GONE else View.VISIBLE

            binding.tvFirmwareSource.visibility = visibility
            binding.rvFirmwareSource.visibility = visibility

            firmwareSourceAdapter.submitList(sources.map { source ->
                FirmwareSourceAdapter.FirmwareSource(
                    source.firmwareSource, source.displayName, source.selectedSource
                )
            })
        }

        // The beta heading and the uninstall entry are shown or hidden together.
        viewModel.betaFeaturesEnabled.observe(viewLifecycleOwner) { enabled ->
            val visibility = if (enabled) View.VISIBLE else View.GONE
            binding.tvBetaTestFeatures.visibility = visibility
            binding.tvUninstallBetaFeatures.visibility = visibility
        }

        binding.tvUninstallBetaFeatures.setOnClickListener {
            showUninstallFeaturesConfirmDialog()
        }

        // Read once when the view is created and not observed, so later changes do not appear
        // until the view is recreated.
        binding.tvShowCertificateSettings.isVisible = viewModel.showCertificateSettings
        binding.tvShowCertificateSettings.setOnClickListener {
            activityViewModel.showCertificateSettings()
        }
    }

    /**
     * Shows the localized message followed by fixed contact lines; the OK button does nothing
     * except close the dialog.
     */
    private fun showContactUsDialog() {
        AlertDialog.Builder(requireContext()).setMessage(
            getString(R.string.ui_focalui_contact_us_message) + "\n\nBrand A: support@brand-a.example\n\nBrand B: support@brand-b.example"
        ).setPositiveButton(android.R.string.ok) { _, _ -> }.show()
    }

    /**
     * The beta features are removed only after the positive button is pressed; cancel just closes
     * the dialog.
     */
    private fun showUninstallFeaturesConfirmDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_focalui_headphone_settings_uninstall_betatest)
            .setMessage(R.string.ui_focalui_headphone_settings_uninstall_beta_message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.uninstallBetaFeatures()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Confirming first tells the view model to reset the app and then asks the activity to exit
     * with ExitFocal.Back; cancel passes a null listener and only closes the dialog.
     */
    private fun showResetAppDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_str_nstream_setup_label_reset_app)
            .setMessage(R.string.ui_str_nstream_setup_label_reset_app_warning)
            .setNegativeButton(R.string.ui_str_nstream_general_cancel, null)
            .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                viewModel.resetApp()
                activityViewModel.exitFocal(ExitFocal.Back)
            }
            .show()
    }

    /**
     * Bundled asset pages that WebViewDialog shows in China builds.
     */
    companion object {
        const val privacyPolicyURL = "file:///android_asset/privacy_policy.html"
        const val userAgreementURL = "file:///android_asset/user_agreement.html"
    }
}
