/*
 * Holds one privilege record. All four fields are required and have no defaults, and unlike the
 * types beside it, it does not implement Serializable.
 */
package com.garvaren.domain.resp

data class VipPrivilege(
    val id: Int,
    val title: String,
    val detail: String,
    val icon: String
)
