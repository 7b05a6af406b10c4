/*
 * Takes a product's hardware key down and up events, with Android's key code and KeyEvent, and
 * returns a Boolean for each.
 */
package com.prirador.domain.usecases

import android.view.KeyEvent

import com.prirador.domain.entities.ids.ProductId

interface VolumeHardwareButtonsUseCases {

    fun keyDown(productId: ProductId, keyCode: Int, event: KeyEvent): Boolean
    fun keyUp(productId: ProductId, keyCode: Int, event: KeyEvent): Boolean
}
