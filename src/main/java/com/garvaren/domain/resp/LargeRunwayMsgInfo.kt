/*
 * Serializable message data: image, avatar and frame are optional, HTML content always required.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class LargeRunwayMsgInfo(
    val titleImage: String? = null,
    val avatar: String? = null,
    val avatarFrameUrl: String? = null,
    val htmlContent: String
) : Serializable {

}
