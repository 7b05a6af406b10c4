/*
 * Maps Wi-Fi network names (SSIDs) to product types through an ordered table of regex patterns, in
 * both directions, and flags a fixed set of types as legacy.
 */
package com.ralbenor.wifisetup

import com.prirador.domain.entities.ProductType
import java.util.regex.Pattern

class Utilities {

    companion object {

        /**
         * Both lookups take the first hit in insertion order, so "^Uniti Atom H.*" must precede
         * "^Uniti Atom.*" or headphone SSIDs would resolve to ATOM; several types have more than
         * one pattern.
         */
        private val ssidRegexToProductType: Map<String, ProductType> = mapOf(
            "^Uniti Atom H.*" to ProductType.ATOM_HEADPHONE,
            "^Uniti Atom.*" to ProductType.ATOM,
            "^Uniti Nova.*" to ProductType.NOVA,
            "^Uniti Star.*" to ProductType.STAR,
            "^Mu-so-.+-Setup$" to ProductType.MUSO,
            "^Mu-so Qb-.+-Setup$" to ProductType.MUSO_MINI,
            "^ND5 XS 2.*" to ProductType.ND5XS2,
            "^NDX 2.*" to ProductType.NDX2,
            "^ND 555.*" to ProductType.ND555,
            "^NSC 222.*" to ProductType.NSC222,
            "^NSS 333.*" to ProductType.NSS333,
            "^DIVA UTOPIA.*" to ProductType.DIVA,
            "^DIVA.*" to ProductType.DIVA,
            "^CI.*" to ProductType.UNITI_CI,
            ".*\\.d064$" to ProductType.MUSO2,
            "^Mu-so \\d{4}$" to ProductType.MUSO2,
            ".*\\.d065$" to ProductType.MUSO_QB2,
            "^Mu-so Qb \\d{4}$" to ProductType.MUSO_QB2

        )

        /**
         * Builds a sample SSID from the type's first pattern by stripping regex syntax, e.g.
         * ".*\\.d064$" becomes "TEST.d064" and "^NDX 2.*" becomes "NDX 20001"; throws
         * NoSuchElementException for a type with no pattern, such as UNKNOWN.
         */
        fun productTypeToDummySsid(productType: ProductType): String {
            return ssidRegexToProductType.firstNotNullOf { (regex, type) ->
                if (type == productType) {
                    regex
                        .replace("^", "")
                        .replace(".*\\", "TEST")
                        .replace("\\d{4}$", "0000")
                        .replace(".*", "0001")
                        .replace("$", "")
                } else {
                    null
                }
            }
        }

        /**
         * Pattern.matches needs the whole SSID to match; no match yields UNKNOWN.
         */
        fun productTypeFromSsid(ssid: String): ProductType =
            ssidRegexToProductType.firstNotNullOfOrNull { if (Pattern.matches(it.key, ssid)) it.value else null }
                ?: ProductType.UNKNOWN

        /**
         * Any type not listed here, UNKNOWN included, counts as non-legacy.
         */
        fun isProductLegacy(productType: ProductType): Boolean {
            return when (productType) {
                ProductType.UNITI, ProductType.UNITI2, ProductType.UNITI_LITE, ProductType.MUSO, ProductType.SUPER_UNITI, ProductType.QUTE,
                ProductType.NDX, ProductType.ND5XS, ProductType.NDS, ProductType.NAC172, ProductType.NAC272, ProductType.MUSO_MINI,
                ProductType.NET_APIA -> true
                else -> false
            }
        }
    }
}
