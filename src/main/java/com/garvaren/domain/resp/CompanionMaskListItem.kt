/*
 * Each list row is either one wrapped CompanionMask or the single Create entry.
 */
package com.garvaren.domain.resp

sealed class CompanionMaskListItem {
    data class Mask(val data: CompanionMask) : CompanionMaskListItem()
    object Create : CompanionMaskListItem()
}
