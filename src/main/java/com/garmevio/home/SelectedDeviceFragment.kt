/*
 * Shows the home screen for the selected headphones. It binds the view model's LiveData (name,
 * image, firmware availability, battery, codec and Mimi state) to the layout, and sends every
 * button tap through checkButtonPress. That helper lets only one press through, by clearing
 * canClick, until onResume sets the flag again, so repeated taps before the screen comes back do
 * nothing. Navigation targets come from the generated Directions class, while back, help and
 * settings use string keys. A system back press asks the activity-scoped view model to exit, and
 * the fromSetup argument picks the exit reason.
 */
package com.garmevio.home

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.garmevio.soundpersonalisation.ApplyMimiViewModel
import com.garmevio.ui.BuildConfig
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentSelectedDeviceBinding
import com.garmevio.viewmodel.ExitFocalActivityViewModel
import com.prirador.domain.entities.focal.ExitFocal
import com.prirador.domain.entities.focal.HeadphonesCodec
import com.prirador.domain.log.FocalAnalytics
import com.ralbenor.settings.SettingsActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber

class SelectedDeviceFragment : Fragment() {

    private val analytics: FocalAnalytics by inject()

    /**
     * Scoped to the host activity, so it is shared with the activity; used here only to request
     * the exit.
     */
    private val activityViewModel: ExitFocalActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, as is mimiViewModel below.
     */
    private val viewModel: SelectedDeviceViewModel by viewModels()

    private val mimiViewModel: ApplyMimiViewModel by viewModels()

    private val args: SelectedDeviceFragmentArgs by navArgs()

    //prevents clicking the buttons many times before this screen is resumed again
    private var canClick : Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The theme is applied before inflation so the inflated views resolve their styled
        // attributes from it; passing true overrides attributes the theme already defines.
        context?.theme?.applyStyle(viewModel.appTheme.value, true)
        return FragmentSelectedDeviceBinding.inflate(inflater, container, false)
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.screenOpened(FocalAnalytics.Screen.Home)
        // Observers below capture this local binding and are tied to viewLifecycleOwner, so they
        // stop with the view.
        val binding = FragmentSelectedDeviceBinding.bind(view)

        viewModel.startMimiCore()

        /**
         * Set name of headphones
         **/
        viewModel.deviceName.observe(viewLifecycleOwner) { strName ->
            binding.tvProductName.text = strName
            binding.tvProductName.contentDescription = strName
        }
        /**
         * Set image of headphones
         **/
        viewModel.productType.observe(viewLifecycleOwner) { product ->
            product?.let {
                binding.ivHeadphones.setImageResource(it.image)
            }
        }
        // On that build the firmware flag is never observed, so the button stays hidden.
        if (BuildConfig.IS_CHINA_BUILD) {
            binding.btnNewFirmware.isVisible = false
        } else {
            viewModel.isNewFirmwareAvailable.observe(viewLifecycleOwner) { updateIsAvailable ->
                binding.btnNewFirmware.isVisible = updateIsAvailable
            }
        }

        viewModel.batteryAndChargeStatus.observe(viewLifecycleOwner) { (batteryPercent, chargeStatus) ->
            // Update battery status images
            if (chargeStatus.isCharging) {
                // While charging, the number is cleared and the charging icon is shown whatever
                // the level.
                binding.tvBatteryPercent.text = ""
                binding.ivBattery.setImageResource(R.drawable.ic_battery_charging)
            } else {
                binding.tvBatteryPercent.text = batteryPercent.percentage.toString()

                // Levels are bucketed to five icons. For example, 30 shows the 50 icon and 76 the
                // full icon. A value outside 0..100, including a negative one, matches no range
                // and also falls to the full icon.
                when (batteryPercent.percentage) {
                    in 0..10 -> {
                        binding.ivBattery.setImageResource(R.drawable.ic_battery_0)
                    }
                    in 11..25 -> {
                        binding.ivBattery.setImageResource(R.drawable.ic_battery_25)
                    }
                    in 26..50 -> {
                        binding.ivBattery.setImageResource(R.drawable.ic_battery_50)
                    }
                    in 51..75 -> {
                        binding.ivBattery.setImageResource(R.drawable.ic_battery_75)
                    }
                    else -> {
                        binding.ivBattery.setImageResource(R.drawable.ic_battery_100)
                    }
                }
            }
            // This is built in both branches and joins the label directly to the number, e.g.
            // label followed by "47%".
            val accessibilityBattery =
                getString(R.string.ui_focal_home_headphone_battery) + "${batteryPercent.percentage}%"
            binding.tvHeadPhoneBattery.contentDescription = accessibilityBattery
        }
        viewModel.audioFormat.observe(viewLifecycleOwner) { format ->
            val formatIcon: Int? = when (format) {
                HeadphonesCodec.AAC -> R.drawable.ic_formats_aac_inset
                HeadphonesCodec.APTX -> R.drawable.ic_formats_aptx
                HeadphonesCodec.APTXHD -> R.drawable.ic_formats_aptx_hd
                HeadphonesCodec.APTX_ADAPTIVE -> R.drawable.ic_formats_aptx_adaptive
                HeadphonesCodec.APTX_LL -> R.drawable.ic_formats_aptx_low_latency
                HeadphonesCodec.APTX_SPRINT -> R.drawable.ic_formats_aptx_sprint
                HeadphonesCodec.CBS -> R.drawable.ic_formats_sbc
                HeadphonesCodec.FASTSTREAM -> R.drawable.ic_formats_faststream
                HeadphonesCodec.MP3 -> R.drawable.ic_formats_mp3
                else -> null
            }

            // Codecs without a listed icon reach the else branch and show the "none" text instead
            // of an image.
            if (formatIcon != null) {
                binding.ivAudioFormat.setImageResource(formatIcon)
                binding.ivAudioFormat.visibility = View.VISIBLE
                binding.tvAudioFormat.visibility = View.GONE
            } else {
                // show none
                binding.tvAudioFormat.setBackgroundColor(Color.TRANSPARENT)
                binding.tvAudioFormat.setTextColor(Color.GRAY)
                binding.tvAudioFormat.setText(R.string.ui_focal_home_audio_format_none)
                binding.tvAudioFormat.visibility = View.VISIBLE
                binding.ivAudioFormat.visibility = View.GONE
            }
            // The codec is added through its string form after a space.
            val accessibilityFormat =
                getString(R.string.ui_focal_home_audio_format) + " " + format
            binding.tvAudioFormatHeader.contentDescription = accessibilityFormat
        }

