/*
 * Enumerates product models, with UNKNOWN as the last constant. A companion function converts a
 * firmware-update product value into one of these models.
 */
package com.prirador.domain.entities

import com.prirador.domain.entities.firmware.NaimProductUpdate

enum class ProductType {
    UNITI,
    UNITI2,
    SUPER_UNITI,
    QUTE,
    NDX,
    ND5XS,
    NDS,
    NAC172,
    NAC272,
    UNITI_LITE,
    MUSO,
    MUSO_MINI,
    NET_APIA,
    ATOM,
    ATOM_HEADPHONE,
    CORE,
    NOVA,
    NOVA_PE,
    STAR,
    ND5XS2,
    NDX2,
    ND555,
    NSC222,
    NSS333,
    MUSO2,
    MUSO_QB2,
    DIVA,
    UNITI_CI,
    UNKNOWN;

    companion object {
        /**
         * This is a when expression with no else branch, so any new NaimProductUpdate case must be
         * mapped here before it compiles. Several models, such as UNITI, QUTE and NDX, are never
         * produced here.
         */
        fun fromUpdateProduct(product: NaimProductUpdate) = when (product) {
            NaimProductUpdate.Muso -> MUSO
            // Qb maps to MUSO_MINI, while Qb2 maps to MUSO_QB2.
            NaimProductUpdate.Qb -> MUSO_MINI
            NaimProductUpdate.Qb2 -> MUSO_QB2
            NaimProductUpdate.UnitiCore -> CORE
            NaimProductUpdate.UnitiAtom -> ATOM
            NaimProductUpdate.UnitiAtomHeadphone -> ATOM_HEADPHONE
            NaimProductUpdate.UnitiStar -> STAR
            NaimProductUpdate.UnitiNova -> NOVA
            NaimProductUpdate.UnitiNovaPE -> NOVA_PE
            NaimProductUpdate.Muso2 -> MUSO2
            NaimProductUpdate.NDX2 -> NDX2
            NaimProductUpdate.ND5XS2 -> ND5XS2
            NaimProductUpdate.ND555 -> ND555
            NaimProductUpdate.NSC222 -> NSC222
            NaimProductUpdate.NSS333 -> NSS333
            NaimProductUpdate.DIVA -> DIVA
            NaimProductUpdate.UNITI_CI -> UNITI_CI
            // NotAppUpdatable gives UNKNOWN rather than a specific model.
            NaimProductUpdate.NotAppUpdatable -> UNKNOWN
        }
    }
}
