package com.garmevio.bluetoothheadphones.models

/**
 * List of product types currently supported by the app
 */
enum class FocalProductType {
    /**
     * A newly supported product type needs a constant added to this list.
     */
    Bathys,
    Taupe,
    Fox,
    AllBack,
    BathysMG,
    Diva,
}
