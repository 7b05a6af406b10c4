package com.ralbenor.qobuzbrowser.ui.login

/**
 * On successful login this fragment goes back rather than
 * navigating to 'home'.
 */
class StandAloneLoginFragment : LoginFragment() {
    override fun onHasCredentials() {
        // Returns to whichever screen opened this login.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
