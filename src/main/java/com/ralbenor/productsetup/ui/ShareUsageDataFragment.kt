/*
 * A base screen asking the user whether to share usage data, which subclasses finish by supplying
 * the quit action, the done action and the done-button label. Arrival is logged in onCreate, and
 * the screen is marked as seen in onViewCreated. onViewCreated then reads the binding back from
 * the inflated view and wires the top bar to onQuit. Pressing the done button shows a Compose
 * spinner before calling onNavigateDone, and subclasses can hide it again through showBusy.
 */
package com.ralbenor.productsetup.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentShareUsageDataBinding
import org.koin.android.ext.android.inject
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

abstract class ShareUsageDataFragment : Fragment() {

    protected var binding: FragmentShareUsageDataBinding? = null

    /**
     * Set to true on the first checkbox click and never reset here, so subclasses can tell whether
     * the user touched the box.
     */
    protected var hasInteractedWithPrivacyCheckbox = false

    /**
     * Assigned in onViewCreated only when a binding is found, so showBusy must not run before
     * then.
     */
    private lateinit var busy: ComposeView

    private val analyticsUseCases by inject<AnalyticsUseCases>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("ShareUsageDataFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentShareUsageDataBinding =
            FragmentShareUsageDataBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analyticsUseCases.setUserSeenShareUsageDataScreen(true)

        binding = DataBindingUtil.getBinding(view)
        binding?.let { binding ->

            binding.topbar.onNavigationPressed {
                onQuit()
            }

            // Strips line breaks so the title shows as one run of text, e.g. "Share\nusage data"
            // becomes "Shareusage data".
            binding.textviewTitle.text = binding.textviewTitle.text.replace(Regex("\n"), "")

            binding.buttonDone.setText(doneButtonTitle)

            busy = binding.busySpinner
            busy.visibility = View.GONE
            busy.setContent {
                WaitSpinner()
            }

            binding.checkboxCollectUsageDate.setOnClickListener {
                hasInteractedWithPrivacyCheckbox = true
            }

            binding.buttonDone.setOnClickListener {
                // The spinner is shown before handing off, and it stays visible until the subclass
                // calls showBusy(false).
                busy.visibility = View.VISIBLE
                onNavigateDone()
            }
        }
    }

    protected fun showBusy(show: Boolean) {
        busy.visibility = if (show) View.VISIBLE else View.GONE
    }

    abstract fun onQuit()

    abstract fun onNavigateDone()

    @get:StringRes
    abstract val doneButtonTitle: Int
}

@Composable
private fun WaitSpinner() = NaimTheme { ProgressIndicator() }
