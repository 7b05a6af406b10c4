/*
 * Shows a storage-setup step for a product whose id comes in as a navigation argument and feeds
 * the view model's factory. The view is inflated with data binding, and its click handlers are
 * attached after the binding is fetched back from the root view. Skipping marks setup complete and
 * moves to the completion screen. Choosing storage also marks it complete, then ends the host
 * activity with an OK result carrying the product id. Top-bar navigation ends the activity as
 * cancelled.
 */
package com.ralbenor.productsetupcore.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetupcore.databinding.FragmentSetStorageBinding
import com.ralbenor.productsetupcore.viewmodel.SetStorageViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SetStorageFragmemt : Fragment() {

    internal val viewModel: SetStorageViewModel by viewModels() {
        // Arguments are read inside the factory lambda, so they are resolved only when the view
        // model is first created.
        val args: SetStorageFragmemtArgs by navArgs()
        SetStorageViewModel.Factory(args.productId)
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("SetStorageFragmemt")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding: FragmentSetStorageBinding = FragmentSetStorageBinding.inflate(inflater, container, false)
        // Ties bound observers to the view's lifecycle rather than the fragment's, which can
        // outlive its view.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null here means the view has no data binding, and then no click handlers are attached.
        val binding = DataBindingUtil.getBinding<FragmentSetStorageBinding>(view) ?: return

        binding.buttonSkip.setOnClickListener {
            // The coroutine is only started; navigation below runs without waiting for it.
            lifecycleScope.launch {
                viewModel.setupCompleted()
            }

            findNavController().navigate(
                SetStorageFragmemtDirections.actionSetStorageFragmemtToSetupCompleteFragment(viewModel.productId)
            )
        }

        binding.buttonSetStorage.setOnClickListener {
            lifecycleScope.launch {
                viewModel.setupCompleted()
            }
            val intent = Intent().apply {
                // The caller must read these extras with exactly the same key strings.
                putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", viewModel.productId)
                putExtra("391310d2-59b3-4bbf-8361-890d1100e60f", true)
            }
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }

        binding.topbar.onNavigationPressed {
            // The cancelled result carries no intent, so no product id is returned.
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }
    }

}
