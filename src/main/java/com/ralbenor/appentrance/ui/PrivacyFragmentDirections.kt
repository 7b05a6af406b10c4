package com.ralbenor.appentrance.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralbenor.appentrance.R

class PrivacyFragmentDirections private constructor() {
  companion object {
    fun actionPrivacyPolicyFragmentToAppEntranceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_privacyPolicyFragment_to_appEntranceFragment)
  }
}
