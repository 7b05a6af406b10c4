/*
 * Shows the welcome step of product setup and decides where its Next button leads. When the view
 * is created, it logs the screen, sets the header back button to pop the back stack, and starts
 * observing firmware status from the view model. Each firmware emission installs a new Next
 * handler. BathysMG products go to the how-to or firmware update screen depending on that status,
 * and every other product goes to assistant setup.
 */
package com.garmevio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.garmevio.selectassist.FirmwareStatusViewModel
import com.garmevio.ui.databinding.FragmentSetupWelcomeBinding
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.log.FocalAnalytics
import org.koin.android.ext.android.inject

class SetupWelcomeFragment : Fragment(R.layout.fragment_setup_welcome) {
  private lateinit var binding: FragmentSetupWelcomeBinding

  private val analytics: FocalAnalytics by inject()

  /**
   * viewModels() scopes the view model to this fragment, so it lives across view recreation but
   * not beyond the fragment.
   */
  private val viewModel: FirmwareStatusViewModel by viewModels()
  private val args: SetupWelcomeFragmentArgs by navArgs()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FragmentSetupWelcomeBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The event is logged each time the view is created, including when the user returns from the
    // back stack.
    analytics.screenOpened(FocalAnalytics.Screen.SetupWelcome)

    FragmentSetupWelcomeBinding.bind(view).focalHeader.focalHeaderBackButton.setOnClickListener { findNavController().popBackStack() }

    val product = args.product

    // The Next listener is set only inside this observer, so the button has no handler from this
    // code until the first firmware value arrives. Each later value replaces the listener, so a
    // click always uses the latest state.
    viewModel.firmwareUpToDate.observe(viewLifecycleOwner) { upToDate ->
      val setupDestination: NavDirections = if(upToDate) {
        SetupWelcomeFragmentDirections.actionWelcomeFragmentToHowTo()
      } else {
        SetupWelcomeFragmentDirections.actionWelcomeFragmentToFirmwareUpdateFragment()
      }

      // Only the BathysMG goes through the firmware check; other products go straight to the assistant setup
      binding.nextButton.setOnClickListener {
        when (product.productType) {
          FocalProductTypeIdentifier.BathysMG -> {
            findNavController().navigate(setupDestination)
          }
          else -> {
            findNavController().navigate(SetupWelcomeFragmentDirections.actionWelcomeFragmentToAssistantSetup())
          }
        }
      }
    }
  }
}
