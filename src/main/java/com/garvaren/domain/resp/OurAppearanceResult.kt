/*
 * Pairs the user profile with the mossise profile in one result.
 */
package com.garvaren.domain.resp

data class OurAppearanceResult(
    var userInfo: OAUserInfo,

    var mossiseInfo: OAMossiseInfo
)
