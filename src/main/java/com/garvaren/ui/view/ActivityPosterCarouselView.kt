/*
 * Shows server-provided activity posters in a sliding carousel with a row of dots underneath.
 * loadPosters fetches the list and posts the result to the main thread, where setPosters fills
 * ActivityPosterAdapter, sets the height and builds the dots; an empty or failed result hides the
 * view. Looping works by starting the pager near the middle of its range and mapping pages to
 * posters with modulo. One main-thread Handler runs the auto scroll and applies network results,
 * and both release() and detaching clear it. A touch stops all ancestors from intercepting until
 * the finger lifts.
 */
package com.garvaren.ui.view

import app.ui.adapter.ActivityPosterAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.http.ApiClient
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.ActivityPosterEntity
import com.garvaren.ui.R
import app.http.ApiResponse
import app.http.ResponseCallback

@SuppressLint("NotifyDataSetChanged")
class ActivityPosterCarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * The listener is read at click time, so one assigned after construction still receives
     * clicks.
     */
    private val posterAdapter = ActivityPosterAdapter(0, 7f, null) { entity ->
        onPosterClickListener?.invoke(entity)
    }
    private val indicatorAdapter = IndicatorAdapter()

    /**
     * This handler carries both the auto scroll task and the posted network results, so
     * removeCallbacksAndMessages(null) cancels both.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** 点击回调 */
    var onPosterClickListener: ((ActivityPosterEntity) -> Unit)? = null

    private lateinit var viewPager: ViewPager2

    /**
     * 同时作为加载海报时的 position 参数
     */
    var defStyleAttr: Int = defStyleAttr

    private lateinit var indicatorView: RecyclerView
    /**
     * Set while a request is in flight so that repeated loadPosters calls are ignored. It is
     * cleared when any response arrives, or by reload().
     */
    private var loading: Boolean = false

    /**
     * 海报圆角 dp，默认 7。
     */
    var posterCornerRadiusDp: Float = 7f

    /**
     * 滚动速度系数，值越大滚动越慢，值越小滚动越快。默认 1500f。
     */
    var scrollSpeedFactor: Float = 1500f

    /**
     * 自动轮播间隔（ms），值越大轮播越慢。默认 3000ms（3 秒）。
     */
    var autoScrollIntervalMs: Long = 3000L

    /** 宿主 Activity，传给海报适配器 */
    private var hostActivity: Activity? = null

    init {
        // Children are not clipped, so neighbouring pages, spaced 5 dp apart by the page
        // transformer, can draw outside this view's bounds.
        clipChildren = false
        clipToPadding = false
        LayoutInflater.from(context).inflate(R.layout.view_activity_poster_carousel, this, true)
        viewPager = findViewById(R.id.viewPager)
        viewPager.clipChildren = false
        viewPager.clipToPadding = false
        viewPager.offscreenPageLimit = 1
        viewPager.setPageTransformer(MarginPageTransformer(SizeUtils.dp2px(5f)))
        indicatorView = findViewById(R.id.rv_indicator)
        indicatorView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        indicatorView.adapter = indicatorAdapter
        viewPager.adapter = posterAdapter

        // When the adapter reports a finished countdown, the height, indicator margin and
        // indicator visibility are recomputed.
        posterAdapter.setOnCountdownFinished {
            updateHeight()
        }

        viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // IDLE re-arms the timer, so after an automatic or a manual swipe the next turn
                // comes one full interval after the scroll ends. Dragging pauses the timer.
                if (state == ViewPager2.SCROLL_STATE_IDLE ){
                    startAutoScroll()
                } else if (state == ViewPager2.SCROLL_STATE_DRAGGING){
                    stopAutoScroll()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // position is the virtual page index; each helper reduces it to a poster index.
                updateIndicatorSelectionItem(position)
                updateIndicatorMargin()
                updateIndicatorVisibility()
            }

        })

    }


    /**
     * This stays true from ACTION_DOWN until UP or CANCEL, which keeps the ancestor walk from
     * running again mid-gesture.
     */
    private var touchLocked: Boolean = false

    /**
     * 获取当前应该滚到哪一个item
     */
    private fun getCurItem(): Int {
        // Returns the page after the current one, wrapping to 0 when that would pass the adapter's
        // item count. For example, with a count of 5 and a current item of 4, it returns 0.
        return when {
            posterAdapter.getItemCount() <= 0 -> 0
            (viewPager.currentItem + 1) >= posterAdapter.getItemCount() -> 0
            else -> (viewPager.currentItem + 1)
        }
    }

    private fun releaseTouchLock() {
        if (!touchLocked) return
        touchLocked = false
        // Walks every ancestor up to the root and lets each one intercept again.
        var parent: ViewParent? = getParent()
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false)
            parent = parent.getParent()
        }
    }

    /**
     * 滚动到指定位置
     */
    private fun scrollToPosition(targetPosition: Int){

        // An out-of-range target or an empty adapter is ignored, so a stale index never reaches
        // the scroller.
        if (posterAdapter.getItemCount() <= 0 || targetPosition < 0 || targetPosition >= posterAdapter.getItemCount()) {
            return
        }

        // ViewPager2 keeps its pages in an internal RecyclerView as its first child. Scrolling
        // through that view's LayoutManager allows the custom speed set below.
        val rv: RecyclerView = viewPager.getChildAt(0) as? RecyclerView ?: return
        val layoutManager = rv.layoutManager ?: return
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The result is milliseconds per pixel. For example, 1500 at 480 dpi gives 3.125
                // ms per pixel, so a larger factor scrolls more slowly.
                return scrollSpeedFactor / displayMetrics.densityDpi
            }
        }
        smoothScroller.targetPosition = targetPosition
        layoutManager.startSmoothScroll(smoothScroller)
    }

    /** 按下时禁止所有父布局拦截触摸事件 */
    private fun acquireTouchLock() {
        if (touchLocked) return
        touchLocked = true
        // Marks every ancestor up to the root so that none of them takes over the gesture.
        var parent: ViewParent? = getParent()
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
            parent = parent.getParent()
        }
    }

    /** 按适配器给出的尺寸更新视图高度，并刷新指示器 */
    private fun updateHeight() {
        // Skipped while the view has no layout params yet, for example before it is added to a
        // parent.
        val lp = layoutParams ?: return
        val w = posterAdapter.getItemWidth()
        // Assigning layoutParams triggers a new layout pass, so this only happens when the height
        // actually changes.
        if (lp.height != w) {
            lp.height = w
            layoutParams = lp
        }
        updateIndicatorMargin()
        updateIndicatorVisibility()
    }

    /**
     * 为海报列表设置圆点指示器。
     *
     * @param posterCount 海报总数量。
     */
    private fun setupIndicators(posterCount: Int) {
        // With one poster or none, the count is set to 0, so no dots are drawn.
        if (posterCount <= 1) {
            indicatorAdapter.setCount(0)
            indicatorAdapter.notifyDataSetChanged()
            updateIndicatorVisibility()
            return
        }
        indicatorAdapter.setCount(posterCount)
        indicatorAdapter.notifyDataSetChanged()
        updateIndicatorVisibility()
    }

    /**
     * 动态调整指示器的底部边距。
     */
    private fun updateIndicatorMargin() {
        val lp = indicatorView.layoutParams as? RelativeLayout.LayoutParams ?: return
        // The margin is 9 dp (7 + 2) when the adapter has countdown items, and 2 dp otherwise.
        val extraForIndicator = if (posterAdapter.hasCountdownItems()) SizeUtils.dp2px(7f) else 0
        val bottomGap = SizeUtils.dp2px(2f)
        val target = extraForIndicator + bottomGap
        if (lp.bottomMargin != target) {
            lp.bottomMargin = target
            indicatorView.layoutParams = lp
        }
    }

    /**
     * 根据当前页海报是否正在展示倒计时，隐藏或显示指示器。
     */
    private fun updateIndicatorVisibility() {
        val posters = posterAdapter.sourceList
        if (posters.size <= 1) {
            indicatorView.visibility = GONE
            return
        }
        val index = viewPager.currentItem
        // currentItem is the virtual page. For example, with 4 posters, page 1073741821 maps to
        // poster 1.
        val current = posters[index % posters.size]
        // Dots are shown only while the current poster's countdown is not active.
        val showCountdown = !posterAdapter.isCountdownActive(current)
        indicatorView.visibility = if (showCountdown) VISIBLE else GONE
    }

    private fun updateIndicatorSelectionItem(position: Int) {
        val posterCount = posterAdapter.sourceList.size
        if (posterCount <= 1) return
        // For example, with 3 posters, position 1073741824 selects dot 1.
        val logicalIndex = position % posterCount
        indicatorAdapter.setSelectedIndex(logicalIndex)
        indicatorAdapter.notifyDataSetChanged()
    }

    private val autoScrollTask = object : Runnable {
        override fun run() {
            // The task re-posts itself after each step, so the loop stops on its own once one
            // poster or fewer remains.
            if (posterAdapter.sourceList.size > 1) {
                val curItem = getCurItem()
                scrollToPosition(curItem)
                handler.postDelayed(this, autoScrollIntervalMs)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        when (action) {
            // On DOWN, every ancestor is stopped from stealing the gesture, so a swipe inside a
            // scrolling parent stays with the pager. On UP or CANCEL, control is handed back.
            MotionEvent.ACTION_DOWN -> acquireTouchLock()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> releaseTouchLock()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 从服务器加载活动海报。
     * @param defStyleNum 请求参数 position
     */
    fun loadPosters(defStyleNum: Int) {
        if (loading) return
        loading = true
        // The position is stored so that reload() and setPosters reuse it.
        defStyleAttr = defStyleNum
        posterAdapter.configure(defStyleNum, posterCornerRadiusDp, hostActivity)
        val params = linkedMapOf<String, Any>(
            "position" to defStyleNum
        )
        // Success means response code 0 with a body. Any other outcome shows an empty list, which
        // hides the view.
        ApiClient.get2("/v2/du/metaverse/activity/posters", params).enqueue(object : ResponseCallback() {
            override fun onResponse(respCode: Int, msg: String?, resp: ApiResponse?) {
                loading = false
                if (respCode == 0 && resp != null) {
                    // A missing list is treated as empty.
                    val entities = resp.getList(ActivityPosterEntity::class.java, "entities")
                    // Results are applied on the main looper and dropped if the view was detached
                    // before they ran.
                    handler.post {
                        if (!isAttachedToWindow) return@post
                        setPosters(entities ?: emptyList())
                    }
                } else {
                    handler.post {
                        if (!isAttachedToWindow) return@post
                        setPosters(emptyList())
                    }
                }
            }
        })
    }

    /**
     * 释放所有资源。
     *
     * 依次执行：
     * 1. stopAutoScroll() 停止自动滚动
     * 2. posterAdapter.release() 释放适配器
     * 3. handler.removeCallbacksAndMessages(null) 清理 Handler 回调
     */
    fun release() {
        stopAutoScroll()
        posterAdapter.release()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 重置加载状态并重新加载海报。
     */
    fun reload() {
        // The flag is cleared first so a reload can be sent even while an earlier request is still
        // pending.
        loading = false
        loadPosters(defStyleAttr)
    }

    /**
     * 启动自动滚动。
     * 每 autoScrollIntervalMs 滚动一页，循环播放。
     * 仅当海报数量大于 1 时生效。
     */
    fun startAutoScroll() {
        // 先移除已有任务再重新投递，起到重置的作用
        if (posterAdapter.sourceList.size > 1) {
            stopAutoScroll()
            handler.postDelayed(autoScrollTask, autoScrollIntervalMs)
        }
    }

    /**
     * 视图附加到窗口时自动启动自动滚动。
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the timer when the view returns to a window, since detaching cleared it.
        startAutoScroll()
    }

    /**
     * 视图从窗口分离时清理资源。
     * 停止自动滚动并移除 Handler 回调。
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
        posterAdapter.release()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 停止自动滚动。
     * 移除所有待执行的自动滚动任务。
     */
    fun stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask)
    }

    /**
     * 设置海报数据并刷新视图。
     * 数据为空时隐藏整个组件并停止自动滚动。
     * 有数据时配置适配器、更新高度和指示器，并根据数量决定是否启动自动滚动。
     * 无限循环通过逻辑角标取模实现，数据只传一轮。
     *
     * @param list 海报列表数据。
     */
    fun setPosters(list: List<ActivityPosterEntity>) {
        if (list.isEmpty()) {
            visibility = GONE
            stopAutoScroll()
            return
        }
        visibility = VISIBLE
        // The adapter is reconfigured before setData so it uses the current position, corner
        // radius and host activity.
        posterAdapter.configure(defStyleAttr, posterCornerRadiusDp, hostActivity)
        posterAdapter.setData(list)
        updateHeight()
        setupIndicators(list.size)
        val size = list.size
        if (size > 1) {
            // 从中间附近、且对齐到第一张海报的位置开始，向后可无限滚动
            val startPos = Int.MAX_VALUE / 2
            // Int.MAX_VALUE / 2 is 1073741823. With 4 posters, 1073741823 % 4 = 3, so the pager
            // starts at 1073741820, which maps to poster 0.
            val realFirstItem = startPos - (startPos % size)
            viewPager.setCurrentItem(realFirstItem, false)
            startAutoScroll()
        } else {
            // A single poster stays on page 0 with no timer running.
            viewPager.setCurrentItem(0, false)
            stopAutoScroll()
        }
    }

    /**
     * 设置宿主 Activity，并传给海报适配器。
     */
    fun setHostActivity(activity: Activity) {
        hostActivity = activity
        // The activity is stored for later configure calls and also sent to the adapter
        // immediately.
        posterAdapter.configure(defStyleAttr, posterCornerRadiusDp, activity)
    }

    /**
     * Draws one dot per poster. The count and selected index are set from outside, and
     * notifyDataSetChanged then rebinds every dot.
     */
    private inner class IndicatorAdapter : RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder>() {
        private var count = 0
        private var selectedIndex = 0

        fun setCount(value: Int) {
            count = value
        }

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicatorViewHolder {
            val view = View(parent.context)
            // Each dot is 3 dp wide, with a 2 dp gap after it.
            val lp = ViewGroup.MarginLayoutParams(SizeUtils.dp2px(3f), SizeUtils.dp2px(3f))
            lp.setMarginEnd(SizeUtils.dp2px(2f))
            view.layoutParams = lp
            return IndicatorViewHolder(view)
        }

        override fun onBindViewHolder(holder: IndicatorViewHolder, position: Int) {
            val selected = position == selectedIndex
            // A new oval drawable is built on each bind, with one fill colour for the selected dot
            // and another for the rest.
            holder.itemView.setBackground(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(if (selected) "#80292A3B" else "#1A292A3B"))
            })
        }

        override fun getItemCount(): Int = count

        inner class IndicatorViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }


}
