/*
 * Base screen that shows body text supplied by the subclass, with a top bar and a next button. The
 * top bar's navigation press goes to onQuit and the button tap goes to onNavigateDone. onCreate
 * logs arrival for analytics. onCreateView inflates the data-bound layout, and onViewCreated
 * retrieves that binding from the root view before setting the text and listeners.
 */
package com.ralbenor.productsetup.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentRemoteControlBinding
import org.koin.android.ext.android.inject

abstract class RemoteControlFragment : Fragment() {
    // region Abstract Properties

    abstract val text: String

    abstract fun onNavigateDone()

    abstract fun onQuit()

    // endregion

    // region Injected Properties

    private val analyticsUseCases: AnalyticsUseCases by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("RemoteControlFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentRemoteControlBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = DataBindingUtil.getBinding<FragmentRemoteControlBinding>(view)
        if (binding != null) {
            binding.textviewBody.setText(text)
            binding.topbar.onNavigationPressed {
                onQuit()
            }
            // This click is not debounced, unlike the next button on the network-check screen, so
            // every tap calls onNavigateDone.
            binding.buttonNext.setOnClickListener { onNavigateDone() }
        }
    }
    // endregion
}
