/*
 * Asks the user which colour the product's indicator LED shows and routes each answer to a
 * subclass navigation callback. onCreate logs arrival. onViewCreated starts the Wi-Fi setup
 * animation, picks the title by productType, binds five answer buttons and the top-bar quit, and
 * adjusts the connected option for ND5XS2. The same layout serves every product type.
 */
package com.ralbenor.productsetup.ui.ledcheck

import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.prirador.domain.entities.ProductType
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.R
import com.ralbenor.productsetup.databinding.FragmentCheckLedColourBinding

import org.koin.android.ext.android.inject

abstract class CheckLedColourFragment : Fragment() {
    abstract val productType: ProductType

    private val analyticsUseCases: AnalyticsUseCases by inject()

    abstract fun onNavigateToAlreadyConnected()
    abstract fun onNavigateToNetworkInitialising()
    abstract fun onNavigateToWifiSetup()
    abstract fun onNavigateToWifiBeaconOff()
    abstract fun onNavigateToOtherLed()
    abstract fun onQuit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not each time the view is recreated.
        analyticsUseCases.userArrivedAtFragment("CheckLedColourFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCheckLedColourBinding.inflate(inflater, container, false)
        // Binding observers stop with the view rather than living as long as the fragment.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataBindingUtil.getBinding<FragmentCheckLedColourBinding>(view)?.apply {
            (imageviewWifiSetupMode.background as AnimationDrawable).start()

            topbar.onNavigationPressed {
                onQuit()
            }

            // MUSO asks about the side indicator and DIVA about the back one; any other type, for
            // example ND5XS2, gets the generic streamer-light title.
            textviewTitle.text = when(productType) {
                ProductType.MUSO -> getString(R.string.ui_str_nstream_wifi_setup_text_check_indicator_side)
                ProductType.DIVA -> getString(R.string.ui_str_nstream_wifi_setup_text_check_indicator_back)
                else -> getString(R.string.ui_str_nstream_np800_setup_streamer_light)
            }

            buttonNetworkConnected.setOnClickListener { onNavigateToAlreadyConnected() }
            buttonNetworkStarting.setOnClickListener { onNavigateToNetworkInitialising() }
            buttonWifiSetupMode.setOnClickListener { onNavigateToWifiSetup() }
            buttonWifiNotSetup.setOnClickListener { onNavigateToWifiBeaconOff() }
            buttonOther.setOnClickListener { onNavigateToOtherLed() }

            // For ND5XS2 only, SRC_ATOP keeps the image's shape but paints it with led_green, and
            // the button label switches to the green wording. Other types keep the layout's
            // defaults.
            if(productType==ProductType.ND5XS2){
                imageviewNetworkConnected.setColorFilter(resources.getColor(R.color.led_green), PorterDuff.Mode.SRC_ATOP)
                textviewNetworkConnected.text=getString(R.string.ui_str_nstream_wifi_setup_button_green)
            }
        }
    }
}
