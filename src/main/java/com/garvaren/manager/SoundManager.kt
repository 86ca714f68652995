/*
 * Keeps one shared SoundPool. loadSound must run for a resource before playSound with that same
 * resource ID plays anything, because unknown IDs are ignored without error.
 */
package com.garvaren.manager

import android.content.Context
import android.media.SoundPool

object SoundManager {
    // 最多 10 个并发音效
    private val soundPool = SoundPool.Builder().setMaxStreams(10)
        .build()
    // 音效资源 ID -> SoundPool 内部 ID 映射
    private val loadedSounds = HashMap<Int, Int>()

    /**
     * 预加载音效资源
     */
    fun loadSound(context: Context, resId: Int) {
        val soundId = soundPool.load(context, resId, 1)
        // Loading the same resId again replaces the stored pool ID.
        loadedSounds[resId] = soundId
    }

    /**
     * 播放音效
     */
    fun playSound(index: Int) {
        loadedSounds[index]?.let {
            soundPool.play(it, 1f, 1f, 1, 0, 1f)
        }
    }
}
