/*
 * Groups the lock screen, pages and dock; each may be null, which the lookups read as no match.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class CompanionPhoneLayout(
    val lockScreen: CompanionPhoneLockScreen? = null,
    val pages: List<CompanionPhonePage>? = null,
    val dock: List<CompanionPhoneSlot>? = null,
) : Serializable
