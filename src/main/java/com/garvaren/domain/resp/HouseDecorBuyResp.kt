/*
 * Result with two mutable flags, both false until set.
 */
package com.garvaren.domain.resp

class HouseDecorBuyResp {
    /**
     * 是否成功
     */
    var success: Boolean = false
    /**
     * 是否需要从新获取设备上在用特效
     */
    var needChangeDisplayEffect: Boolean = false
}
