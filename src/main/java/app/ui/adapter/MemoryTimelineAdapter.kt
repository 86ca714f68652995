/*
 * Shows a mixed list of MemoryItemBean entries as a vertical timeline and picks a row layout from
 * each item's memoryType. getItemViewType maps types 1–4 to themselves and any other type to 99.
 * onCreateViewHolder turns 1 into a heart-voice row, 2 into a command-note row, 3 into a gift row,
 * and everything else into the closeness row, which branches on memoryType again. Every holder
 * formats eventTime with the shared dateFormat, hides the connector line at the list ends, and
 * sends clicks to one of the public listener properties. Items enter only through replaceItems.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMemoryCommandNoteBinding
import app.binding.MemoryGiftItemBinding
import app.binding.MemoryHeartVoiceItemBinding
import app.binding.MemoryItemBinding
import app.util.AppHelper
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.MemoryItemBean
import com.garvaren.manager.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MemoryTimelineAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each listener receives the bound item and the position captured at bind time. A null
     * listener means the click does nothing.
     */
    var giftClickListener: ((MemoryItemBean, Int) -> Unit)? = null
    /**
     * Called only for memoryType 5 rows. Type 4 closeness rows share the same holder but ignore
     * clicks.
     */
    var closenessClickListener: ((MemoryItemBean, Int) -> Unit)? = null
    var heartVoiceClickListener: ((MemoryItemBean, Int) -> Unit)? = null
    var commandNoteClickListener: ((MemoryItemBean, Int) -> Unit)? = null

    /**
     * One formatter is shared by all holders. SimpleDateFormat keeps internal state, so it suits
     * single-thread use such as RecyclerView binding.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH: mm: ss", Locale.getDefault())

    /**
     * The adapter owns this list, and callers change it only through replaceItems.
     */
    private val items = mutableListOf<MemoryItemBean>()

    /**
     * With isRefresh true the list is replaced. With false, newItems are appended, so 10 items
     * plus 5 new ones give 15. notifyDataSetChanged rebinds every row, which also redraws the old
     * last row's bottom connector after an append.
     */
    fun replaceItems(newItems: List<MemoryItemBean>, isRefresh: Boolean) {
        if (isRefresh) {
            items.clear()
        }
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Types 1–4 pass through unchanged, and any other value, such as 0 or 5, becomes 99.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].memoryType) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> 99
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemBean = items[position]

        // There is no else branch because onCreateViewHolder only creates these four holder types.
        when (holder) {
            is GiftViewHolder -> holder.bind(itemBean, position)
            is ClosenessViewHolder -> holder.bind(itemBean, position)
            is HeartVoiceViewHolder -> holder.bind(itemBean, position)
            is CommandNoteViewHolder -> holder.bind(itemBean, position)
        }
    }


    /**
     * viewType 4 and viewType 99 both reach the else branch, so type 5 phone-unlock items are
     * drawn by ClosenessViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            1 -> HeartVoiceViewHolder(MemoryHeartVoiceItemBinding.inflate(inflater, parent, false))
            2 -> CommandNoteViewHolder(ItemMemoryCommandNoteBinding.inflate(inflater, parent, false))
            3 -> GiftViewHolder(MemoryGiftItemBinding.inflate(inflater, parent, false))
            else -> ClosenessViewHolder(MemoryItemBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * 礼物
     */
    @Suppress("UNCHECKED_CAST")
    inner class GiftViewHolder(private val binding: MemoryGiftItemBinding) :
        RecyclerView.ViewHolder(binding.root) {


        /**
         * A null gift leaves the text empty and the icon hidden.
         */
        fun bind(item: MemoryItemBean, position: Int) {

            // 设置日期文本
            binding.tvDate.text = dateFormat.format(item.eventTime)

            // 设置内容文本
            item.gift.apply {
                binding.tvContent.text = this?.displayText ?: ""
                // 有礼物图标时加载图标
                binding.ivBox.visibility =
                    if (this?.giftIcon?.isNotEmpty() == true) View.VISIBLE else View.GONE
                // Visibility is set on every bind, so a recycled row whose previous gift had an
                // icon hides it when this gift has none.
                if (this?.giftIcon?.isNotEmpty() == true) {
                    ImageLoader.loadImage(context, this.giftIcon, binding.ivBox)
                }
            }
            // The first and last rows hide their outer connector lines, as in the other holders.
            binding.vLineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            binding.vLineBottom.visibility =
                if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE

            // 设置点击事件
            binding.root.setOnClickListener {
                onGiftClick(this@MemoryTimelineAdapter, item, position, it)
            }
        }

        private fun onGiftClick(
            adapter: MemoryTimelineAdapter,
            item: MemoryItemBean,
            position: Int,
            it: View?
        ) {
            adapter.giftClickListener?.invoke(item, position)
        }
    }

    /**
     * 亲密度及其他类型
     */
    @Suppress("UNCHECKED_CAST")
    inner class ClosenessViewHolder(private val binding: MemoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {


        /**
         * Handles type 4 and type 99 rows. The inner when separates closeness, phone unlock and
         * any other type.
         */
        fun bind(item: MemoryItemBean, position: Int) {

            // 设置日期文本
            binding.tvDate.text = dateFormat.format(item.eventTime)

            // 设置内容文本
            when (item.memoryType) {
                4 -> {
                    item.closeness.apply {
                        binding.tvContent.text = this?.displayText ?: ""
                        val upgradeIcon = this?.upgradeIcon

                        // Only null hides the box. An empty upgradeIcon string still shows it and
                        // is passed to loadImage.
                        binding.ivBox.visibility = if (upgradeIcon == null) View.GONE else View.VISIBLE
                        if (upgradeIcon != null) {
                            ImageLoader.loadImage(context, upgradeIcon, binding.ivBox)
                        }
                    }
                }

                // Type 5 reaches this holder through viewType 99.
                5 -> {
                    item.phoneUnlock.apply {
                        binding.tvContent.text = this?.displayText ?: ""
                        binding.ivBox.visibility = View.GONE
                    }
                }

                else -> {
                    // Unknown types fall back to the item's memoryTypeName.
                    binding.tvContent.text = item.memoryTypeName ?: ""
                    binding.ivBox.visibility = View.GONE
                }
            }
            binding.vLineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            binding.vLineBottom.visibility =
                if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE

            // 设置点击事件
            binding.root.setOnClickListener {
                onClosenessClick(this@MemoryTimelineAdapter, item, position, it)
            }
        }

        private fun onClosenessClick(
            adapter: MemoryTimelineAdapter,
            item: MemoryItemBean,
            position: Int,
            it: View?
        ) {
            // Only type 5 rows forward the click. Type 4 and other types drop it.
            when (item.memoryType) {
                5 -> {
                    adapter.closenessClickListener?.invoke(item, position)
                }
            }
        }
    }

    /**
     * 心声记录
     */
    @Suppress("UNCHECKED_CAST")
    inner class HeartVoiceViewHolder(private val binding: MemoryHeartVoiceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Read once when the holder is created, before any bind changes the color, so it holds the
         * layout's own text colors.
         */
        private val defaultTextColors = binding.tvContent.textColors

        fun bind(item: MemoryItemBean, position: Int) {
            // 设置日期文本
            binding.tvDate.text = dateFormat.format(item.eventTime)
            // 设置内容文本
            val heartVoice = item.heartVoice
            if (heartVoice != null) {
                binding.tvContent.text = heartVoice.emotionLabel ?: ""
                val textColor = heartVoice.textColor
                // Restores the layout color first, so an item with no textColor does not inherit a
                // color set for an earlier item.
                binding.tvContent.setTextColor(defaultTextColors)
                // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                // such as "#12345". That is caught below, and the layout's default text color is
                // kept.
                if (!textColor.isNullOrEmpty()) {
                    try {
                        binding.tvContent.setTextColor(Color.parseColor(textColor))
                    } catch (e: Exception) {
                        // 颜色格式无效时保持默认颜色
                    }
                }

                // The lock shows for any status other than 1 or 2, matching HeartVoiceAdapter.
                if (heartVoice.status != 2 && heartVoice.status != 1) {
                    binding.ivLock.visibility = View.VISIBLE
                } else {
                    binding.ivLock.visibility = View.GONE
                }
            } else {
                // With no heartVoice, the label is cleared and the lock hidden, while the date,
                // connector lines and click handler are still set.
                binding.tvContent.text = ""
                binding.ivLock.visibility = View.GONE
            }


            binding.vLineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            binding.vLineBottom.visibility =
                if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE

            // 设置点击事件
            binding.root.setOnClickListener {
                onHeartVoiceClick(this@MemoryTimelineAdapter, item, position, it)
            }
        }

        private fun onHeartVoiceClick(
            adapter: MemoryTimelineAdapter,
            item: MemoryItemBean,
            position: Int,
            it: View?
        ) {
            adapter.heartVoiceClickListener?.invoke(item, position)
        }
    }

    /**
     * The holder for viewType 2. When commandNote is null, only the date, connector lines and
     * click handler are set.
     */
    @Suppress("UNCHECKED_CAST")
    inner class CommandNoteViewHolder(private val binding: ItemMemoryCommandNoteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MemoryItemBean, position: Int) {
            // 设置日期
            binding.tvDate.text = dateFormat.format(item.eventTime)

            // 设置内容
            item.commandNote?.apply {
                // An empty string replaces a null content value. tvTimeAgo gets a relative
                // description of the same eventTime that tvDate shows in absolute form.
                binding.tvContent.text = this.content ?: ""
                // 设置相对时间描述
                binding.tvTimeAgo.text =
                    AppHelper.formatRelativeTime(Date(item.eventTime))


                // 根据 panelIcon 是否存在来决定显示方式
                if (this.panelIcon != null) {
                    // 有 panelIcon：显示标签图，隐藏标题和图标
                    binding.ivLabel.visibility = View.VISIBLE
                    binding.tvTitle.visibility = View.GONE
                    binding.ivIcon.visibility = View.GONE
                    // 使用 ImageLoader.loadImageWithHeight 加载图片并指定高度
                    ImageLoader.loadImageWithHeight(
                        context,
                        this.panelIcon,
                        binding.ivLabel,
                        SizeUtils.dp2px(25f)
                    )
                } else {
                    // 没有 panelIcon：隐藏标签图，显示标题和图标
                    binding.ivLabel.visibility = View.GONE
                    binding.tvTitle.visibility = View.VISIBLE
                    binding.ivIcon.visibility = View.VISIBLE
                    // 使用 ImageLoader.loadImage 加载图标
                    ImageLoader.loadImage(
                        context,
                        this.icon,
                        binding.ivIcon
                    )
                    // A null name shows as empty text.
                    binding.tvTitle.text = this.name ?: ""
                }
            }

            // 处理连接线显示
            binding.vLineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            binding.vLineBottom.visibility =
                if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE

            // 设置点击事件
            binding.root.setOnClickListener {
                // The click handler is re-attached on every bind, so it always refers to the item
                // currently shown.
                onCommandNoteClick(this@MemoryTimelineAdapter, item, position, it)
            }
        }

        private fun onCommandNoteClick(
            adapter: MemoryTimelineAdapter,
            item: MemoryItemBean,
            position: Int,
            it: View?
        ) {
            adapter.commandNoteClickListener?.invoke(item, position)
        }

    }

    companion object


}
