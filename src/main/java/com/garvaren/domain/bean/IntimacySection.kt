/*
 * One titled group of rule lines inside an intimacy rule sheet; rules may be null.
 */
package com.garvaren.domain.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class IntimacySection(
    @SerializedName("sectionTitle")
    val sectionTitle: String,
    @SerializedName("rules")
    val rules: List<String>?
):Serializable
