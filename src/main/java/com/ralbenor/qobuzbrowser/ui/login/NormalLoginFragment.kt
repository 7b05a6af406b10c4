/*
 * Login screen that navigates to home once the shared view model reports credentials.
 */
package com.ralbenor.qobuzbrowser.ui.login

import androidx.navigation.fragment.findNavController

class NormalLoginFragment : LoginFragment() {
    override fun onHasCredentials() {
        findNavController().navigate(NormalLoginFragmentDirections.actionLoginFragmentToHome())
    }
}
