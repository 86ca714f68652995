/*
 * Shows HorizontalItem entries as poster-and-title cards in a RecyclerView. Lists handed to
 * submitList are diffed by DiffCallback, and only changed rows are rebound. onCreateViewHolder
 * inflates the card layout, and HorizontalViewHolder caches its two views. onBindViewHolder then
 * passes each item to bind, which loads the poster with Glide and sets the title.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garvaren.domain.bean.HorizontalItem
import com.garvaren.ui.R

class HorizontalAdapter() : ListAdapter<HorizontalItem, HorizontalAdapter.HorizontalViewHolder>(HorizontalAdapter.DiffCallback()) {

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        // getItem reads from the list most recently given to submitList.
        holder.bind(getItem(position)) // 绑定数据到 ViewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_theater_horizontal_item, parent, false)
        return HorizontalViewHolder(view)
    }


    // DiffUtil 回调类，用于高效更新数据集
    class DiffCallback : DiffUtil.ItemCallback<HorizontalItem>() {
        /**
         * Called only for pairs already matched by areItemsTheSame; relies on HorizontalItem's
         * equals.
         */
        override fun areContentsTheSame(oldItem: HorizontalItem, newItem: HorizontalItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Name is the identity key, so two items sharing a name are treated as the same row.
         */
        override fun areItemsTheSame(oldItem: HorizontalItem, newItem: HorizontalItem): Boolean {
            return oldItem.name == newItem.name
        }
    }

    class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder and reused on every rebind.
         */
        private val posterView: ImageView = itemView.findViewById<ImageView>(R.id.horizontalImage)
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.horizontalTitle)

        /**
         * CenterCrop runs before RoundedCorners, so corners are cut from the cropped bitmap; 10dp
         * becomes 30px at density 3.
         */
        fun bind(item: HorizontalItem) {
            // 使用 Glide 加载图片

            Glide.with(itemView.getContext()).load(item.avatar)
                .apply(
                    RequestOptions.bitmapTransform(
                        com.bumptech.glide.load.MultiTransformation(
                            com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                                SizeUtils.dp2px(10f)
                            )
                        )
                    )
                )
                .into(posterView)

            titleView.setText(item.name) // 设置标题
        }
    }
}
