/*
 * Serializable template record whose id, image URL and display order all have defaults.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class BribeTiaTemplate(
    val id: Int = 0,
    val templateImageUrl: String? = null,
    val displayOrder: Int = 0
) : Serializable {
}
