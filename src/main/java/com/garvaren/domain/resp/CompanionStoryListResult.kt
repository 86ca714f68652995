/*
 * Wraps a list of stories; entities stays null when no list is given.
 */
package com.garvaren.domain.resp

import java.io.Serializable

data class CompanionStoryListResult(
    val entities: List<CompanionStoryItem>? = null
) : Serializable
