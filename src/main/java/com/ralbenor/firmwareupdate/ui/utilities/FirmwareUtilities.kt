/*
 * Turns a NaimProductUpdate value into a product name string through one stateless when
 * expression.
 */
package com.ralbenor.firmwareupdate.ui.utilities

import com.prirador.domain.entities.firmware.NaimProductUpdate

object FirmwareUtilities {
    /**
     * A null product and any value not listed fall through to the else branch and get an empty
     * string.
     */
    fun getProductName(product: NaimProductUpdate?) = when (product) {
        NaimProductUpdate.Muso -> "Mu-so"
        NaimProductUpdate.Qb -> "Mu-so Qb"
        NaimProductUpdate.UnitiCore -> "Uniti Core"
        // Both Atom variants share one name, so the headphone variant is not told apart here.
        NaimProductUpdate.UnitiAtomHeadphone,
        NaimProductUpdate.UnitiAtom -> "Uniti Atom"
        NaimProductUpdate.UnitiStar -> "Uniti Star"
        NaimProductUpdate.UnitiNova -> "Uniti Nova"
        NaimProductUpdate.UnitiNovaPE -> "Uniti Nova PE"
        NaimProductUpdate.Muso2 -> "Mu-so 2"
        NaimProductUpdate.Qb2 -> "Mu-so Qb 2"
        NaimProductUpdate.NDX2 -> "NDX2"
        NaimProductUpdate.ND5XS2 -> "ND5 XS 2"
        NaimProductUpdate.ND555 -> "ND555"
        NaimProductUpdate.NSC222 -> "NSC 222"
        NaimProductUpdate.NSS333 -> "NSS 333"
        NaimProductUpdate.DIVA -> "Diva"
        NaimProductUpdate.UNITI_CI -> "CI-Uniti 102"
        else -> ""
    }
}
