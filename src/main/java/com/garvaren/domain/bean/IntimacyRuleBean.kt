/*
 * Gson-mapped intimacy rule data: title, level and progress as text, plus a list of sections that
 * may be null.
 */
package com.garvaren.domain.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class IntimacyRuleBean(
    @SerializedName("title")
    val title: String,
    @SerializedName("level")
    val level: String,
    @SerializedName("levelProgress")
    val levelProgress: String,
    @SerializedName("dialogContent")
    val dialogContent: List<IntimacySection>?
): Serializable
