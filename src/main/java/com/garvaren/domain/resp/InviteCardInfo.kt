/*
 * Immutable title and text pair; each defaults to empty yet accepts null.
 */
package com.garvaren.domain.resp

data class InviteCardInfo(val title: String? = "", val text: String? = "")
