/*
 * A base screen asking whether a product should run in UPnP server mode. The Yes and No buttons
 * both go through enableUpnpMode, which shows the busy view and calls the view model's suspending
 * enableUpnpServerMode on the fragment's lifecycle scope. On success it calls onNavigateDone. On
 * failure it offers retry, skip or quit, and retry repeats the same request. Subclasses provide
 * productId and both navigation actions.
 */
package com.ralbenor.productsetup.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.databinding.FragmentUpnpServerBinding
import com.ralbenor.productsetup.ui.utilities.DialogRetrySkipOrQuit
import com.ralbenor.productsetup.viewmodel.UpnpServerViewModel
import com.ralbenor.sharedui.Busy
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class UpnpServerFragment : Fragment() {

    /**
     * Built on first access, which is the first button press, so productId must already be valid
     * by then.
     */
    private val viewModel: UpnpServerViewModel by viewModels {
        UpnpServerViewModel.Factory(
            productId
        )
    }

    private val analyticsUseCases by inject<AnalyticsUseCases>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("UpnpServerFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentUpnpServerBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding: FragmentUpnpServerBinding? = DataBindingUtil.getBinding(view)
        binding?.let { binding ->
            binding.buttonYes.setOnClickListener {
                enableUpnpMode(true)
            }

            binding.buttonNo.setOnClickListener {
                enableUpnpMode(false)
            }

            binding.topbar.onNavigationPressed {
                onQuit()
            }

            // Busy is only set here, and enableUpnpMode relies on it having been assigned.
            busy = binding.busy
            busy.visibility = View.GONE
        }
    }

    private fun enableUpnpMode(enable: Boolean) {
        busy.visibility = View.VISIBLE
        // lifecycleScope follows the fragment rather than its view, so the request is cancelled
        // when the fragment is destroyed.
        lifecycleScope.launch {
            val success = viewModel.enableUpnpServerMode(enable)
            if (success) {
                busy.visibility = View.GONE
                onNavigateDone()
            } else {
                busy.visibility = View.GONE
                // Retry calls this method again with the same enable value. Skip moves on as if it
                // had worked, and quit leaves the flow.
                DialogRetrySkipOrQuit(requireContext(),
                    retry = { enableUpnpMode(enable) },
                    skip = { onNavigateDone() },
                    quit = { onQuit() }
                )
            }
        }
    }

    private lateinit var busy: Busy

    abstract val productId: ProductId

    abstract fun onNavigateDone()

    abstract fun onQuit()
}
