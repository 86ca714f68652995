/*
 * Binds each HeartVoiceBean into a timeline row showing its formatted end date, its emotion label
 * in an optional per-item color, a lock icon and connector lines. createBinding records the
 * content text colors of the first row it inflates. bindItem restores those colors before applying
 * a parsed per-item color, so a recycled row does not keep an earlier item's color.
 */
package app.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.HeartVoiceItemBinding
import com.garvaren.domain.resp.HeartVoiceBean
import java.text.SimpleDateFormat
import java.util.Locale

class HeartVoiceAdapter(context: Context) :
    BaseBindingAdapter<HeartVoiceBean, HeartVoiceItemBinding>(context) {
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH: mm: ss", Locale.getDefault())
    private var defaultContentColors: ColorStateList? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): HeartVoiceItemBinding {
        val binding = HeartVoiceItemBinding.inflate(inflater, parent, false)
        if (defaultContentColors == null) defaultContentColors = binding.tvContent.textColors
        return binding
    }

    override fun bindItem(binding: HeartVoiceItemBinding, item: HeartVoiceBean, position: Int) {
        // 设置日期文本
        binding.tvDate.text = dateFormat.format(item.chatRecordEndDate)
        // 设置内容文本
        binding.tvContent.text = item.emotionLabel?:""
        val textColor = item.textColor
        defaultContentColors?.let { binding.tvContent.setTextColor(it) }
        if (!textColor.isNullOrEmpty()) {
            try {
                binding.tvContent.setTextColor(Color.parseColor(textColor))
            } catch (e: Exception) {
                // 颜色格式无效时保持默认颜色
            }
        }

        // Status 1 or 2 hides the lock, and any other value, such as 0 or 3, shows it.
        if (item.status == 2 || item.status == 1) {
            binding.ivLock.visibility = View.GONE
        } else {
            binding.ivLock.visibility = View.VISIBLE
        }


        // The first row hides its top line and the last row hides its bottom line, so a
        // single-item list hides both. INVISIBLE keeps the line's space in the layout, so the rows
        // stay aligned.
        binding.vLineTop.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        binding.vLineBottom.visibility =
            if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
    }

}
