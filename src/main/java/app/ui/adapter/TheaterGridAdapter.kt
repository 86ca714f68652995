/*
 * Shows novel cards in a grid, each with a name and a cover that is cropped to fill and given 10dp
 * rounded corners. Lists are passed in through ListAdapter's submitList, which diffs them against
 * the current list using GridItemDiffCallback. Rows are matched by name, and a matched row is
 * rebound only when its old and new items are not equal.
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
import com.garvaren.domain.bean.GridItemData
import com.garvaren.ui.R

/**
 * 剧场小说广场网格布局适配器
 * 用于展示小说卡片列表
 */
class TheaterGridAdapter :
    ListAdapter<GridItemData, TheaterGridAdapter.GridViewHolder>(GridItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_theater_grid_item, parent, false)
        return GridViewHolder(view)

    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * 网格项ViewHolder
     */
    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverView: ImageView = itemView.findViewById(R.id.gridImage)
        private val titleView: TextView = itemView.findViewById(R.id.gridTitle)
        /**
         * This view is looked up here but never set by bind.
         */
        private val vipView: View = itemView.findViewById(R.id.vAi)

        /**
         * CenterCrop runs before RoundedCorners, so the corners are cut on the already-cropped
         * bitmap. The 10dp radius is converted to pixels for the device density.
         */
        fun bind(item: GridItemData) {
            // 使用Glide加载封面（带圆角）
            Glide.with(itemView.context)
                .load(item.cover)
                .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(SizeUtils.dp2px(10f)))))
                .into(coverView)
            
            // 设置标题
            titleView.text = item.name
        }
    }

    /**
     * DiffUtil回调
     */
    class GridItemDiffCallback : DiffUtil.ItemCallback<GridItemData>() {
        /**
         * Identity is the name alone, so two items with the same name count as one row. A renamed
         * item shows up as a removal plus an insertion rather than as a change.
         */
        override fun areItemsTheSame(oldItem: GridItemData, newItem: GridItemData): Boolean {
            // 比较名称是否相同
            return oldItem.name == newItem.name
        }

        /**
         * Uses GridItemData's equals. When the names match but this check fails, the row is
         * rebound with the new item.
         */
        override fun areContentsTheSame(oldItem: GridItemData, newItem: GridItemData): Boolean {
            // 使用对象相等性比较
            return oldItem == newItem
        }
    }
}
