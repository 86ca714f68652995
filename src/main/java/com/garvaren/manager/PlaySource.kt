/*
 * Supplies playTarget's lookups by position, its retry hook and a way to run work on the list UI.
 */
package com.garvaren.manager

import com.garvaren.domain.interfaces.IVideoItem
import com.garvaren.domain.interfaces.IVideoViewHolder

interface PlaySource {
    fun resolvePlayItem(position: Int): IVideoItem?
    fun resolvePlayHolder(position: Int): IVideoViewHolder?
    fun retryPlayTarget()
    fun runOnListUi(action: () -> Unit)
}
