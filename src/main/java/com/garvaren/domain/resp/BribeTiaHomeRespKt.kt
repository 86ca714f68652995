/*
 * Derives defaults and a price label from BribeTiaHomeResp; the label uses memberPrice for cost
 * type 2, and price for any type other than 2 or 3.
 */
@file:JvmName("BribeTiaHomeRespKt")

package com.garvaren.domain.resp

/**
 * Throws NoSuchElementException when templates is empty.
 */
fun BribeTiaHomeResp.defaultTemplateId(): Int = templates.first().id

fun BribeTiaHomeResp.defaultCompanionImage(): BribeTiaCompanionImage = companionImages.first()

fun BribeTiaHomeResp.buildBribeTiaPriceText(): String {
    return when (costType) {
        2 -> "${memberPrice}玉米"
        3 -> {
            if (firstFree) "首次免费" else "0玉米"
        }
        else -> "${price}玉米"
    }
}
