package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.userinterface.DisplayBrightness
import com.prirador.domain.entities.userinterface.UserInterfaceDetails
import com.prirador.domain.usecases.UserInterfaceUseCases
import com.ralbenor.naimproduct.model.leolib.UserInterfaceManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow

class UserInterfaceUseCasesImpl(
    private val repo: NaimProducts
): UserInterfaceUseCases {

    /**
     * Throws NullPointerException when the product has no user interface manager. Every method
     * below depends on this, so none of them is safe to call for such a product.
     */
    private fun getUserInterfaceManager(id: ProductId): UserInterfaceManager = repo.getLeoLibUserInterfaceManager(id)!!

    /**
     * Gets the details of the user interface.
     */
    override fun getDetailsFlow(productId: ProductId): Flow<UserInterfaceDetails?> {
        // Unlike the update details flow, this flow's type does not allow null details.
        return getUserInterfaceManager(productId).detailsFlow
    }

    /**
     * Sets the display auto off value
     */
    override fun setDisplayAutoOff(productId: ProductId, enabled: Boolean) {
        getUserInterfaceManager(productId).setDisplayAutoOff(enabled)
    }

    /**
     * Sets the brightness of the connected screen
     */
    override fun setDisplayBrightness(productId: ProductId, brightness: DisplayBrightness) {
        getUserInterfaceManager(productId).setDisplayBrightness(brightness)
    }

    /**
     * Starts locating the connected diva (if any)
     */
    override fun startDivaLocation(productId: ProductId) {
        // Starting adds no guard against a second start. Pair each start with stopDivaLocation.
        getUserInterfaceManager(productId).startDivaLocation()
    }

    /**
     * Stops previously started diva locating
     */
    override fun stopDivaLocation(productId: ProductId) {
        // Only meaningful after startDivaLocation has been called for the same product.
        getUserInterfaceManager(productId).stopDivaLocation()
    }
}
