/*
 * Shows activity posters in a RecyclerView that loops endlessly once it holds two or more entries.
 * Poster types 1 and 2 show small icon posters with a live countdown, and every other type shows a
 * rounded single banner image. setData copies the list, turns each entry's remaining seconds into
 * an absolute end time keyed by actId, and starts a one-second main-thread timer. That timer
 * rewrites only the countdown text of visible poster holders. It runs only while the adapter is
 * attached to a live, on-screen RecyclerView and some countdown is still running. Detaching or
 * release cancels it, and clicks go to the caller's callback, then to link navigation and an
 * analytics event.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import app.util.UserPrefs
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.ActivityPosterEntity
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.activity.diary.DiaryDetailActivity
import com.garvaren.ui.view.StrokeTextView
import com.sjnet.R
import java.lang.ref.WeakReference
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class ActivityPosterAdapter(
    private var posterType: Int,           // 1、2：带倒计时的小海报 ; 其他：单图
    private var sizeRatio: Float,
    private var activity: Activity?,
    private val onPosterClick: (ActivityPosterEntity) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM_TYPE_POSTER = 0
        private const val ITEM_TYPE_IMAGE = 1
    }

    /**
     * Last list passed to setData, kept as given; items holds the adapter's own copy, which
     * binding and ticking read.
     */
    var sourceList: List<ActivityPosterEntity> = emptyList()
        private set
    private val items = mutableListOf<ActivityPosterEntity>()

    /**
     * Only stores the new settings and neither notifies nor refreshes the timer, so a change shows
     * on the next bind or setData call.
     */
    fun configure(posterType: Int, sizeRatio: Float, activity: Activity?) {
        this.posterType = posterType
        this.sizeRatio = sizeRatio
        this.activity = activity
    }

    private var recyclerRef: WeakReference<RecyclerView>? = null
    private val handler = Handler(Looper.getMainLooper())
    private val tickRunnable = Runnable { tick() }
    /**
     * True while a tick is posted; startTicking checks it so repeated refreshes do not push back
     * the next tick.
     */
    private var tickScheduled = false

    /**
     * End time in epoch seconds per actId, filled by rebuildExpireMap; tick removes entries once
     * they pass, so each expiry reaches the finish callback once.
     */
    private val expireMap = mutableMapOf<Int, Long>() // actId -> endSeconds

    private var onCountdownFinished: (() -> Unit)? = null

    // ----------------- ViewHolders -----------------
    private class PosterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemRoot: FrameLayout = view.findViewById(com.garvaren.ui.R.id.item_root)
        val posterImage: ImageView = view.findViewById(com.garvaren.ui.R.id.iv_poster)
        val countdownText: StrokeTextView = view.findViewById(com.garvaren.ui.R.id.tv_countdown)
    }

    // RecyclerView单图
    private class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    // ----------------- Adapter 基本方法 -----------------

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerRef = WeakReference(recyclerView)
        // 首次 Attach 时，可能需要启动
        refreshTicking()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerRef = null
        stopTicking()
    }

    // type = 0 -> 倒计时海报
    // type != 0 -> 单图
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_POSTER) {
            val v = LayoutInflater.from(parent.context)
                .inflate(com.garvaren.ui.R.layout.item_activity_poster_small, parent, false)
            // Replaces the inflated layout params so each poster fills its parent.
            v.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            PosterViewHolder(v)
        } else {
            val imageView = android.widget.ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            ImageViewHolder(imageView)
        }
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items.isEmpty()) return
        // Positions run past the list length because getItemCount can be Int.MAX_VALUE; with 3
        // items, position 7 binds items[1].
        val dataIndex = position % items.size
        val entity = items[dataIndex]

        when (holder) {
            is PosterViewHolder -> bindSmallPoster(holder, entity)
            is ImageViewHolder -> bindImageHolder(holder, entity)
        }
    }



    // -----------------定时器相关-----------------
    private fun tick() {
        // Cleared first because this run consumed the posted callback; scheduleTick sets it again
        // if ticking continues.
        tickScheduled = false
        if (!isHostAttached()) { stopTicking(); return }

        val rv = recyclerRef?.get() ?: return
        // Only children currently laid out are updated, in place and without notifying the
        // adapter, so images are not reloaded every second.
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val vh = rv.getChildViewHolder(child)
            val pos = vh.bindingAdapterPosition
            if (vh is PosterViewHolder && pos != RecyclerView.NO_POSITION) {
                val logicalIdx = pos % items.size
                val entity = items[logicalIdx]
                bindCountdown(vh, entity)
            }
        }
        // For poster types 1 and 2 this listener fires once on the tick where a countdown
        // reaches zero; its entry is dropped so it does not fire again.
        val nowSec = System.currentTimeMillis() / 1000
        if (isCountdownType() && expireMap.values.removeAll { it <= nowSec }) {
            onCountdownFinished?.invoke()
        }
        // The timer stops by itself once no end time lies in the future.
        if (hasActiveCountdown()) scheduleTick()
    }


    private fun scheduleTick() {
        tickScheduled = true
        // Removing before posting keeps at most one pending tick.
        handler.removeCallbacks(tickRunnable)
        handler.postDelayed(tickRunnable, 1_000)
    }

    private fun startTicking() {
        if (tickScheduled) return
        scheduleTick()
    }

    private fun stopTicking() {
        tickScheduled = false
        handler.removeCallbacks(tickRunnable)
    }

    /**
     * Called on attach and after setData. It starts the timer only for countdown types with some
     * entry still running on an attached host, and otherwise cancels any pending tick.
     */
    private fun refreshTicking() {
        if (isCountdownType() && hasActiveCountdown() && isHostAttached()) {
            startTicking()
        } else {
            stopTicking()
        }
    }


    /**
     * Every position gets the same view type, chosen by posterType alone.
     */
    override fun getItemViewType(position: Int) =
        if (isCountdownType()) ITEM_TYPE_POSTER else ITEM_TYPE_IMAGE


    fun setData(list: List<ActivityPosterEntity>) {
        sourceList = list
        items.clear()
        items.addAll(list)
        // End times are measured from this call, so setData restarts every countdown from the
        // entity's expireRemainSec.
        rebuildExpireMap()
        notifyDataSetChanged()
        refreshTicking()
    }

    // infinite scroll length
    override fun getItemCount(): Int {
        // With two or more items the list looks endless and positions wrap by modulo; a single
        // item or an empty list is shown as is.
        return if (items.size > 1) Int.MAX_VALUE else items.size
    }

    // 50dp，有倒计时条目时再加 7dp
    fun getItemWidth(): Int {
        val base = SizeUtils.dp2px(50f)
        // Uses the source expireRemainSec, not the live remainder, so the extra width stays after
        // countdowns end until the next setData.
        val extra = if (hasCountdownItems()) SizeUtils.dp2px(7f) else 0
        return base + extra
    }


    fun setOnCountdownFinished(listener: (() -> Unit)?) {
        onCountdownFinished = listener
    }

    // ----------------- 工具类方法 -----------------
    private fun rebuildExpireMap() {
        expireMap.clear()
        val now = System.currentTimeMillis() / 1000
        items.forEach { e ->
            val remain = e.expireRemainSec
            // Entries with a null or non-positive time get no end time, so remainingSeconds
            // returns 0 for them; a repeated actId keeps the last entry's end time.
            if (remain != null && remain > 0) expireMap[e.actId] = now + remain
        }
    }

    // 加载图标并绑定倒计时
    private fun bindSmallPoster(holder: PosterViewHolder, entity: ActivityPosterEntity) {
        ImageLoader.loadImageNoFade(
            holder.itemView.context,
            entity.icon.orEmpty(),
            holder.posterImage
        )
        bindCountdown(holder, entity)
        holder.itemView.setOnClickListener { handleSmallClick(entity, it) }
    }


    private fun bindImageHolder(holder: ImageViewHolder, entity: ActivityPosterEntity) {
        ImageLoader.loadRoundedCornersImage(
            holder.itemView.context,
            entity.banner.orEmpty(),
            SizeUtils.dp2px(sizeRatio),
            holder.imageView
        )
        holder.imageView.setOnClickListener { handleBannerClick(entity, it) }
    }

    private fun handleBannerClick(entity: ActivityPosterEntity, view: View?) {
        openActivityPage(entity)
    }
    private fun handleSmallClick(entity: ActivityPosterEntity, view: View) {
        openActivityPage(entity)
    }

    private fun openActivityPage(entity: ActivityPosterEntity) {
        // The callback runs on every click, even when the entity has no link.
        onPosterClick.invoke(entity)
        entity.actUrl?.takeIf { it.isNotEmpty() }?.let { link ->
            val loginInfo = UserPrefs.loginInfo
            // Navigation is skipped when no activity is set, but the analytics event below is
            // still sent.
            activity?.let { AppNavigator.handleLink(it, loginInfo.uid.toString(), link, false) }
            // The analytics page label comes from posterType, and types without a case get the
            // fallback label.
            val type=
                when (posterType) {
                    1->{
                        "activityPoster"
                    }
                    2->{
                        "page"
                    }

                    5->{
                        "aiCompanionSearch"
                    }
                    3->{
                        "personInfo"
                    }
                    else->{
                        "待定"
                    }
                }
            EventTracker.getInstance().track(
                AnalyticsEventBuilder.create()
                    .withCategory("OpenActivityPage")
                    .withPage(type)
                    .withAction("Button")
                    .withType(EventType.Click)
                    .putParam("noteId",
                        DiaryDetailActivity.pendingItem?.noteId
                    ).build()
            )
        }
    }



    private fun bindCountdown(holder: PosterViewHolder, entity: ActivityPosterEntity) {
        val rem = remainingSeconds(entity)
        // Shown only for countdown types with a non-null source time and a positive live
        // remainder; otherwise hidden.
        val v = if (isCountdownType() && entity.expireRemainSec != null && rem > 0) View.VISIBLE else View.GONE
        holder.countdownText.visibility = v
        if (v == View.VISIBLE) {
            holder.countdownText.text = formatCountdown(rem)
            holder.countdownText.setStroke(holder.itemView.resources.getColor(R.color.white), 1f)
        }
    }

    private fun formatCountdown(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        // Hours are not wrapped at 24, so 3725 gives 01:02:05 and 100000 gives 27:46:40.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60)
    }

    // 获取当前剩余时间
    private fun remainingSeconds(entity: ActivityPosterEntity): Long {
        val end = expireMap[entity.actId] ?: return 0L
        // Goes negative after expiry, and callers compare the result against zero.
        return end - (System.currentTimeMillis() / 1000)
    }

    /**
     * Same test bindCountdown uses to show the timer, available to callers outside the adapter.
     */
    fun isCountdownActive(entity: ActivityPosterEntity): Boolean =
        isCountdownType() && entity.expireRemainSec != null && remainingSeconds(entity) > 0

    /**
     * This checks live remainders and drives the timer, while hasCountdownItems below checks only
     * the source values.
     */
    private fun hasActiveCountdown(): Boolean = isCountdownType() && items.any { remainingSeconds(it) > 0 }
    fun hasCountdownItems(): Boolean = isCountdownType() && items.any { (it.expireRemainSec ?: 0L) > 0 }

    private fun isCountdownType(): Boolean = (posterType == 1 || posterType == 2)

    // 是否在屏幕上
    private fun isHostAttached(): Boolean {
        val rv = recyclerRef?.get() ?: return false
        if (!rv.isAttachedToWindow) return false
        val ctx = rv.context
        // A non-Activity context counts as attached; an Activity that is finishing or destroyed
        // does not.
        return if (ctx is Activity) !(ctx.isFinishing || ctx.isDestroyed) else true
    }

    // 释放
    fun release() = stopTicking()
}
