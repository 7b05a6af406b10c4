/*
 * Specialises the shared product selection screen to this module's product types and routes its
 * outcome. A completed selection goes to the naming step with the chosen product id, while
 * quitting cancels and finishes the activity.
 */
package com.ralbenor.productsetupcore.ui

import android.app.Activity
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.productselection.SelectProductFragment

class SelectProductCoreFragment: SelectProductFragment() {

    /**
     * Lazy delegation defers reading the module-level set until the parent first asks for it.
     */
    override val validProductTypes: Set<ProductType> by lazy { com.ralbenor.productsetupcore.validProductTypes }

    override fun onGraphComplete(productId: ProductId) {
        findNavController().navigate(
            SelectProductCoreFragmentDirections
                .actionSelectProductCoreFragmentToNameCoreFragment(productId)
        )
    }

    override fun onQuit() {
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().finish()
    }
}
