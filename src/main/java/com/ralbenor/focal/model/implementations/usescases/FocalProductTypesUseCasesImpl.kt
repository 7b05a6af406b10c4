package com.ralbenor.focal.model.implementations.usescases

import com.prirador.domain.entities.focal.FocalProductType
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.usecases.FocalProductTypesUseCases
import com.ralbenor.focal.model.implementations.entities.FocalProductTypeImpl
import com.ralbenor.model.focal.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import org.koin.core.component.KoinComponent

/**
 * Supplies a fixed catalogue of product types as flows. Six private entries each pair one product
 * identifier with one string resource and six drawable resources. Two lists are built from them
 * once: one with all six entries and one that leaves out diva. Each list is wrapped in flowOf, so
 * a collector receives that single list and the flow then completes. Nothing here changes after
 * construction.
 */
class FocalProductTypesUseCasesImpl: FocalProductTypesUseCases, KoinComponent {
    /**
     * The argument order is the same in every entry: identifier, name string, then six drawables.
     */
    private val focalBathys = FocalProductTypeImpl(
        FocalProductTypeIdentifier.Bathys,
        R.string.ui_focalui_product_headphone_bathys,
        R.drawable.ui_headphone_home,
        R.drawable.product_list_bathys,
        R.drawable.headphone_led_off,
        R.drawable.headphone_led_dim,
        R.drawable.headphone_led_bright
    )
    /**
     * Reuses the Bathys name string; only the identifier and drawables differ from focalBathys.
     */
    private val bathysTaupe = FocalProductTypeImpl(
        FocalProductTypeIdentifier.Taupe,
        R.string.ui_focalui_product_headphone_bathys,
        R.drawable.ui_headphone_taupe_home,
        R.drawable.product_list_bathys_dune,
        R.drawable.headphone_taupe_led_off,
        R.drawable.headphone_taupe_led_dim,
        R.drawable.headphone_taupe_led_bright
    )
    /**
     * The same icon resource fills all six drawable slots.
     */
    private val diva = FocalProductTypeImpl(
        FocalProductTypeIdentifier.Diva,
        R.string.ui_focalui_product_name_diva,
        R.drawable.ui_product_icon__diva,
        R.drawable.ui_product_icon__diva,
        R.drawable.ui_product_icon__diva,
        R.drawable.ui_product_icon__diva,
        R.drawable.ui_product_icon__diva
    )
    /**
     * bathysMystery carries the Fox identifier and Fox-specific drawables.
     */
    private val bathysMystery = FocalProductTypeImpl(
        FocalProductTypeIdentifier.Fox,
        R.string.ui_focalui_product_headphone_bathys,
        R.drawable.ui_headphone_fox_home,
        R.drawable.product_list_bathys_fox,
        R.drawable.headphone_fox_led_off,
        R.drawable.headphone_fox_led_dim,
        R.drawable.headphone_fox_led_bright
    )
    private val bathysAllBlack = FocalProductTypeImpl(
        FocalProductTypeIdentifier.AllBlack,
        R.string.ui_focalui_product_headphone_bathys,
        R.drawable.ui_headphone_all_black_home,
        R.drawable.product_list_bathys_black,
        R.drawable.headphone_all_black_led_off,
        R.drawable.headphone_all_black_led_dim,
        R.drawable.headphone_all_black_led_bright
    )

    /**
     * The only entry besides diva with its own name string.
     */
    private val focalBathysMG = FocalProductTypeImpl(
        FocalProductTypeIdentifier.BathysMG,
        R.string.ui_focalui_product_headphone_bathysMg,
        R.drawable.ui_product_icon__bathys_30,
        R.drawable.product_list_bathys_30,
        R.drawable.headphone_30_led_off,
        R.drawable.headphone_30_led_dim,
        R.drawable.headphone_30_led_bright
    )
    /**
     * List order decides the order in which callers receive the types.
     */
    private val productTypesFlow: Flow<List<FocalProductType>> = flowOf(
        listOf(focalBathys, bathysTaupe, diva, bathysMystery, bathysAllBlack, focalBathysMG)
    )
    /**
     * Same order as the full list minus diva, giving five entries.
     */
    private val productHeadphoneTypesFlow: Flow<List<FocalProductType>> = flowOf(
        listOf(focalBathys, bathysTaupe, bathysMystery, bathysAllBlack, focalBathysMG)
    )

    /**
     * Both getters return the flows built at construction, so each read gives the same instance.
     */
    override val focalProductTypes: Flow<List<FocalProductType>> get() = productTypesFlow
    override val focalHeadphoneProductTypes: Flow<List<FocalProductType>> get() = productHeadphoneTypesFlow
}
