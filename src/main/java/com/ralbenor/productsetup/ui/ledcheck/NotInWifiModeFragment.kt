/*
 * Shows the screen for a product that is not in Wi-Fi setup mode. It logs arrival in onCreate and
 * inflates the binding in onCreateView. In onViewCreated it wires Next and quit to subclass
 * callbacks, then chooses the title text by productType.
 */
package com.ralbenor.productsetup.ui.ledcheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.prirador.domain.entities.ProductType
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.ProductDetails
import com.ralbenor.productsetup.R
import com.ralbenor.productsetup.databinding.FragmentNotInWifiModeBinding

import org.koin.android.ext.android.inject

abstract class NotInWifiModeFragment : Fragment() {
    abstract val productType: ProductType
    private val analyticsUseCases: AnalyticsUseCases by inject()

    abstract fun onNavigateToNext()
    abstract fun onQuit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged per fragment instance, so a view rebuilt from the back stack does not repeat it.
        analyticsUseCases.userArrivedAtFragment("NotInWifiModeFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentNotInWifiModeBinding.inflate(inflater, container, false)
        // Binding observers follow the view lifecycle and stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataBindingUtil.getBinding<FragmentNotInWifiModeBinding>(view)?.apply {
            buttonNext.setOnClickListener { onNavigateToNext() }
            topbar.onNavigationPressed { onQuit() }

            // Fills both placeholders of the setup-mode string in the MUSO, DIVA and UNITI_CI
            // branch below.
            val model = ProductDetails.ModelName(productType)

            // MUSO, DIVA and UNITI_CI get the model-specific text, with model passed for two
            // format arguments. Any other type, for example ND5XS2, gets a fixed ND5XS2 string
            // with no arguments.
            textviewTitle.text = when(productType) {
                ProductType.MUSO,
                ProductType.DIVA,
                ProductType.UNITI_CI -> getString(R.string.ui_str_nstream_wifi_setup_text_not_in_setup_mode, model, model)
                else -> getString(R.string.ui_str_nstream_wifi_setup_text_not_in_setup_mode_nd5xs2)
            }
        }
    }
}
