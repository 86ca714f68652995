/*
 * Drives a single VideoPlayer for a list or grid. playTarget checks that the target item still
 * carries the expected URL and asks the caller to retry when it does not; otherwise it hands the
 * player to that position's holder inside the UI runner. The companion measures how much of each
 * item shows inside the RecyclerView's padding. It then picks the first row, top to bottom, that
 * holds a video at or above a threshold, taking the leftmost one in that row. The position and url
 * fields remember the last bound target, so repeated calls for it are skipped while the player
 * still reports that index.
 */
package com.garvaren.manager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.domain.interfaces.IVideoItem
import com.garvaren.domain.interfaces.IVideoViewHolder

class VideoListManager(context: Context)  {
    private val videoPlayer = VideoPlayer(context)

    /**
     * The last bound position and URL. -1 and an empty string mean nothing is bound; they are set
     * inside the runOnUi block and cleared by reset.
     */
    private var position = -1

    private var url : String = ""

    fun release() {
        videoPlayer.release()
    }

    fun pause() {
        videoPlayer.pause()
    }

    fun bindSource(target: ListVideoPlayTarget?, source: PlaySource) {
        playTarget(target, source::resolvePlayItem, source::resolvePlayHolder, source::retryPlayTarget, source::runOnListUi)
    }

    fun playTarget(
        target: ListVideoPlayTarget?,
        resolveItem: (position: Int) -> IVideoItem?,
        resolveHolder: (position: Int) -> IVideoViewHolder?,
        retrySchedule: () -> Unit,
        runOnUi: (() -> Unit) -> Unit
    ) {
        // A null target means nothing should play, so both the player and the remembered target
        // are cleared.
        if (target == null) {
            reset()
            return
        }
        val item = resolveItem(target.position)
        if (item == null) {
            retrySchedule()
            return
        }
        // A blank or different URL means the item at this position changed after the target was
        // chosen, so retry rather than play the wrong video.
        if (
            item.videoUrl.isNullOrBlank() ||
            item.videoUrl != target.videoUrl
        ) {
            retrySchedule()
            return
        }
        // Skip only when the same position and URL were bound and the player still reports that
        // index. Once the player's state listeners set currentIndex to -1, the same target binds
        // again.
        if (
            target.position == position &&
            target.videoUrl == url &&
            videoPlayer.currentIndex == target.position
        ) {
            return
        }
        // runOnUi 可能异步执行，holder 和 item 都必须在其内部再取并判空
        runOnUi {
            val holder = resolveHolder(target.position)
            if (holder == null) {
                retrySchedule()
                return@runOnUi
            }
            // 重新获取 item，确认视频链接仍然一致
            val playItem = resolveItem(target.position) ?: return@runOnUi
            // Unlike the checks before runOnUi, a missing or mismatched item here drops the
            // attempt without scheduling a retry; only a missing holder retries.
            if (
                playItem.videoUrl.isNullOrBlank() ||
                playItem.videoUrl != target.videoUrl
            ) {
                return@runOnUi
            }
            // 强制类型改为0
            playItem.type = 0
            // 只保证“当前列表里，只有一个视频在播放”
            videoPlayer.reset()
            videoPlayer.bind(holder, playItem, target.position) {
            }
            // These are stored only after bind, so a dropped attempt leaves the earlier target in
            // place for the skip check.
            position = target.position
            url = target.videoUrl
        }
    }

    // 设置全局的循环播放模式
    fun setLooping(isLooping: Boolean) {
        videoPlayer.setLooping(isLooping)
    }

    fun reset() {
        videoPlayer.reset()
        position = -1
        url = ""
    }

    companion object {

        /**
         * Gives the positions of every column in a row: row 3 with spanCount 2 gives 6 and 7.
         * Callers must drop indices at or past itemCount.
         */
        private fun rowIndices(rowIndex: Int, spanCount: Int): List<Int> {
            val startIndex = rowIndex * spanCount
            return (startIndex until startIndex + spanCount).toList()
        }

        private fun findFirstVisibleRow(
            recyclerView: RecyclerView,
            itemCount: Int,
            spanCount: Int,
            threshold: Float
        ): Int {
            // Without a GridLayoutManager the scan starts from row 0.
            val glm = recyclerView.layoutManager as? GridLayoutManager ?: return 0
            val first = glm.findFirstVisibleItemPosition()
            if (first == RecyclerView.NO_POSITION) return 0
            // A first visible position of 5 with spanCount 2 starts the scan at row 2.
            val approxRow = first / spanCount
            if (approxRow > 0) return approxRow

            // When the first visible item is in row 0, that row is kept only if one of its items
            // reaches the threshold. Otherwise scanning starts at row 1, so a mostly hidden top
            // row is passed over.
            val rowEnd = minOf(spanCount, itemCount)
            val maxVis = (0 until rowEnd).maxOf { visibleFraction(recyclerView, it, itemCount) }
            return if (maxVis >= threshold) 0 else 1
        }

        /**
         * 根据可见比例阈值找出最应该播放的视频 position
         *
         * @param  recyclerView  RecyclerView
         * @param  itemCount     列表总数
         * @param  spanCount     列数
         * @param  threshold     可见比例阈值，0~1（比如 0.5 代表 50%）
         * @param  hasVideoAt    判断某个 position 是否有视频
         * @return 返回应该自动播放的 position；如果都不达标返回 null
         */
        fun findVideoPosition(
            recyclerView: RecyclerView,
            itemCount: Int,
            spanCount: Int,
            threshold: Float,
            hasVideoAt: (Int) -> Boolean
        )
            : Int? {
            if (itemCount <= 0) return null
            val startRow = findFirstVisibleRow(recyclerView, itemCount, spanCount, threshold)
            // Ceiling division: 7 items over 2 columns give 4 rows, and the last row holds only
            // position 6.
            val rowCount = (itemCount + spanCount - 1) / spanCount
            for (row in startRow until rowCount) {
                val candidateVideos = rowIndices(row, spanCount)
                    .filter { pos ->
                        pos < itemCount && hasVideoAt(pos) &&
                                visibleFraction(recyclerView, pos, itemCount) >= threshold
                    }
                if (candidateVideos.isNotEmpty()) {
                    // 同一行里取最左（最前面）的那个
                    return candidateVideos.minWithOrNull(naturalOrder())
                }
            }
            return null
        }

        /**
         * 计算某条 item 在 RecyclerView 里的可见比例（0~1）
         */
        fun visibleFraction(
            recyclerView: RecyclerView,
            position: Int,
            itemCount: Int
        )
            : Float {
            if (position !in 0 until itemCount) return 0f
            // An item with no bound view holder, such as one scrolled off or not yet laid out,
            // counts as 0.
            val vh = recyclerView.findViewHolderForAdapterPosition(position) ?: return 0f
            val itemView = vh.itemView
            // 避免除以 0
            if (itemView.height <= 0) return 0f

            // The item's span is clipped to the band between the list's top and bottom padding.
            // For example, top -50 and bottom 150 (height 200) with paddingTop 0 in a taller list
            // keeps 0 to 150, giving 150/200 = 0.75.
            val padTop = recyclerView.paddingTop
            val padBottom = recyclerView.height - recyclerView.paddingBottom
            val visibleTop = maxOf(itemView.top, padTop)
            val visibleBottom = minOf(itemView.bottom, padBottom)
            // An item wholly outside the band gives 0 rather than a negative fraction.
            val visibleHeight = (visibleBottom - visibleTop).coerceAtLeast(0)
            return visibleHeight.toFloat() / itemView.height.toFloat()
        }
    }
}
