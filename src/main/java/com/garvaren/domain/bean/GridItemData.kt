/*
 * Describes one grid entry: its name, its cover string and its scene id.
 */
package com.garvaren.domain.bean

data class GridItemData(val name: String, val cover: String, val sceneId: Int)
