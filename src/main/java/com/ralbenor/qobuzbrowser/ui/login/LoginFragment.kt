/*
 * Base login screen: it sends the typed username and password to the fragment-scoped
 * LoginViewModel and shows any failure in a dialog. Leaving the screen depends on the
 * activity-scoped hasQobuzCredentials LiveData, not on the login result. When that value turns
 * true, the observer calls onHasCredentials, which subclasses define. The shared activity view
 * model also controls the busy indicator and the chrome, which stays hidden from onStart to
 * onStop.
 */
package com.ralbenor.qobuzbrowser.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.common.ralbenor.extensions.hideKeyboard
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentLoginBinding
import com.ralbenor.qobuzbrowser.viewmodel.LoginViewModel
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * This fragment exists only to provide the user with a set of
 * Qobuz credentials so that tracks may be streamed.
 */
abstract class LoginFragment : Fragment() {
    internal val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    internal val viewModel: LoginViewModel by viewModels()
    private val analyticsUseCases : AnalyticsUseCases by inject()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, so it is reported once per fragment instance rather than each
        // time the view is rebuilt.
        analyticsUseCases.userArrivedAtFragment("LoginFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentLoginBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Activity scoped view model that tells us about state in other parts of the app.
        activityViewModel.hasQobuzCredentials.observe(viewLifecycleOwner) { hasCreds ->
            view.hideKeyboard()
            // The busy indicator stays on while credentials are present, covering the navigation
            // that follows, and is cleared when they are absent.
            activityViewModel.showBusy(hasCreds)

            // If the user now has valid Qobuz credentials then let the subclass move on
            if (hasCreds) {
                // LiveData delivers its current value to a new observer, so a user who is already
                // logged in is passed on as soon as the view is created.
                onHasCredentials()
            }
        }

        // Fetches the binding created in onCreateView from its root view; if none is found, none
        // of the listeners below are attached.
        DataBindingUtil.getBinding<FragmentLoginBinding>(view)?.let { binding ->
            fun LoginViewModel.login() = lifecycleScope.launch {
                activityViewModel.showBusy(true)
                view.hideKeyboard()

                when (val ack = viewModel.login(
                    binding.textinputedittextLoginUsername.text.toString(),
                    binding.textinputedittextLoginPassword.text.toString()
                )) {
                    // Nothing to do here, because moving on is left to the hasQobuzCredentials
                    // observer.
                    Acknowledgement.Success -> {
                        // nothing
                    }
                    is Acknowledgement.Failure -> {
                        // A failure clears the busy indicator and shows a dialog that only the OK
                        // button can dismiss; a null message shows empty text.
                        activityViewModel.showBusy(false)
                        AlertDialog.Builder(requireActivity())
                            .setMessage(ack.message ?: "")
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ui_str_nstream_general_ok)) { _, _ -> /* nothing */ }
                        .create().show()
                    }
                }
            }

            // Done, Next or a hardware Enter on the password field closes the keyboard and moves
            // focus to the login button without submitting; other actions get default handling.
            binding.textinputedittextLoginPassword.setOnEditorActionListener { _, actionId, event ->
                if (actionId in arrayOf(6/* Done */, 5/* Next */) || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    view.hideKeyboard()
                    binding.buttonLoginLogin.requestFocus()
                    true
                } else false
            }

            // Prefill only on first creation, so text restored after recreation is not
            // overwritten.
            if (savedInstanceState == null) {
                binding.textinputedittextLoginUsername.setText(viewModel.username)
                binding.textinputedittextLoginPassword.setText(viewModel.password)
            }

            binding.buttonLoginLogin.setOnClickListener { viewModel.login() }

            binding.buttonLoginSignup.setOnClickListener {
                // go to Qobuz site offers page.
                startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.qobuz.com/store-router/music/streaming/offers?utm_source=partner&utm_medium=api-integration&utm_campaign=NAIM-GC&qbzs=partner&qbzc=NAIM-GC")
                ))
            }

            // When a support action bar is visible, the in-layout back button is hidden; otherwise
            // the button sends a back press through the dispatcher, just like system back.
            if (activity?.let { it as? AppCompatActivity }?.supportActionBar?.isShowing == true) {
                binding.buttonLoginBack.visibility = View.GONE
            } else {
                binding.buttonLoginBack.setOnClickListener {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStop reverses both of these calls, so the two pairs must stay matched.
        activityViewModel.showChrome(false)
        activityViewModel.showUpOnly(true)
    }

    override fun onStop() {
        super.onStop()
        activityViewModel.showChrome(true)
        activityViewModel.showUpOnly(false)
    }

    abstract fun onHasCredentials()
}
