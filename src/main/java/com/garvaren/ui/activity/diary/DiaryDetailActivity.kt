/*
 * Shows one diary entry that is handed over through the static pendingItem, which has to be set
 * before this activity starts and is cleared when it is really destroyed. initView loads the cover
 * image and passes the entry's HTML content to renderContent. renderContent splits the content
 * into text and image segments, keeping their order, and adds a TextView or an ImageView for each
 * one. Each image is sized in a coroutine on the scope field: Glide reads its intrinsic size on
 * the IO dispatcher, and the view height is then set to keep the aspect ratio at full screen
 * width. onDestroy cancels that scope.
 */
package com.garvaren.ui.activity.diary

import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.garvaren.domain.resp.DiaryListItem
import com.garvaren.manager.ImageLoader
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.CollapsingHeaderBaseBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.StatusBarUtil
import app.viewmodel.DiaryNotesViewModel
import java.util.regex.Pattern
import kotlin.math.abs

@SuppressLint("SetTextI18n")
class DiaryDetailActivity : BaseActivity<CollapsingHeaderBaseBinding>() {

    /**
     * Assigned inside createViewModelConfig through also, so it cannot be read before that config
     * is built; as a lateinit property, reading it earlier throws.
     */
    lateinit var viewModel: DiaryNotesViewModel

    /**
     * Work launched here resumes on the main thread after withContext, so the layout and Glide
     * calls in loadImageWithRatio run on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    companion object {
        // Static handoff slot shared by every instance; JvmField exposes it to Java callers as a
        // plain static field.
        @JvmField
        var pendingItem: DiaryListItem? = null
    }

    // 16 为布局中绑定变量的 id
    override fun createViewModelConfig() = BindingConfig(R.layout.activity_diary_detail, 16, getViewModel(DiaryNotesViewModel::class.java).also { viewModel = it as DiaryNotesViewModel })

    /**
     * The view is added right away so that images keep their place among the text parts, even
     * though their height is set later.
     */
    private fun addImageView(url: String) {
        val imageView = LayoutInflater.from(this)
            .inflate(R.layout.item_diary_image, binding.toolbarContent, false) as ImageView
        binding.toolbarContent.addView(imageView)
        // 使用协程异步加载图片比例并调整高度，避免主线程阻塞
        scope.launch {
            loadImageWithRatio(url, imageView)
        }
    }


    private fun addTextView(text: String) {
        val textView = LayoutInflater.from(this)
            .inflate(R.layout.item_diary_text, binding.toolbarContent, false) as TextView
        textView.text = text
        binding.toolbarContent.addView(textView)
    }


    private suspend fun loadImageWithRatio(url: String, imageView: ImageView) {
        // 在后台线程获取图片尺寸，避免阻塞主线程
        try {
            // submit() without a size loads the image at its own size; get() blocks, which is why
            // it runs on Dispatchers.IO.
            val (originalWidth, originalHeight) = withContext(Dispatchers.IO) {
                val futureTarget = Glide.with(this@DiaryDetailActivity)
                    .asDrawable()
                    .load(url)
                    .submit()
                
                try {
                    // 此时调用 get() 是安全的，因为我们在 IO 线程，不会阻塞主线程
                    val drawable = futureTarget.get()
                    val width = drawable.intrinsicWidth  // 图片原始宽度
                    val height = drawable.intrinsicHeight // 图片原始高度
                    // The future target is cleared after its size is read, and again in the catch
                    // block, so its resources are released on both paths.
                    Glide.with(this@DiaryDetailActivity).clear(futureTarget)
                    Pair(width, height)
                } catch (e: Exception) {
                    Glide.with(this@DiaryDetailActivity).clear(futureTarget)
                    throw e
                }
            }

            // 获取屏幕宽度（适配不同屏幕尺寸）
            val screenWidth = resources.displayMetrics.widthPixels

            // Drawables without an intrinsic size report -1, so such drawables fall through to the
            // 16:9 branch.
            if (originalWidth > 0 && originalHeight > 0) {
                // 等比缩放：宽度占满屏幕，高度按比例计算
                val scaledHeight = (screenWidth * (originalHeight.toFloat() / originalWidth)).toInt()

                // 设置 ImageView 尺寸（宽度填满屏幕，高度按比例）
                val layoutParams = imageView.layoutParams
                layoutParams.height = scaledHeight
                imageView.layoutParams = layoutParams

                // 加载图片：固定宽度，等比缩放高度（避免拉伸）
                Glide.with(this)
                    .load(url)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .override(screenWidth, scaledHeight) // 按等比高度加载，避免拉伸
                    .centerCrop() // 等比裁剪，不拉伸
                    .into(imageView)
            } else {
                // 无法获取图片尺寸时，用 16:9 兜底
                val defaultHeight = (screenWidth * 9 / 16)
                // Example: 1080 * 9 / 16 = 607 with integer division.
                val layoutParams = imageView.layoutParams
                layoutParams.height = defaultHeight
                imageView.layoutParams = layoutParams

                Glide.with(this)
                    .load(url)
                    .override(screenWidth, defaultHeight)
                    .centerCrop()
                    .into(imageView)
            }
        } catch (e: Exception) {
            // 捕获并处理可能的异常（如网络问题、图片无效等）
            e.printStackTrace()
            // 出现异常时用默认比例兜底
            val screenWidth = resources.displayMetrics.widthPixels - SizeUtils.dp2px(50f)
            // On failure only the height is set, from the screen width minus 50dp, and no image is
            // loaded; at 1080 px and density 3, the width is 930 and the height is 523.
            val defaultHeight = (screenWidth * 9 / 16)
            val layoutParams = imageView.layoutParams
            layoutParams.height = defaultHeight
            imageView.layoutParams = layoutParams
        }
    }

