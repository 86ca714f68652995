/*
 * Serializable record of display images, a prompt text and product ids for each payment channel;
 * each non-null field defaults to an empty string or zero, and only extBtn is mutable.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class DailyChatProductInfo(
    /**
     * 标题图
     */
    val titleImg: String = "",
    /**
     * 产品图
     */
    val productImg: String = "",
    /**
     * 聊天提示
     */
    val text: String = "",
    /**
     * ios商品id
     */
    val iosProductId: Int = 0,
    /**
     * 苹果内购ID
     */
    val iapProductId: String = "",
    /**
     * alipay商品id
     */
    val alipayProductId: Int = 0,
    /**
     * weixin商品id
     */
    val weixinProductId: Int = 0,
    var extBtn: String? = "",
) : Serializable
