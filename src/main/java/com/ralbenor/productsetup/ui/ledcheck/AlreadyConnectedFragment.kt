/*
 * Shows the screen for a product that is already connected. It logs arrival once per fragment,
 * inflates the binding in onCreateView, and in onViewCreated reads that same binding back from the
 * root view to set the body text by productType. Subclasses decide where Wi-Fi setup, next and
 * quit lead.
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
import com.ralbenor.productsetup.R
import com.ralbenor.productsetup.databinding.FragmentAlreadyConnectedBinding

import org.koin.android.ext.android.inject

abstract class AlreadyConnectedFragment : Fragment() {
    abstract val productType: ProductType
    /**
     * Koin resolves this lazily, on first access, which is the call in onCreate.
     */
    private val analyticsUseCases: AnalyticsUseCases by inject()

    abstract fun onNavigateToWifiSetup()
    abstract fun onNavigateToNext()
    abstract fun onQuit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so a back-stack return that rebuilds only the view does not log the
        // arrival again.
        analyticsUseCases.userArrivedAtFragment("AlreadyConnectedFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAlreadyConnectedBinding.inflate(inflater, container, false)
        // Binding observers follow the view's lifecycle rather than the fragment's, so they stop
        // when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetches the binding inflated in onCreateView; if the view carries none, the block is
        // skipped and no text or listeners are set.
        DataBindingUtil.getBinding<FragmentAlreadyConnectedBinding>(view)?.apply {
            // DIVA and UNITI_CI get the white-light text; any other type, for example MUSO, gets
            // the pinhole text.
            textviewBody.text = when (productType) {
                ProductType.DIVA,
                ProductType.UNITI_CI -> getString(R.string.ui_str_nstream_np800_setup_streamer_white_light)
                else -> getString(R.string.ui_str_nstream_np800_setup_streamer_pinhole)
            }

            buttonSetupWifi.setOnClickListener { onNavigateToWifiSetup() }
            buttonNext.setOnClickListener { onNavigateToNext() }
            topbar.onNavigationPressed { onQuit() }
        }
    }
}
