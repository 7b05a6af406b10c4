/*
 * Lists the models a FocalProduct can report as its productType.
 */
package com.prirador.domain.entities.rooms

enum class FocalProductType {
    Bathys,
    Taupe,
    Diva,
    Fox,
    AllBlack,
    BathysMG
}
