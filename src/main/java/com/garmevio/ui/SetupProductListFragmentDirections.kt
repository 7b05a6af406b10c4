/*
 * Builds the navigation directions for the three actions that leave the setup product list screen.
 * Each companion factory wraps its arguments in a private data class. That class's actionId
 * selects the navigation action, and its arguments getter packs the fields into a Bundle under
 * fixed keys that the destination reads back. Object arguments are stored as Parcelable if their
 * declared type allows it, otherwise as Serializable.
 */
package com.garmevio.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.focal.FocalProductType
import com.prirador.domain.entities.ids.ProductId
import java.io.Serializable

class SetupProductListFragmentDirections private constructor() {
  companion object {
    fun actionSettings(connected: Boolean, showNaimSettings: Boolean): NavDirections = ActionSettings(connected,
        showNaimSettings)

    fun actionPrepare(productType: FocalProductType): NavDirections = ActionPrepare(productType)

    fun setupDiva(productId: ProductId?, parentGraphDirections: NestedGraphDirectionQueue): NavDirections =
        SetupDiva(productId, parentGraphDirections)
  }

  /**
   * As a data class it compares by field values, so two directions built from equal arguments are
   * equal.
   */
  private data class ActionSettings(
    val connected: Boolean,
    val showNaimSettings: Boolean
  ) : NavDirections {
    override val actionId: Int = com.garmevio.ui.R.id.actionSettings

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments; the key strings must match the
        // argument names the destination declares.
        val result = Bundle()
        result.putBoolean("connected", this.connected)
        result.putBoolean("showNaimSettings", this.showNaimSettings)
        return result
      }
  }

  private data class ActionPrepare(
    val productType: FocalProductType
  ) : NavDirections {
    override val actionId: Int = com.garmevio.ui.R.id.actionPrepare

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The test checks the declared class, not the runtime value. If FocalProductType
        // implements both Parcelable and Serializable, the Parcelable branch wins.
        if (Parcelable::class.java.isAssignableFrom(FocalProductType::class.java)) {
          result.putParcelable("productType", this.productType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FocalProductType::class.java)) {
          result.putSerializable("productType", this.productType as Serializable)
        } else {
          // This is thrown only when arguments is read during navigation, not when actionPrepare
          // creates the directions.
          throw UnsupportedOperationException(FocalProductType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class SetupDiva(
    val productId: ProductId?,
    val parentGraphDirections: NestedGraphDirectionQueue
  ) : NavDirections {
    override val actionId: Int = com.garmevio.ui.R.id.setupDiva

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ProductId::class.java)) {
          // productId may be null, so it is cast to a nullable type; a null id is stored as a null
          // value under "productId" instead of failing the cast.
          result.putParcelable("productId", this.productId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ProductId::class.java)) {
          result.putSerializable("productId", this.productId as Serializable?)
        } else {
          throw UnsupportedOperationException(ProductId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // parentGraphDirections is non-null and goes through the same Parcelable-then-Serializable
        // choice as the other arguments.
        if (Parcelable::class.java.isAssignableFrom(NestedGraphDirectionQueue::class.java)) {
          result.putParcelable("parentGraphDirections", this.parentGraphDirections as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NestedGraphDirectionQueue::class.java)) {
          result.putSerializable("parentGraphDirections",
              this.parentGraphDirections as Serializable)
        } else {
          throw UnsupportedOperationException(NestedGraphDirectionQueue::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
