/*
 * Pairs a list position with the video URL expected at that position.
 */
package com.garvaren.manager

data class ListVideoPlayTarget(
    val position: Int,
    val videoUrl: String
)
