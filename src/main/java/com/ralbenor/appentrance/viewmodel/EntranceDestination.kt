/*
 * Four entrance targets, one new and one existing for each product.
 */
package com.ralbenor.appentrance.viewmodel

enum class EntranceDestination {
    NewNaim,
    ExistingNaim,
    NewFocal,
    ExistingFocal
}
