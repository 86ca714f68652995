/*
 * Shows horizontal items as rounded images with titles. It uses ListAdapter, so each submitted
 * list is compared with the current one and only the changed rows are updated.
 * HorizontalItemDiffCallback decides which rows are the same item and which have changed. Each
 * holder loads the avatar with Glide and sets the name.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garvaren.domain.bean.HorizontalItem
import com.garvaren.ui.R

class TheaterHorizontalAdapter : androidx.recyclerview.widget.ListAdapter<HorizontalItem, TheaterHorizontalAdapter.HorizontalViewHolder>(HorizontalItemDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_theater_horizontal_item, parent, false)
        return HorizontalViewHolder(v)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        getItem(position).let {
            holder.bind(it)
        }
    }

    class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image = itemView.findViewById<ImageView>(R.id.horizontalImage)
        private val title = itemView.findViewById<TextView>(R.id.horizontalTitle)
        fun bind(item: HorizontalItem) {
            // The image is center-cropped first, then its corners are rounded by 10dp converted to
            // pixels.
            Glide.with(itemView.context).load(item.avatar).apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(com.blankj.utilcode.util.SizeUtils.dp2px(10f)))))
                .into(image)
            title.text = item.name
        }
    }

    class HorizontalItemDiffCallback : DiffUtil.ItemCallback<HorizontalItem>() {

        override fun areItemsTheSame(oldItem: HorizontalItem, newItem: HorizontalItem): Boolean {
            // Items are matched by name alone, so two items with the same name are treated as the
            // same row.
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: HorizontalItem, newItem: HorizontalItem): Boolean {
            // Uses HorizontalItem's equals; a difference it reports rebinds the row.
            return oldItem == newItem
        }
    }
}
