package com.garmevio.ui

import androidx.navigation.NavDirections
import com.prirador.domain.entities.focal.FocalProductType

class SetupPrepareFragmentDirections private constructor() {
  private data class ActionDiscover(
    val productType: FocalProductType
  ) : NavDirections {
    override val actionId: Int = R.id.actionDiscover

    override val arguments
      get() = SetupPrepareFragmentArgs(productType).toBundle()
  }

  companion object {
    fun actionDiscover(productType: FocalProductType): NavDirections = ActionDiscover(productType)
  }
}
