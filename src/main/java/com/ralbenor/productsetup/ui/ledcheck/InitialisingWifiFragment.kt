/*
 * Shows a wait-while-the-network-starts screen. onCreate logs arrival once, onCreateView inflates
 * the binding, and onViewCreated gets that binding back from the root view to hook Next and the
 * top-bar quit to the subclass callbacks.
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
import com.ralbenor.productsetup.databinding.FragmentInitialisingWifiBinding

import org.koin.android.ext.android.inject

abstract class InitialisingWifiFragment : Fragment() {
    abstract val productType: ProductType
    private val analyticsUseCases: AnalyticsUseCases by inject()

    abstract fun onNavigateToNext()
    abstract fun onQuit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged per fragment instance, so a view rebuilt from the back stack does not log again.
        analyticsUseCases.userArrivedAtFragment("InitialisingWifiFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentInitialisingWifiBinding.inflate(inflater, container, false)
        // Keeps binding observers tied to the view lifecycle rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same binding instance as inflated above; if getBinding finds none, no listeners are
        // attached.
        DataBindingUtil.getBinding<FragmentInitialisingWifiBinding>(view)?.apply {
            buttonNext.setOnClickListener { onNavigateToNext() }
            topbar.onNavigationPressed { onQuit() }
        }
    }

}
