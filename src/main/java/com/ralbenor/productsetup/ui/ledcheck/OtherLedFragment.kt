/*
 * Base screen for an LED check step that leaves the next and quit actions to subclasses. Creating
 * it logs an analytics arrival event. onCreateView inflates the layout, and onViewCreated finds
 * that binding again from the root view to send the next button to onNavigateToNext and the top
 * bar's navigation action to onQuit.
 */
package com.ralbenor.productsetup.ui.ledcheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentOtherLedBinding

import org.koin.android.ext.android.inject

abstract class OtherLedFragment : Fragment() {

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("OtherLedFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentOtherLedBinding.inflate(inflater, container, false)
        // Ties bound expressions to the view's lifecycle, so updates stop when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no binding is found for the view, this is null and neither listener is set.
        val binding: FragmentOtherLedBinding? = DataBindingUtil.getBinding(view)
        binding?.let {
            it.buttonNext.setOnClickListener {
                onNavigateToNext()
            }
            it.topbar.onNavigationPressed {
                onQuit()
            }
        }
    }

    abstract fun onNavigateToNext()

    abstract fun onQuit()
}
