/*
 * Shows a vertical timeline of memory entries held in a private list that only updateItems
 * changes. getItemViewType maps memoryType 1–4 to view types 1–4 and anything else to 99.
 * onCreateViewHolder builds the heart voice, note or gift holder for types 1–3, and the shared
 * status holder for every other type. onBindViewHolder hands each item to its holder by class.
 * Each holder writes the formatted event time and hides the connector line above the first row and
 * below the last. It also routes row clicks to one of four nullable listener fields, which are
 * read at click time.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MemoryGiftItemBinding
import app.binding.MemoryHeartVoiceItemBinding
import app.binding.MemoryItemBinding
import app.binding.MemoryNoteItemBinding
import com.garvaren.domain.resp.MemoryItemBean
import com.garvaren.manager.ImageLoader
import app.util.AppHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * context is used both to inflate rows and to load images into them.
 */
class MemoryListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items in display order; the index here is the adapter position passed to the holders and
     * listeners.
     */
    private val items = mutableListOf<MemoryItemBean>()
    
    // 日期格式化
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH: mm: ss", Locale.getDefault())
    
    // 事件回调
    var heartVoiceClickListener: ((MemoryItemBean, Int) -> Unit)? = null
    /**
     * Despite its name, commandClickListener is invoked by gift rows (type 3), and
     * giftClickListener by command note rows (type 2).
     */
    var commandClickListener: ((MemoryItemBean, Int) -> Unit)? = null
    var giftClickListener: ((MemoryItemBean, Int) -> Unit)? = null
    /**
     * Fires only for status rows whose memoryType is 5.
     */
    var phoneUnlockClickListener: ((MemoryItemBean, Int) -> Unit)? = null
    
    /**
     * Example: memoryType 5, or any value outside 1–4, gives 99, which onCreateViewHolder turns
     * into a StatusViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item.memoryType) {
            1 -> 1 // heart_voice (心语)
            2 -> 2 // command_note (落纸)
            3 -> 3 // gift (礼物)
            4 -> 4 // closeness (亲密度)
            else -> 99 // unknown
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Types 4 and 99 both reach the else branch and share the MemoryItemBinding layout.
        return when (viewType) {
            1 -> { // heart_voice
                val binding = MemoryHeartVoiceItemBinding.inflate(inflater, parent, false)
                HeartVoiceViewHolder(binding)
            }
            2 -> { // command_note
                val binding = MemoryNoteItemBinding.inflate(inflater, parent, false)
                CommandNoteViewHolder(binding)
            }
            3 -> { // gift
                val binding = MemoryGiftItemBinding.inflate(inflater, parent, false)
                GiftViewHolder(binding)
            }
            else -> { // closeness & phone_unlock -> StatusViewHolder
                val binding = MemoryItemBinding.inflate(inflater, parent, false)
                StatusViewHolder(binding)
            }
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Each holder class is created for exactly one view type branch, so exactly one case here
        // matches.
        when (holder) {
            is HeartVoiceViewHolder -> holder.bind(item, position)
            is CommandNoteViewHolder -> holder.bind(item, position)
            is GiftViewHolder -> holder.bind(item, position)
            is StatusViewHolder -> holder.bind(item, position)
        }
    }
    
    override fun getItemCount(): Int = items.size
    
    /**
     * clear = true replaces the list, and false appends to it. Everything is redrawn because
     * appending changes which row is last, and that row's bottom line must become visible again.
     */
    fun updateItems(list: List<MemoryItemBean>, clear: Boolean) {
        if (clear) {
            items.clear()
        }
        items.addAll(list)
        notifyDataSetChanged()
    }
    
    // 心语 ViewHolder
    inner class HeartVoiceViewHolder(private val binding: MemoryHeartVoiceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured when the holder is created, before any bind changes it, so every bind can
         * restore the layout's own color.
         */
        private val defaultTextColor = binding.tvContent.textColors
        fun bind(item: MemoryItemBean, position: Int) {
            binding.tvDate.text = dateFormat.format(item.eventTime)
            
            val data = item.heartVoice
            // Resets the color first, so a recycled row never keeps a color parsed for a previous
            // item.
            binding.tvContent.setTextColor(defaultTextColor)
            if (data != null) {
                // A null emotion label shows as empty text.
                binding.tvContent.text = data.emotionLabel ?: ""
                
                // 设置颜色（如果存在）
                if (!data.textColor.isNullOrEmpty()) {
                    // parseColor throws on strings it cannot read, and the view then keeps the
                    // default color.
                    try {
                        binding.tvContent.setTextColor(Color.parseColor(data.textColor))
                    } catch (e: Exception) {
                        // color parse failure
                    }
                }
                
                // 设置图标显示
                if (data.status == 2 || data.status == 1) {
                    // Status 1 or 2 hides the lock icon. Any other status, such as 0, shows it.
                    binding.ivLock.visibility = View.GONE
                } else {
                    binding.ivLock.visibility = View.VISIBLE
                }
            } else {
                binding.tvContent.text = ""
                binding.ivLock.visibility = View.GONE
            }
            
            // 竖线控制
            binding.vLineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            // Example with 3 items: position 0 hides the top line and position 2 hides the bottom
            // one. A single item hides both.
            binding.vLineBottom.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
            
            binding.root.setOnClickListener {
                // The listener is read when the click happens, so one assigned after binding still
                // receives it.
                heartVoiceClickListener?.invoke(item, position)
            }
        }
    }
    
    // 落纸 ViewHolder
    inner class CommandNoteViewHolder(private val binding: MemoryNoteItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MemoryItemBean, position: Int) {
            // eventTime is epoch milliseconds, the same value wrapped in Date below.
            // SimpleDateFormat.format accepts it as a Number.
            binding.tvDate.text = dateFormat.format(item.eventTime)
            
            val data = item.commandNote
            if (data != null) {
                binding.tvTitle.text = data.name ?: ""
                binding.tvContent.text = data.content ?: ""
                
                // 加载图标 使用 ImageLoader
                ImageLoader.loadImage(context, data.icon, binding.ivIcon)
                
                // 设置时间标签
                binding.tvTimeAgo.text = AppHelper.formatRelativeTime(Date(item.eventTime))
            } else {
                binding.tvTitle.text = ""
                binding.tvContent.text = ""
                // Clears the icon so a recycled row does not show the previous item's image.
                binding.ivIcon.setImageDrawable(null)
                binding.tvTimeAgo.text = ""
            }
            
            binding.vLineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            binding.vLineBottom.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
            
            binding.root.setOnClickListener {
                // Note rows report clicks through giftClickListener.
                giftClickListener?.invoke(item, position) // command_note中使用giftClickListener
            }
        }
    }
    
    // 礼物 ViewHolder
    inner class GiftViewHolder(private val binding: MemoryGiftItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MemoryItemBean, position: Int) {
            binding.tvDate.text = dateFormat.format(item.eventTime)
            
            val data = item.gift
            if (data != null) {
                // A null displayText shows as empty text.
                binding.tvContent.text = data.displayText ?: ""
                
                // 图标加载使用 ImageLoader
                val iconUrl = data.giftIcon
                // The icon is loaded only for a non-empty URL. Otherwise the view is
                // cleared.
                if (!iconUrl.isNullOrEmpty()) {
                    ImageLoader.loadImage(context, data.giftIcon, binding.ivBox)
                } else {
                    // An empty or null icon URL clears the image instead of loading.
                    binding.ivBox.setImageDrawable(null)
                }
            } else {
                binding.tvContent.text = ""
                binding.ivBox.setImageDrawable(null)
            }
            
            binding.vLineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            binding.vLineBottom.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
            
            binding.root.setOnClickListener {
                // Gift rows report clicks through commandClickListener.
                commandClickListener?.invoke(item, position) // gift中使用commandClickListener
            }
        }
    }
    
    // 通用状态 ViewHolder (亲密度 & 接听电话)
    inner class StatusViewHolder(private val binding: MemoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MemoryItemBean, position: Int) {
            binding.tvDate.text = dateFormat.format(item.eventTime)
            
            // 根据 memoryType 设置状态文本
            if (item.memoryType == 4) {
                // Type 4 shows the closeness text and type 5 the phone unlock text. Any other type
                // reaching this holder shows memoryTypeName.
                binding.tvContent.text = item.closeness?.displayText ?: ""
            } else if (item.memoryType == 5) {
                binding.tvContent.text = item.phoneUnlock?.displayText ?: ""
            } else {
                binding.tvContent.text = item.memoryTypeName ?: ""
            }
            
            binding.vLineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            binding.vLineBottom.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
            
            // 绑定整行点击事件
            binding.root.setOnClickListener {
                // The row is clickable for every type, but only type 5 reaches a listener. Clicks
                // on type 4 and unknown types do nothing.
                if (item.memoryType == 5) { // phone_unlock
                    phoneUnlockClickListener?.invoke(item, position)
                }
            }
        }
    }
}
