// Stand-in for VAP's alpha-video player view (com.tencent.qgame.animplayer, not served). It has
// no video decoder: starting a play checks that the source can be opened, then reports config,
// start and completion on the main thread; a source that can't be opened is reported as failed.
package com.tencent.qgame.animplayer

import android.content.Context
import android.content.res.AssetManager
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var listener: IAnimListener? = null
    private var fetchResource: IFetchResource? = null
    private var loop = 1
    private var mute = false
    private var version1 = false
    private var scaleType = ScaleType.FIT_XY
    private var playing = false

    fun enableVersion1(enable: Boolean) {
        version1 = enable
    }

    fun setLoop(loop: Int) {
        this.loop = loop
    }

    fun setMute(mute: Boolean) {
        this.mute = mute
    }

    fun setScaleType(type: ScaleType) {
        scaleType = type
    }

    fun setFetchResource(fetchResource: IFetchResource?) {
        this.fetchResource = fetchResource
    }

    fun setAnimListener(listener: IAnimListener?) {
        this.listener = listener
    }

    fun startPlay(file: File) {
        if (file.canRead()) play(file.length()) else fail("file not readable: $file")
    }

    fun startPlay(assetManager: AssetManager, assetsPath: String) {
        val length = try {
            assetManager.openFd(assetsPath).use { it.length }
        } catch (e: Exception) {
            try {
                assetManager.open(assetsPath).use { it.available().toLong() }
            } catch (e2: Exception) {
                fail("asset not found: $assetsPath")
                return
            }
        }
        play(length)
    }

    fun stopPlay() {
        if (playing) {
            playing = false
            listener?.onVideoDestroy()
        }
    }

    private fun play(length: Long) {
        playing = true
        val config = AnimConfig(length)
        post {
            val l = listener
            if (!playing || l == null) return@post
            if (!l.onVideoConfigReady(config)) {
                playing = false
                return@post
            }
            l.onVideoStart()
            playing = false
            l.onVideoComplete()
        }
    }

    private fun fail(message: String) {
        post { listener?.onFailed(ERROR_SOURCE, message) }
    }

    companion object {
        private const val ERROR_SOURCE = 10007
    }
}
