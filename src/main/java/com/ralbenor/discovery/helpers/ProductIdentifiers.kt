/*
 * Maps model-number strings to ProductType values through a fixed lookup table and returns UNKNOWN
 * for any string that is not in it. Several products have two keys, a hyphenated production number
 * and a dotted development number, and both map to the same type. The constants are internal, so
 * other code in the module can refer to them directly.
 */
package com.ralbenor.discovery.helpers

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ProductType.*

internal const val UNITI_CI_MODEL_NUMBER = "20-004-0043"

internal const val UNITIATOM_HEADPHONE_MODEL_NUMBER = "20-004-0037"

internal const val UNITICORE_MODEL_NUMBER = "20-004-0039"

internal const val UNITIATOM_MODEL_NUMBER = "20-004-0028"

internal const val UNITISTAR_MODEL_NUMBER = "20-004-0030"

internal const val UNITINOVA_MODEL_NUMBER = "20-004-0031"

internal const val NDX2_MODEL_NUMBER = "20-015-0043"

internal const val ND5XS2_MODEL_NUMBER = "20-015-0044"

internal const val ND555_MODEL_NUMBER = "20-015-0045"

/**
 * The dotted development identifiers map to the same ProductType as their production counterparts
 * in LEO_MODEL_NUMBERS.
 */
internal const val UNITICORE_MODEL_NUMBER_DEV = "0.0.1.0"

internal const val UNITIATOM_MODEL_NUMBER_DEV = "0.0.2.0"

internal const val UNITISTAR_MODEL_NUMBER_DEV = "0.0.3.0"

internal const val UNITINOVA_MODEL_NUMBER_DEV = "0.0.4.0"

/**
 * NOVA_PE has only this production key and no development identifier.
 */
internal const val UNITINOVA_PE_MODEL_NUMBER = "00-004-0289"

internal const val NSS_333_MODEL_NUMBER = "20-015-0046"

internal const val NSC_222_MODEL_NUMBER = "20-002-0011"

internal const val MUSO2_MODEL_NUMBER = "20-004-0033"

internal const val MUSO_QB2_MODEL_NUMBER = "20-004-0034"

internal const val DIVA_MODEL_NUMBER = "20-008-0014"

/**
 * Keys must stay distinct, because mapOf keeps only the last value for a repeated key.
 */
private val LEO_MODEL_NUMBERS = mapOf(
    UNITICORE_MODEL_NUMBER to CORE,
    UNITIATOM_MODEL_NUMBER to ATOM,
    UNITIATOM_HEADPHONE_MODEL_NUMBER to ATOM_HEADPHONE,
    UNITISTAR_MODEL_NUMBER to STAR,
    UNITINOVA_MODEL_NUMBER to NOVA,
    NDX2_MODEL_NUMBER to NDX2,
    ND5XS2_MODEL_NUMBER to ND5XS2,
    ND555_MODEL_NUMBER to ND555,
    UNITICORE_MODEL_NUMBER_DEV to CORE,
    UNITIATOM_MODEL_NUMBER_DEV to ATOM,
    UNITISTAR_MODEL_NUMBER_DEV to STAR,
    UNITINOVA_MODEL_NUMBER_DEV to NOVA,
    UNITINOVA_PE_MODEL_NUMBER to NOVA_PE,
    NSC_222_MODEL_NUMBER to NSC222,
    NSS_333_MODEL_NUMBER to NSS333,
    MUSO2_MODEL_NUMBER to MUSO2,
    MUSO_QB2_MODEL_NUMBER to MUSO_QB2,
    DIVA_MODEL_NUMBER to DIVA,
    UNITI_CI_MODEL_NUMBER to UNITI_CI,
)

fun getLeoProductForUpnpModelNumber(modelName: String): ProductType =
    LEO_MODEL_NUMBERS[modelName] ?: UNKNOWN
