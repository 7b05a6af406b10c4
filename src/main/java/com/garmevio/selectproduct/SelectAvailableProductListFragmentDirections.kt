/*
 * Exposes a single factory for an argument-free navigation action, and the private constructor
 * leaves the companion as the only entry point.
 */
package com.garmevio.selectproduct

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmevio.ui.R

class SelectAvailableProductListFragmentDirections private constructor() {
  companion object {
    public fun actionSelectProduct(): NavDirections =
      ActionOnlyNavDirections(R.id.actionSelectProduct)
  }
}
