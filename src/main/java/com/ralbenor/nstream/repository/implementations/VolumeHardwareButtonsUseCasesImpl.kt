/*
 * Routes hardware volume key presses to the volume component that NaimProducts holds for the given
 * product and returns that component's handled flag, or false when the product has no volume
 * component.
 */
package com.ralbenor.nstream.repository.implementations

import android.view.KeyEvent
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.VolumeHardwareButtonsUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

class VolumeHardwareButtonsUseCasesImpl(
    private val productComponents: NaimProducts
) : VolumeHardwareButtonsUseCases {

    override fun keyUp(productId: ProductId, keyCode: Int, event: KeyEvent): Boolean {
        productComponents.getVolume(productId)?.let {
            return it.keyUp(keyCode, event)
        }
        return false
    }

    override fun keyDown(productId: ProductId, keyCode: Int, event: KeyEvent): Boolean {
        return productComponents.getVolume(productId)?.keyDown(keyCode, event) ?: false
    }

}
