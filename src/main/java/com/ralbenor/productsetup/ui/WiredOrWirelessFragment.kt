/*
 * Offers a choice between a wired and a wireless setup path and passes each choice to a subclass
 * through abstract callbacks. The top bar's navigation press goes to onQuit. Arrival is logged to
 * analytics in onCreate. The view is inflated through a data-binding class in onCreateView, and
 * that binding is fetched again from the root view in onViewCreated to attach the listeners.
 */
package com.ralbenor.productsetup.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentWiredOrWirelessBinding
import org.koin.android.ext.android.inject

abstract class WiredOrWirelessFragment : Fragment() {

    private val analyticsUseCases by inject<AnalyticsUseCases>()

    abstract fun onQuit()
    abstract fun onWired()
    abstract fun onWireless()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("WiredOrWirelessFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentWiredOrWirelessBinding.inflate(
            inflater,
            container,
            false
        )
        // Tying the binding to the view lifecycle rather than the fragment's makes its observers
        // stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // If no binding is found for the view, no listeners are attached and the buttons do
        // nothing.
        val binding: FragmentWiredOrWirelessBinding? = DataBindingUtil.getBinding(view)
        binding?.let {
            it.buttonWired.setOnClickListener { onWired() }
            it.buttonWireless.setOnClickListener { onWireless() }
            it.topbar.onNavigationPressed { onQuit() }
        }
    }
}
