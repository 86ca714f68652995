/*
 * Plays animations with the animplayer AnimView from a local file, an assets path or a URL, each
 * time adding a full-size AnimView to the given container that is removed again when playback
 * completes or fails. playUrl keeps a per-URL file under the app cache directory and, once that
 * file is there, hands it to playFile. playFile and playAsset both build the view with
 * createAnimView, attach PlayCompleteListener through setupListener, and only then start playback.
 * When a JSONObject is passed, ResourceFetcher answers the player's image and text requests from
 * its "picArray" and "textArrayLabel" arrays. onComplete runs after completion, after failure, and
 * when there is nothing to play.
 */
package anim.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.blankj.utilcode.util.EncryptUtils
import com.bumptech.glide.Glide
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.util.ScaleType
import org.json.JSONObject
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader

/**
 * 动画播放帮助类
 * 支持本地文件、assets、在线Url播放
 */
object AnimHelper {

    /**
     * 获取资源
     */
    private class ResourceFetcher(
        private val json: JSONObject,
        private val container: ViewGroup
    ) : IFetchResource {

        override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
            // The index is whatever follows the prefix, so "picImg2" gives 2; a tag with no number
            // after it yields null and ends with the blank bitmap.
            val idx = resource.tag.replace("picImg", "").toIntOrNull()
            if (idx != null) {
                val array = json.optJSONArray("picArray")
                if (array != null && idx < array.length()) {
                    val url = array.optString(idx)
                    if (!url.isNullOrEmpty()) {
                        // Glide loads asynchronously, so result is answered later by BitmapTarget
                        // rather than in this call.
                        Glide.with(container.context)
                            .asBitmap()
                            .load(url)
                            .into(BitmapTarget(result))
                        // Returning here keeps the blank fallback below from answering the same
                        // request a second time.
                        return
                    }
                }
            }
            // A missing array, an index past its end or an empty URL still gets an answer: a 1x1
            // blank bitmap.
            result(createBlankBitmap())
        }

        override fun fetchText(resource: Resource, result: (String?) -> Unit) {
            // Same lookup as fetchText's image counterpart: "textLab0" reads index 0 of
            // "textArrayLabel".
            val idx = resource.tag.replace("textLab", "").toIntOrNull()
            if (idx != null) {
                val array = json.optJSONArray("textArrayLabel")
                if (array != null && idx < array.length()) {
                    result(array.optString(idx))
                    return
                }
            }
            // Tags with no number or an index outside the array get an empty string.
            result("")
        }

        override fun releaseResource(resources: List<Resource>) {
            // no-op
        }

