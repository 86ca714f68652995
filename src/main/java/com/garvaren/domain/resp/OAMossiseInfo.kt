/*
 * Profile for the mossise side: tags, image, scores and per-dimension entries, where only
 * dimensionInfo can be reassigned.
 */
package com.garvaren.domain.resp

data class OAMossiseInfo(
    val name: String,
    val tagList: List<String>,
    val image: String,
    val desc: String,
    val complete: Float, //补集
    val compatibility: Float, //契合度
    val coreDimension: String, //核心维度

    var dimensionInfo: List<DimensionInfo>
)