        /**
         * Setup click listeners
         **/
        binding.ivBackButton.setOnClickListener {
            checkButtonPress(null, "back")
        }
        binding.ivSettings.setOnClickListener {
            checkButtonPress(null, "settings")
        }
        // The firmware listener is set only once voiceAssistantType emits, and is replaced on each
        // later emission.
        viewModel.voiceAssistantType.observe(viewLifecycleOwner){ voiceAssistant ->
            binding.btnNewFirmware.setOnClickListener {
                // The update starts only while canClick is still true, because checkButtonPress
                // clears it on the same press.
                if (canClick) viewModel.firmwareUpdate()
                checkButtonPress(SelectedDeviceFragmentDirections
                    .actionFirmwareDetailsFragment(voiceAssistant!!), null)
            }
        }

        // Image of EQ button
        binding.ivEQ.setOnClickListener {
            checkButtonPress(SelectedDeviceFragmentDirections
                .actionSelectedDeviceFragmentToEqFragment(), null)
        }

        binding.ivNoiseCancellation.setOnClickListener {
            checkButtonPress(SelectedDeviceFragmentDirections.actionNoiseCancellation(), null)
        }

        viewModel.isMimiEnable.observe(viewLifecycleOwner) { isMimiEnable ->
            binding.ivMimiEnabled.isVisible = isMimiEnable
            Timber.d("isEnableHome: %s", isMimiEnable)
        }

        /**
         * Setup defaults
         **/
        mimiViewModel.setMimiIntensity.observe(viewLifecycleOwner) { setMimiIntensity ->
            if (setMimiIntensity) {
                // The coroutine runs in the fragment's lifecycleScope, not the view's.
                lifecycleScope.launch {
                    viewModel.setMimiIntensity(0.5)
                }
                // Resetting the flag keeps a redelivered true value from applying 0.5 again when
                // the observer is registered anew.
                mimiViewModel.setMimiIntensity(false)
            }
        }

        // Image of Sound Personalisation button
        binding.ivSoundPersonalisation.setOnClickListener {
            checkButtonPress(SelectedDeviceFragmentDirections
                .actionSelectedDeviceFragmentToSoundPersonalisationFragment(), null)
        }


        // ivLed opens the LED screen
        binding.ivLed.setOnClickListener {
            checkButtonPress(SelectedDeviceFragmentDirections.actionLed(), null)
        }

        //btnHowToUse is underlined and opens the help page
        binding.btnHowToUse.apply {
            // OR keeps the existing paint flags and adds underline.
            binding.btnHowToUse.paintFlags = Paint.UNDERLINE_TEXT_FLAG or binding.btnHowToUse.paintFlags
            setOnClickListener {
                checkButtonPress(null, "howTo")
            }
        }

        // Tied to the view lifecycle, so the callback goes away with the view. While it is active
        // it handles system back instead of the default back handling.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            // Exit the app
            if (args.fromSetup) {
                activityViewModel.exitFocal(ExitFocal.SetupCompleted)
            } else {
                activityViewModel.exitFocal(ExitFocal.Back)
            }
        }


    }

    /**
     * Handles one tap per resume. When directions are given, they win and buttonType is ignored.
     * Otherwise the string key picks the action. A key not listed in the when still uses up the
     * tap, since canClick is cleared first.
     */
    private fun checkButtonPress(navDirections: NavDirections?, buttonType: String?) {
        if (canClick) {
            canClick = false

            if (navDirections != null) {
                findNavController().navigate(navDirections)
            } else if(buttonType != null) {
                when (buttonType) {
                    "back" -> {
                        // The address is cleared before delegating. The activity back press goes
                        // through the dispatcher, so it reaches the exit callback registered in
                        // onViewCreated.
                        viewModel.clearSelectedHeadphoneAddress()
                        activity?.onBackPressed()
                    }
                    "howTo" -> {
                        // The help screen is logged for analytics before the browser intent
                        // starts.
                        analytics.screenOpened(FocalAnalytics.Screen.QuickTips)
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.headphones.example/en/app-help")
                            )
                        )
                    }
                    "settings" -> {
                        startActivity(SettingsActivity.getHeadphonesSettingsIntent(requireContext()))
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen after a navigation or an activity launch allows the next tap
        // again.
        canClick = true
    }
}
