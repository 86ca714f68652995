/*
 * Serializable data class for an activity poster, where expireRemainSec is the only mutable,
 * nullable field.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class ActivityPosterEntity(
    val actId: Int,
    val actName: String?,
    val icon: String?,
    val banner: String?,
    val actUrl: String?,
    val displayOrder: Int,
    var expireRemainSec: Long?,
) : Serializable
