/*
 * Gives each product a display name and a model and variant pair. Taupe, Fox and AllBlack share
 * model 1 with Bathys and differ only in variant, so both numbers are needed to tell them apart;
 * for example, model 1 with variant 2 is Fox.
 */
package com.prirador.domain.entities.focal

enum class FocalProductTypeIdentifier(val productName: String, val modelNumber: Int, val variant: Int) {
    Bathys("Focal Bathys", 1, 0),
    Taupe("Bathys Taupe", 1, 1),
    Fox("Bathys Fox", 1, 2),
    AllBlack("All Black", 1, 4),
    BathysMG("Bathys MG", 3, 0),
    Diva("Diva", 0, 0)
}