    /**
     * content holds either plain text or an image URL, depending on isImage.
     */
    private data class ContentPart(val content: String, val isImage: Boolean)

    private fun renderContent(html: String) {
        /**
         * Clears earlier children so that rendering again does not add duplicate views.
         */
        binding.toolbarContent.removeAllViews()

        /**
         * Group 1 captures a double-quoted src only; img tags with single-quoted or unquoted src
         * do not match and stay inside the text.
         */
        val imgPattern = Pattern.compile("<img\\s+[^>]*src\\s*=\\s*\"([^\"]*)\"[^>]*>")
        val matcher = imgPattern.matcher(html)
        val parts = mutableListOf<ContentPart>()
        var lastEnd = 0

        while (matcher.find()) {
            // This text is later set on a TextView as it stands, without HTML parsing.
            val textBefore = html.substring(lastEnd, matcher.start())
            if (textBefore.isNotBlank()) {
                parts.add(ContentPart(textBefore, false))
            }

            val imgSrc = matcher.group(1)
            // An img tag with an empty src is still consumed, but it adds no part.
            if (!imgSrc.isNullOrEmpty()) {
                parts.add(ContentPart(imgSrc, true))
            }

            lastEnd = matcher.end()
        }

        val textAfter = html.substring(lastEnd)
        if (textAfter.isNotBlank()) {
            parts.add(ContentPart(textAfter, false))
        }

        /**
         * Covers empty or blank HTML, and HTML whose img tags all have empty src; the whole string
         * becomes one text part.
         */
        if (parts.isEmpty()) {
            parts.add(ContentPart(html, false))
        }

        parts.forEach { part ->
            if (part.isImage) {
                addImageView(part.content)
            } else {
                addTextView(part.content)
            }
        }
    }

    private fun bindAppBarScroll() {
        binding.appBar.addOnOffsetChangedListener(com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val total = appBarLayout.totalScrollRange
            // verticalOffset runs from 0 down to -totalScrollRange, so the fraction goes from 0
            // (expanded) to 1 (collapsed); for example, -150 over 300 gives 0.5.
            val fraction = abs(verticalOffset).toFloat() / total
            onScrollFraction(fraction)
        })
    }

    private fun onScrollFraction(fraction: Float) {
    }

    override fun initListener() {
        binding.footerSpacer.setOnClickListener {
            finish()
        }

        // 给AppBarLayout添加滚动监听
        binding.appBar.addOnOffsetChangedListener(com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener { appBarLayout, _ ->
            // 更新位置
            val collapsedHeight = appBarLayout.bottom.toFloat()
            // Keeps the divider at the app bar's lower edge while the app bar collapses.
            binding.bottomDivider.y = collapsedHeight
        })
    }

    override fun initView() {
        StatusBarUtil.setStatusBarColor(activity = this, statusBarColor = null)
        StatusBarUtil.setLightStatusBar(activity = this, isLightMode = true)
        // When no item is pending, nothing is rendered or tracked, but the scroll listener is
        // still bound.
        pendingItem?.let { item ->
            ImageLoader.loadImageFromView(item.image, binding.coverImage)
            renderContent(item.content)
            EventTracker.getInstance().track(
                AnalyticsEventBuilder.create()
                    .withCategory("MossieNote").withPage("detailDiary")
                    .withAction("View").withType(EventType.View)
                    .putParam("noteId", pendingItem?.noteId)
                    .build()
            )
        }

        bindAppBarScroll()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        // isChangingConfigurations is true on recreation, for example rotation, so the item is
        // kept for the new instance to render.
        if (!isChangingConfigurations) pendingItem = null
    }
}
