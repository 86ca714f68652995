/*
 * Keeps one VideoView and moves it between item containers, so that only one item plays at a time.
 * playVideo resets the player, adds the view to the holder's container and starts a cached proxy
 * URL for the item. A state listener and an inline controller each pass play states to the latest
 * callback, and each clears position on idle or completion. When playback begins, the holder's
 * thumbnail fades out over 500 ms. position is -1 whenever no item is bound, and resumePlayer
 * depends on that.
 */
package com.garvaren.manager

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.garvaren.domain.interfaces.IVideoItem
import com.garvaren.domain.interfaces.IVideoViewHolder
import videocache.ProxyCacheManager
import app.util.AppHelper
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class VideoPlayerManager(private val context: Context) {
    var playCallback: ((Int) -> Unit)? = null
        private set
    private lateinit var videoView: VideoView
    private var videoController: BaseVideoController? = null
    /**
     * Index of the bound item, or -1 when none is bound; playVideo sets it, and resetPlayer, the
     * idle state and completion clear it.
     */
    var position: Int = -1
        private set
    private var viewHolder: IVideoViewHolder? = null

    init {
        initPlayer()
    }

    private fun detachVideoView() {
        (videoView.parent as? ViewGroup)?.removeView(videoView)
    }

    /**
     * Runs when the fade ends: an attached thumbnail is hidden, and a detached one is made visible
     * again at full alpha.
     */
    private fun updateThumbVisibility(thumbView: View) {
        if (thumbView.isAttachedToWindow) {
            thumbView.visibility = View.GONE
            thumbView.alpha = 1f
        } else {
            thumbView.alpha = 1f
            thumbView.visibility = View.VISIBLE
        }
    }
    private fun initPlayer() {
        videoView = VideoView(context)
        videoView.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}

            override fun onPlayStateChanged(playState: Int) {
                // On idle the video view leaves its container and the manager counts as unbound.
                if (playState == BaseVideoView.STATE_IDLE) {
                    AppHelper.removeFromParent(videoView)
                    position = -1
                }
                if (playState == BaseVideoView.STATE_PLAYING) {
                    viewHolder?.thumbView?.let { thumbView ->
                        thumbView.animate()
                            .alpha(0f)
                            .setDuration(500)
                            .withEndAction { updateThumbVisibility(thumbView) }
                            .start()
                    }
                }
                Log.e(" 播放状态变化 ",playState.toString())
                playCallback?.invoke(playState)
            }
        })
        videoController = object : BaseVideoController(context) {
            override fun getLayoutId(): Int = 0
            override fun showNetWarning(): Boolean = false

            override fun onPlayStateChanged(playState: Int) {
                super.onPlayStateChanged(playState)
                when (playState) {
                    BaseVideoView.STATE_PREPARED -> {
                        // Progress updates begin once the media is prepared.
                        videoController?.startProgress()
                    }
                    BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                        position = -1
                        viewHolder = null
                    }
                }
                playCallback?.invoke(playState)
            }
        }
        videoView.setVideoController(videoController)
    }

    fun releasePlayer() {
        videoView.release()
    }

    fun pausePlayer() {
        if (videoView.isPlaying)
            videoView.pause()
    }

    fun resumePlayer() {
        // Resumes only when an item is bound and the player is not already playing.
        if (position != -1 && !videoView.isPlaying)
            videoView.resume()
    }

    fun playVideo( viewHolder: IVideoViewHolder, videoItem: IVideoItem, position: Int, playCallback: (Int) -> Unit) {
        this.playCallback = playCallback
        // Must run before the fields below are set, because resetPlayer sets viewHolder to null
        // and position to -1.
        resetPlayer()
        detachVideoView()
        this.position = position
        this.viewHolder = viewHolder
        // Index 0 draws the video beneath the container's other children.
        viewHolder.videoContainer?.addView(videoView, 0)
        // Routes the stream through the local cache proxy.
        val proxyUrl = ProxyCacheManager.getProxy(context).getProxyUrl(videoItem.videoUrl)
        videoView.setUrl(proxyUrl)
        videoView.start()
    }

    fun resetPlayer() {
        if (videoView.isPlaying) videoView.pause()
        videoView.release()
        detachVideoView()
        viewHolder?.thumbView?.let { thumbView ->
            thumbView.animate().cancel()
            thumbView.alpha = 1f
            thumbView.visibility = View.VISIBLE
        }
        viewHolder = null
        position = -1
    }
}
