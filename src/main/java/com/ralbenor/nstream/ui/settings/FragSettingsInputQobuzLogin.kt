/*
 * Shows a sign-in form and submits its username and password through a view model built from the
 * activity-scoped settings view model's product id. A click on the login button reads both fields
 * and runs the suspend login in a coroutine tied to the view. Success goes back one screen, and
 * failure shows a toast.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.common.ralbenor.extensions.hideKeyboard
import com.common.ralbenor.extensions.showKeyboard
import com.ralbenor.nstream.R
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.nstream.viewmodel.settings.QobuzSettingsViewModel
import kotlinx.coroutines.launch

class FragSettingsInputQobuzLogin : SettingsFragment() {
    // Set up view model from the shared settings view model's product id
    private val viewModel: QobuzSettingsViewModel by viewModels {
        // The factory lambda runs only on first access to viewModel, so the activity-scoped view
        // model is resolved then, once the fragment is attached.
        val leoViewModel: LeoSettingsViewModel by activityViewModels()
        QobuzSettingsViewModel.Factory(leoViewModel.productId)
    }

    /**
     * Set in onCreateView, so onResume can use username only after the view is created.
     */
    private lateinit var username : EditText
    private lateinit var password : EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v: View = inflater.inflate(R.layout.dialog_thirdparty_signin, container, false)
        username = v.findViewById(R.id.edittext_dialog_signup_username)
        password = v.findViewById(R.id.edittext_dialog_signup_password)
        v.findViewById<Button>(R.id.button_dialog_signup_login).setOnClickListener {
            // Both texts are read before the coroutine starts, so the values submitted are those
            // present at click time.
            val usernameText: String = username.text.toString()
            val passwordText: String = password.text.toString()
            // The view lifecycle scope cancels the login if the view is destroyed, which keeps the
            // toast and back calls from running against a dead view.
            viewLifecycleOwner.lifecycleScope.launch {
                val ok = viewModel.loginQobuz(usernameText, passwordText)
                if (!ok) {
                    // TODO BETTER ERROR
                    Toast.makeText(context, "TODO BETTER ERROR", Toast.LENGTH_SHORT).show()
                } else {
                    // Dispatching back closes this form after a successful login.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        return v
    }

    override fun onResume() {
        super.onResume()

        // Display keyboard
        username.requestFocus()

        with (requireView()) {
            showKeyboard()
        }
    }

    override fun onPause() {
        super.onPause()

        with (requireView()) {
            hideKeyboard()
        }
    }
}
