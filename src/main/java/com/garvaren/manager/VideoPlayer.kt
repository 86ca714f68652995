/*
 * Wraps one VideoView that moves between list view holders. bind detaches the view from any
 * earlier parent, inserts it at index 0 of the holder's videoContainer and starts playing a
 * cache-proxied URL. reset pauses, releases and detaches the view, and shows the old holder's
 * thumbnail again. Two listeners watch play states: the view listener detaches the view and clears
 * currentIndex on state 0 and fades the thumbnail out on state 3. The controller starts progress
 * on state 2 and clears currentIndex and the holder on state 5. Both listeners pass each state
 * they receive to playCallback.
 */
package com.garvaren.manager

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import videocache.ProxyCacheManager
import com.garvaren.domain.interfaces.IVideoItem
import com.garvaren.domain.interfaces.IVideoViewHolder
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class VideoPlayer(private val context: Context) {

    // 当前正在播放的列表位置，-1 表示没有
    var currentIndex = -1
        private set

    /**
     * Assigned in initPlayer from init, so it is set before any public method runs.
     */
    private lateinit var videoView: VideoView

    private var controller: BaseVideoController? =  null

    init {
        initPlayer()
    }

    private fun initPlayer() {
        videoView = VideoView(context)
        videoView.setScreenScaleType(5)
        videoView.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    0 -> {
                        // 这里只把 videoView 从自己的父容器上摘掉
                        detachFromParent()
                        currentIndex = -1
                    }
                }
                if (playState == 3) {
                    // The holder is captured so that the end action can tell whether the player
                    // moved to another holder during the 500 ms fade.
                    val holder = viewHolder
                    holder?.thumbView?.let { thumb ->
                        thumb.animate()
                            .alpha(0f)
                            .setDuration(500)
                            .withEndAction {
                                // 仅当还在当前这个 holder 上，才真正隐藏
                                if (viewHolder === holder && thumb.isAttachedToWindow) {
                                    thumb.visibility = View.GONE
                                    thumb.alpha = 1f // 复位 Alpha，不然下次 GONE 掉的还是透明的
                                } else {
                                    // 复用校验：如果 ViewHolder 已经换了
                                    // 必须重置 Alpha，防止下一个视频出来时去直接是透明的
                                    thumb.alpha = 1f
                                    thumb.visibility = View.VISIBLE // 确保没被隐藏
                                }
                            }
                            .start()
                    }
                }
                Log.e(" 播放状态变化 ", playState.toString())
                // 通知播放状态变化
                playCallback?.invoke(playState)
            }
        })
        controller = object : BaseVideoController(context) {
            override fun getLayoutId(): Int {
                // 0:什么都不添加
                return 0
            }

            override fun onPlayStateChanged(playState: Int) {
                super.onPlayStateChanged(playState)
                when (playState) {
                    2 -> {
                        // Reads the outer property, which holds this same controller object once
                        // init has finished.
                        controller?.startProgress()
                    }

                    5 -> {
                        // Clears the index and holder without restoring the thumbnail, unlike
                        // reset.
                        currentIndex = -1
                        viewHolder = null
                    }


                    else -> {

                    }
                }
                // 通知播放状态变化
                playCallback?.invoke(playState)
            }

            override fun showNetWarning(): Boolean {
                return false
            }
        }
        videoView.setVideoController(controller)
    }
    // 当前用于承载视频的 ViewHoler
    private var viewHolder: IVideoViewHolder ? = null
    // 当前视频播放状态变化回调
    var playCallback: ((playState: Int) -> Unit)? = null
        /**
         * Only bind sets this callback, and reset leaves it in place, so the last bind's callback
         * keeps receiving states.
         */
        private set

    // 把 videoView 从旧父容器摘掉
    private fun detachFromParent() {
        // Does nothing when the view has no parent or a non-ViewGroup parent, so it can be called
        // when the view is already detached.
        val parent = videoView.parent
        if (parent is ViewGroup) {
            parent.removeView(videoView)
        }
    }

    fun release() {
        videoView.release()
    }

    /**
     * 暂停当前视频
     */
    fun pause() {
        // 仅当确实有视频在播放时才暂停
        if (videoView.isPlaying()) {
            videoView.pause()
        }
    }

    /**
     * 恢复当前视频
     */
    fun resume() {
        // 只有当有视频项(currentIndex不是-1)且视频未处于播放状态时，才执行resume
        if (currentIndex != -1 && !videoView.isPlaying()) {
            videoView.resume()
        }
    }

    /**
     * 设置视频循环播放
     *
     * @param isLooping 如果为true，视频将循环播放；为false，则不循环。
     */
    fun setLooping(isLooping: Boolean) {
        videoView.setLooping(isLooping)
    }

    /** 绑定：让播放器“站”在这个 holder 的容器上播放指定 url */
    fun bind(viewHolder: IVideoViewHolder, videoItem: IVideoItem,index: Int,playCallback:(playState: Int) -> Unit ) {
        this.playCallback = playCallback
        // reset shows the previous holder's thumbnail and clears its state before the new holder
        // is recorded.
        reset()

        // 先从旧父容器摘掉
        detachFromParent()
        // The index and holder are set before start, so state callbacks fired by this playback see
        // the new holder.
        currentIndex = index
        this.viewHolder = viewHolder
        // 挂到当前 holder 的容器上
        val container = viewHolder.videoContainer
        // Index 0 places the video behind any other children already in the container.
        container?.addView(videoView, 0, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // Playback goes through the cache proxy's URL rather than the item's URL directly.
        val proxiedUrl = ProxyCacheManager.getProxy(context).getProxyUrl(videoItem.videoUrl)
        videoView.setUrl(proxiedUrl)
        videoView.start()
    }

    fun reset() {
        // ① 先停掉播放
        if (videoView.isPlaying()) {
            videoView.pause()
        }
        videoView.release()
        // ② 从旧父容器摘掉 videoView
        detachFromParent()
        // ③ 如果之前绑定过 holder，顺手把它的封面恢复出来
        viewHolder?.thumbView?.visibility = View.VISIBLE
        // ④ 清理绑定状态
        viewHolder = null
        currentIndex = -1
    }
}
