/*
 * Binds diary entries to cards showing a cover image sized from the screen width, the text with
 * inline image tags removed, the author, and a weekday-and-date line.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DiaryItemBinding
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.garvaren.domain.resp.DiaryListItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DiaryListAdapter(context: Context) : BaseBindingAdapter<DiaryListItem, DiaryItemBinding>(context) {

    private val horizontalPaddingDp = 30f
    private val imageRadiusDp = 15f

    /**
     * Screen width in pixels, read at construction and read again on each createBinding from the
     * parent's context.
     */
    private var screenWidth = 0

    init {
        readScreenWidth(context)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): DiaryItemBinding {
        readScreenWidth(parent.context)
        return DiaryItemBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: DiaryItemBinding, item: DiaryListItem, position: Int) {
        applyImageSize(binding, item)
        binding.tvContent.text = stripImageTags(item.content)
        binding.tvAuthor.text = item.agentName
        binding.tvDate.text = formatDate(item.createDate)
    }

    private fun applyImageSize(binding: DiaryItemBinding, item: DiaryListItem) {
        val width = screenWidth - SizeUtils.dp2px(horizontalPaddingDp)
        // Keeps a 345:295 shape. At 1080 px and 3x density, the width is 1080 − 90 = 990 and the
        // height is 990 × 295 / 345 = 846 after integer division.
        val height = width * 295 / 345

        binding.ivIcon.layoutParams = binding.ivIcon.layoutParams.apply {
            this.width = width
            this.height = height
        }

        // Glide center-crops the image, then rounds its corners to 15 dp, at exactly the size just
        // set on the view.
        Glide.with(context)
            .load(item.image)
            .transform(
                com.bumptech.glide.load.MultiTransformation(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    unnamed.RoundCornerTransformation(SizeUtils.dp2px(imageRadiusDp), SizeUtils.dp2px(imageRadiusDp))
                )
            )
            .override(width, height)
            .into(binding.ivIcon)
    }

    private fun stripImageTags(html: String): String {
        // Removes only tags that start with "<img" followed by whitespace; all other markup stays.
        return if (html.isEmpty()) html
        else html.replace(Regex("<img\\s+[^>]*>"), "")
    }

    private fun formatDate(timestamp: Long): String {
        val date = Date(timestamp)
        // Reads the value as epoch milliseconds and prints the full weekday name, then the month
        // and day, in the Chinese locale.
        return SimpleDateFormat("EEEE，M月d日", Locale.CHINA).format(date)
    }

    private fun readScreenWidth(context: Context) {
        screenWidth = context.resources.displayMetrics.widthPixels
    }
}
