/*
 * Shows the privacy policy screen and turns events from its own view model into UI actions:
 * quitting the task, reporting acceptance to the activity-scoped entrance model, showing a
 * confirmation dialog, or opening a policy URL externally or in a web view dialog. onCreateView
 * binds the layout, initializes the view model, then collects screenEvents while the view exists,
 * clearing each event after it is handled.
 */
package com.ralbenor.appentrance.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.ralbenor.appentrance.BuildConfig
import com.ralbenor.appentrance.R
import com.ralbenor.appentrance.databinding.FragmentPrivacyPolicyBinding
import com.ralbenor.appentrance.viewmodel.AppEntranceViewModel
import com.ralbenor.appentrance.viewmodel.PrivacyViewModel
import com.ralbenor.appentrance.viewmodel.PrivacyViewModel.Events
import com.ralbenor.sharedui.dialogs.WebViewDialog
import kotlinx.coroutines.launch

class PrivacyFragment : Fragment() {
    private val privacyViewModel: PrivacyViewModel by viewModels()
    /**
     * Scoped to the host activity, so the acceptance reported here is seen by whatever else in
     * that activity shares this view model.
     */
    private val appEntranceViewModel: AppEntranceViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        val binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false)
        binding.viewModel = privacyViewModel
        // Uses the view lifecycle rather than the fragment's, so binding observers stop when the
        // view is destroyed even if the fragment survives.
        binding.lifecycleOwner = viewLifecycleOwner
        // Without a movement method, clickable spans in this text would not respond to taps.
        binding.privacyMessageFullText.movementMethod = LinkMovementMethod.getInstance()

        privacyViewModel.initViewModel()
        viewLifecycleOwner.lifecycleScope.launch {
            privacyViewModel.screenEvents.collect { event ->
                onEvent(event)
                // The reset runs only after onEvent returns, so the event is cleared once the
                // fragment has acted on it.
                privacyViewModel.resetScreenEvent()
            }
        }

        return binding.root
    }

    private fun showDisagreeConfirmationDialog() {
        // Show the disagree confirmation dialog with the customized message for China build
        if (BuildConfig.IS_CHINA_BUILD) {
            // Outside the China build this method does nothing, so the disagree event produces no
            // visible result there.
            val dialog = AlertDialog.Builder(
                requireActivity(),
                R.style.WebviewSmallDialogLight,
            )
                .setTitle("Naim")
                .setMessage(
                    privacyViewModel.privacyTextSpannableChina(
                        R.string.ui_str_nstream_privacy_agreement_confirm_dialog_message,
                        privacyViewModel.chinaPrivacyLinks()
                    )
                )
                .setNegativeButton(R.string.ui_str_nstream_privacy_policy_disagree_and_quit) { _, _ ->
                    requireActivity().finishAndRemoveTask()
                }
                .setPositiveButton(R.string.ui_str_nstream_privacy_policy_agree_and_continue) { _, _ ->
                    privacyViewModel.onAgreeClick()
                }
                .create()
            dialog.show()

            // The message view exists only after show() builds the dialog, so this lookup must
            // follow it; the !! throws if the view is absent.
            val messageText: TextView = dialog.findViewById(android.R.id.message)!!
            messageText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun launchPrivacyPolicy(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun onEvent(event: Events.PrivacyPolicyScreenEvents?) {
        when(event) {
            Events.ExitApplication -> { requireActivity().finishAndRemoveTask() }
            Events.PrivacyPolicyAccepted -> appEntranceViewModel.privacyPolicyAccepted()
            Events.DisagreeConfirmationDialog -> { showDisagreeConfirmationDialog() }
            is Events.OpenPrivacyPolicyWebsite -> launchPrivacyPolicy(event.url)
            is Events.ShowPolicy -> {
                // When the fragment is detached, context is null and the dialog is skipped.
                context?.let { WebViewDialog.show(it, event.url) }
            }
            else -> {}
        }
    }
}
