/*
 * Binds VIP product cards showing the price, an optional struck-through original price, a tag, a
 * per-day price and a limited-time countdown, and tracks one selected position. A main-looper
 * Handler reposts tickRunnable every second while any item's end time is still ahead and the
 * attached RecyclerView is in a window with a live activity. Each tick rewrites only the countdown
 * text of visible holders rather than rebinding them. onAttachedToRecyclerView stores the list and
 * starts ticking; setProducts stops, swaps the items and re-evaluates; onDetachedFromRecyclerView
 * or release stops ticking and drops the list.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.VipCardItemBinding
import app.richtext.HtmlTextFormatter
import com.garvaren.domain.resp.VipMallProduct
import com.garvaren.ui.R
import java.text.DecimalFormat
import java.util.Locale

class VipProductAdapter(context: Context):BaseBindingAdapter<VipMallProduct,VipCardItemBinding>(context){

    private var selectedIndex = 0
    /**
     * Passed to getProductId when reading the selected product's id; stays 2 until setProductType
     * changes it.
     */
    private var productType = 2
    private var onSelectListener: ((VipMallProduct, Int) -> Unit)? = null

    private var recyclerView: RecyclerView? = null
    /**
     * True while a tick is pending on handler, so ensureTicking posts no second one.
     */
    private var tickerRunning = false
    private val handler = Handler(Looper.getMainLooper())
    private val tickRunnable = Runnable { tickCountdowns() }

    private fun remainingMillis(countdownEndAt: Long?): Long {
        // Null or 0 means no countdown and returns 0. An end time in the past returns a negative
        // value, which callers treat as expired.
        val target = countdownEndAt ?: 0L
        if (target == 0L) return 0L
        return target - System.currentTimeMillis()
    }

    private fun anyCountingDown(): Boolean {
        return getItems().any { remainingMillis(it.countdownEndAt) > 0L }
    }

    private fun isAttached(): Boolean {
        val rv = recyclerView ?: return false
        if (!rv.isAttachedToWindow) return false
        // A context that is not an Activity counts as attached once the list is in a window.
        val activity = rv.context as? Activity ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }

    private fun tickCountdowns() {
        // Cleared first because this run has used up the pending post; startTicking below sets it
        // again.
        tickerRunning = false
        if (!isAttached()) {
            stopTicking()
            return
        }
        val rv = recyclerView ?: return
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            // Walks only the child views on screen and skips holders that are detached or have no
            // adapter position.
            val holder = rv.getChildViewHolder(child) as? BaseBindingAdapter.BindingViewHolder<*>
            if (holder == null || !holder.binding.root.isAttachedToWindow) continue
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) continue
            val item = getItem(position) ?: continue
            updateCountdown(holder.binding as VipCardItemBinding, item.countdownEndAt)
        }
        if (anyCountingDown()) {
            startTicking()
        }
    }

    private fun startTicking() {
        tickerRunning = true
        // Removing first keeps at most one tick pending.
        handler.removeCallbacks(tickRunnable)
        handler.postDelayed(tickRunnable, 1000)
    }

    private fun ensureTicking() {
        // bindItem calls refreshTicker on every bind, so reposting each time would keep pushing
        // the one-second tick back while the list scrolls.
        if (tickerRunning) return
        startTicking()
    }

    private fun stopTicking() {
        tickerRunning = false
        handler.removeCallbacks(tickRunnable)
    }

    fun getSelectedProduct(): VipMallProduct? = getItem(selectedIndex)

    /**
     * Returns 0 when no product sits at selectedIndex.
     */
    fun getSelectedProductId(): Int = getSelectedProduct()?.getProductId(productType) ?: 0

    fun release() {
        stopTicking()
        recyclerView = null
    }

    fun setOnSelectListener(listener: ((VipMallProduct, Int) -> Unit)?) {
        onSelectListener = listener
    }

    fun setProductType(type: Int) {
        productType = type
    }

    fun setSelectedIndex(index: Int) {
        val oldIndex = selectedIndex
        selectedIndex = index
        // Both rows rebind, so the old row loses the selected styling and the new row gains it.
        notifyItemChanged(oldIndex)
        notifyItemChanged(selectedIndex)
    }

    fun setProducts(products: List<VipMallProduct>?) {
        // Cancels any pending tick. refreshTicker then decides from the new items whether to start
        // again.
        stopTicking()
        setItems(products)
        refreshTicker()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        refreshTicker()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Stops ticking and clears the stored list before the base class detaches.
        release()
        super.onDetachedFromRecyclerView(recyclerView)
    }


    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VipCardItemBinding {
        return VipCardItemBinding.inflate(inflater, parent, false)
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(binding: VipCardItemBinding, item: VipMallProduct, position: Int) {
        val context = binding.root.context

        binding.tvTitle.text = item.name ?: ""

        // money is in hundredths, so 1990 shows as 19.9 and 2000 as 20, since "0.##" drops
        // trailing zeros.
        val price = item.money / 100.0
        val priceText = DecimalFormat("0.##").format(price)
        val moneyText = SpannableStringBuilder().apply {
            HtmlTextFormatter.appendColoredText(this, "¥", ContextCompat.getColor(context, R.color.color_FF9F5A), 14f, false)
            HtmlTextFormatter.appendColoredText(this, priceText, ContextCompat.getColor(context, R.color.color_FF9F5A), 22f, false)
        }
        binding.tvMoney.text = moneyText

        if (item.originalPrice > 0) {
            binding.tvOriginalPrice.text = "¥" + (item.originalPrice / 100)
            binding.tvOriginalPrice.paint.flags = android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvOriginalPrice.visibility = View.VISIBLE
        } else {
            binding.tvOriginalPrice.visibility = View.GONE
        }

        updateCountdown(binding, item.countdownEndAt)
        refreshTicker()

        // recommendFlag 1 takes priority and shows the fixed label. Otherwise a non-empty
        // discountTagText shows on the same background, and with neither the tag is hidden and
        // emptied.
        if (item.recommendFlag == 1) {
            binding.tvRecommend.visibility = View.VISIBLE
            binding.tvRecommend.text = "推荐"
            binding.tvRecommend.setBackgroundResource(R.drawable.charge_vip_recommend2)
        } else {
            val tagText = item.discountTagText
            if (!tagText.isNullOrEmpty()) {
                binding.tvRecommend.visibility = View.VISIBLE
                binding.tvRecommend.text = tagText
                binding.tvRecommend.setBackgroundResource(R.drawable.charge_vip_recommend2)
            } else {
                binding.tvRecommend.visibility = View.GONE
                binding.tvRecommend.text = ""
            }
        }

        val active = position == selectedIndex
        // The per-day label's selected state follows the card's.
        binding.tvSingleDay.isSelected = active

        if (active) {
            binding.clCardBg.setBackgroundResource(R.drawable.bg_vip_item_selected)
            binding.tvTitle.setTextColor(Color.WHITE)
            binding.tvOriginalPrice.setTextColor(Color.WHITE)
        } else {
            binding.clCardBg.setBackgroundResource(R.drawable.bg_vip_item_unselected)
            binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_292A3B))
            binding.tvOriginalPrice.setTextColor(ContextCompat.getColor(context, R.color.color_292A3B))
        }

        val dailyPriceText = item.dailyPriceText
        // dailyPriceText comes first. Otherwise the price is spread over effectiveDays, so 3000
        // over 30 days gives 1.00. With zero days the label is hidden, which also skips the
        // division.
        if (!dailyPriceText.isNullOrEmpty()) {
            binding.tvSingleDay.visibility = View.VISIBLE
            binding.tvSingleDay.text = dailyPriceText
        } else if (item.effectiveDays > 0) {
            val effectivePrice = item.money / 100.0 / item.effectiveDays
            binding.tvSingleDay.visibility = View.VISIBLE
            binding.tvSingleDay.text = context.getString(
                R.string.str_vip_price_per_day,
                DecimalFormat("0.00").format(effectivePrice)
            )
        } else {
            binding.tvSingleDay.visibility = View.GONE
        }

        binding.root.setOnClickListener {
            // Repeats the steps of setSelectedIndex with the position captured at bind time, then
            // informs the listener.
            if (position != RecyclerView.NO_POSITION) {
                val oldIndex = selectedIndex
                selectedIndex = position
                notifyItemChanged(oldIndex)
                notifyItemChanged(selectedIndex)
                onSelectListener?.invoke(item, position)
            }
        }
    }



    private fun updateCountdown(binding: VipCardItemBinding, countdownEndAt: Long?) {
        val remaining = remainingMillis(countdownEndAt)
        if (remaining > 0L) {
            binding.tvLimitTime.visibility = View.VISIBLE
            binding.tvLimitTime.text = formatCountdown(remaining)
        } else {
            binding.tvLimitTime.visibility = View.GONE
        }
    }

    private fun refreshTicker() {
        if (anyCountingDown() && isAttached()) {
            ensureTicking()
        } else {
            stopTicking()
        }
    }

    private fun formatCountdown(millis: Long): String {
        val totalSeconds = millis / 1000
        // Hours are not capped at 24. 3,725,000 ms is 3725 s and shows 01:02:05, while 90,000,000
        // ms shows 25:00:00.
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
    }
}
