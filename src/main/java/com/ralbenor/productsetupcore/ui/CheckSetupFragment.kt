/*
 * Acts as the setup graph's entry screen and routes on its navigation arguments. The
 * workaroundToDone flag jumps to setup complete. A supplied productId skips ahead to naming.
 * Otherwise Next leads to product selection, and the top bar cancels the whole activity. Arrival
 * is logged to analytics once per fragment creation.
 */
package com.ralbenor.productsetupcore.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetupcore.databinding.FragmentCheckSetupBinding
import org.koin.android.ext.android.inject

class CheckSetupFragment : Fragment(){
    private val navArgs: CheckSetupFragmentArgs by navArgs()
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("CheckSetupFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCheckSetupBinding.inflate(inflater, container, false)
        // Ties bound observable data to the view's lifecycle rather than the fragment's, so
        // updates stop once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (navArgs.workaroundToDone) {
            // Precondition: productId must be non-null whenever workaroundToDone is true, because
            // the !! throws otherwise.
            findNavController().navigate(CheckSetupFragmentDirections.actionCheckSetupFragmentToSetupCompleteFragment(navArgs.productId!!))
        } else {
            // With a product id present, navigation happens immediately, yet the listeners below
            // are still attached to this view.
            navArgs.productId?.let {
                findNavController().navigate(CheckSetupFragmentDirections.actionCheckSetupFragmentToNameCoreFragment(it))
            }
            // Retrieves the binding inflated in onCreateView from its root view; if no binding is
            // found, no listeners are set.
            DataBindingUtil.getBinding<FragmentCheckSetupBinding>(view)?.apply {
                buttonNext.setOnClickListener {
                    findNavController().navigate(CheckSetupFragmentDirections.actionCheckSetupFragmentToSelectProductCoreFragment())
                }
                topbar.onNavigationPressed {
                    // Reports cancellation to the activity that called startActivityForResult
                    // before closing the setup flow.
                    requireActivity().setResult(Activity.RESULT_CANCELED)
                    requireActivity().finish()
                }
            }
        }
    }
}