        /**
         * Both onResourceReady and onLoadFailed call onResult: the first with the bitmap, the other with a blank one. onLoadCleared never answers.
         */
        private class BitmapTarget(
            private val onResult: (Bitmap?) -> Unit
        ) : CustomTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onResult(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // no-op
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                onResult(createBlankBitmap())
            }
        }
    }

    /**
     * 创建AnimView
     * @param group 容器
     * @param loop 循环次数
     * @param mute 是否静音
     * @param scaleType 缩放类型
     * @param json 参数文件
     */
    private fun createAnimView(
        group: ViewGroup,
        loop: Int,
        mute: Boolean,
        scaleType: ScaleType,
        json: JSONObject?
    ): AnimView {
        val ctx: Context = group.context
        val animView = AnimView(ctx).apply {
            enableVersion1(true)
            setLoop(loop)
            setMute(mute)
            setScaleType(scaleType)

            // 关键：设置资源获取回调
            if (json != null) {
                // Without a JSON object no fetcher is set, so mixed-in slots receive nothing from
                // this helper.
                setFetchResource(ResourceFetcher(json, group))
            }
        }

        // The view is attached before any startPlay call, so the listener always has a child to
        // remove.
        group.addView(
            animView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return animView
    }

    private fun createBlankBitmap(): Bitmap {
        // A 1x1 ARGB_8888 bitmap is used as the placeholder wherever an image cannot be supplied.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /**
     * 播放完成监听器（只负责移除动画并回调）
     */
    private class PlayCompleteListener(
        private val view: AnimView,
        private val container: ViewGroup,
        private val onComplete: (() -> Unit)?
    ) : IAnimListener {

        override fun onFailed(errorType: Int, errorMsg: String?) {
            // post queues the removal and callback on the view's UI thread, where view hierarchy
            // changes are made.
            view.post {
                container.removeView(view)
                onComplete?.invoke()
            }
        }

        override fun onVideoStart() {}

        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

        override fun onVideoComplete() {
            // Same cleanup as on failure: the caller cannot tell success from failure through
            // onComplete.
            view.post {
                container.removeView(view)
                onComplete?.invoke()
            }
        }

        override fun onVideoDestroy() {}

        override fun onVideoConfigReady(apConfig: AnimConfig): Boolean {
            return true
        }
    }

    /**
     * 设置播放完成监听器（移除动画 + 回调）
     */
    private fun setupListener(
        view: AnimView,
        container: ViewGroup,
        onComplete: (() -> Unit)?
    ) {
        view.setAnimListener(PlayCompleteListener(view, container, onComplete))
    }

    /**
     * 播放本地文件
     */
    fun playFile(
        container: ViewGroup,
        file: File,
        loop: Int,
        mute: Boolean,
        scaleType: ScaleType,
        json: JSONObject?,
        onComplete: (() -> Unit)?
    ) {
        // A missing file adds no view; onComplete runs at once on the calling thread.
        if (!file.exists()) {
            onComplete?.invoke()
            return
        }

        val animView = createAnimView(container, loop, mute, scaleType, json)
        // The listener is set before startPlay so completion or failure is not missed.
        setupListener(animView, container, onComplete)
        animView.startPlay(file)
    }

    /**
     * 播放assets中的文件
     */
    fun playAsset(
        container: ViewGroup,
        assetsPath: String,
        loop: Int = 1,
        mute: Boolean = false,
        scaleType: ScaleType = ScaleType.FIT_CENTER,
        json: JSONObject? = null,
        onComplete: (() -> Unit)? = null
    ) {
        val animView = createAnimView(container, loop, mute, scaleType, json)
        setupListener(animView, container, onComplete)
        val assetManager = container.context.assets
        animView.startPlay(assetManager, assetsPath)
    }

    /**
     * 根据 URL 播放动画（自动缓存）
     * MP4 视频下载地址 失败会调用onComplete
     */
    fun playUrl(
        container: ViewGroup,
        url: String,            // 必须是 mp4 URL
        loop: Int = 1,
        mute: Boolean = false,
        scaleType: ScaleType = ScaleType.FIT_CENTER,
        json: JSONObject? = null,
        onComplete: (() -> Unit)? = null
    ) {
        // A blank URL is treated like a finished animation.
        if (url.isBlank()) {
            onComplete?.invoke()
            return
        }

        // 生成缓存路径
        val cacheDir = File(container.context.cacheDir, "vap_cache").apply {
            // The result of mkdirs is not checked; a failed create only shows up later when the
            // download cannot write.
            if (!exists()) mkdirs()
        }
        // The name is the lowercase hex MD5 of the full URL plus ".mp4", so the same URL always
        // maps to the same file, while URLs differing only in a query parameter get separate
        // files.
        val cacheFile = File(cacheDir, "${EncryptUtils.encryptMD5ToString(url).lowercase()}.mp4")

        // 已缓存直接播放
        if (cacheFile.exists() && cacheFile.length() > 0) {
            // A zero-length file is not treated as cached, so it is downloaded again.
            playFile(container, cacheFile, loop, mute, scaleType, json, onComplete)
            return
        }

        // 下载
        FileDownloader.getImpl().create(url)
            .setPath(cacheFile.absolutePath)
            .setListener(object : FileDownloadSampleListener() {
                override fun completed(task: BaseDownloadTask) {
                    // Even when completed reports no error, a missing or empty file counts as failure and
                    // only onComplete runs.
                    if (cacheFile.exists() && cacheFile.length() > 0) {
                        // Playback starts from within the download callback, reusing playFile's
                        // existence check.
                        playFile(container, cacheFile, loop, mute, scaleType, json, onComplete)
                    } else {
                        onComplete?.invoke()
                    }
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    // On a download error no view is created; only onComplete runs.
                    onComplete?.invoke()
                }
            })
            .start()
    }

    /**
     * 停止并移除
     */
    fun stopAndRemove(container: ViewGroup) {
        // Only the first AnimView child is stopped and removed; breaking right after removeView
        // also avoids reading indices that shifted.
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is AnimView) {
                child.stopPlay()
                container.removeView(child)
                break
            }
        }
    }
}
