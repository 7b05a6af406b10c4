/*
 * Translates a device ProductType into the NaimProductUpdate identity used for firmware, as
 * LegacyManualFirmware does when it sets its product.
 */
package com.ralbenor.nstream.device.firmware

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ProductType.*
import com.prirador.domain.entities.firmware.NaimProductUpdate

/**
 * Seventeen product types are mapped explicitly; any other type falls to else and is reported as
 * NotAppUpdatable.
 */
internal fun getUpdateType(productType: ProductType): NaimProductUpdate {
    return when (productType) {
        MUSO -> NaimProductUpdate.Muso
        // The names do not match one to one: MUSO_MINI maps to Qb and MUSO_QB2 to Qb2.
        MUSO_MINI -> NaimProductUpdate.Qb
        CORE -> NaimProductUpdate.UnitiCore
        ATOM -> NaimProductUpdate.UnitiAtom
        ATOM_HEADPHONE -> NaimProductUpdate.UnitiAtomHeadphone
        STAR -> NaimProductUpdate.UnitiStar
        NOVA -> NaimProductUpdate.UnitiNova
        NOVA_PE -> NaimProductUpdate.UnitiNovaPE
        UNITI_CI -> NaimProductUpdate.UNITI_CI
        MUSO2 -> NaimProductUpdate.Muso2
        MUSO_QB2 -> NaimProductUpdate.Qb2
        DIVA -> NaimProductUpdate.DIVA
        ND555 -> NaimProductUpdate.ND555
        NDX2 -> NaimProductUpdate.NDX2
        ND5XS2 -> NaimProductUpdate.ND5XS2
        NSS333 -> NaimProductUpdate.NSS333
        NSC222 -> NaimProductUpdate.NSC222
        else -> NaimProductUpdate.NotAppUpdatable
    }
}
