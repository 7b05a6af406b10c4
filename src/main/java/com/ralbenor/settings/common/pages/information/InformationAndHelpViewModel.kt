/*
 * Works out once, at construction, which entries the information and help page shows. News appears
 * when the "screen_settings" marketing model has a link. Quick tips appear only when a product id
 * is given and the use case reports tips for it. The state never changes after that, and Factory
 * supplies the product id.
 */
package com.ralbenor.settings.common.pages.information

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.QuickTipsUseCases
import com.ralbenor.inappmarketing.model.InAppMarketing
import com.ralbenor.inappmarketing.model.InAppMarketingModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class InformationAndHelpViewModel(productId: ProductId?) : ViewModel(), KoinComponent {

    /**
     * Koin resolves this lazily on first access, and that access happens only from hasQuickTips
     * with a non-null product id.
     */
    private val quickTipsUseCases: QuickTipsUseCases by inject()
    private val inAppMarketing: InAppMarketing = InAppMarketingModel.inAppMarketingModel("screen_settings")

    /**
     * This must stay below both dependency properties, because Kotlin runs property initializers
     * in order and this one reads them.
     */
    val uiState: StateFlow<InformationAndHelpUiState> = MutableStateFlow(
        InformationAndHelpUiState(
            showNews = hasMarketingLink(),
            showQuickTips = hasQuickTips(productId)
        )
    ).asStateFlow()

    private fun hasMarketingLink(): Boolean {
        return inAppMarketing.marketingLink() != null
    }

    /**
     * A null id returns false without touching the use case, so no Koin lookup happens.
     */
    private fun hasQuickTips(productId: ProductId?): Boolean {
        return if (productId != null) {
            quickTipsUseCases.hasQuickTips(productId)
        } else {
            false
        }
    }

    /**
     * The factory carries the nullable product id, and create builds this view model whatever
     * modelClass asks for, hence the suppressed unchecked cast.
     */
    class Factory(private val productId: ProductId?) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return InformationAndHelpViewModel(productId) as T
        }
    }
}
