/*
 * Shows grid items as a cover image with a title, driven by lists submitted to ListAdapter.
 * ListAdapter diffs each new list with GridItemDiffCallback and rebinds only the changed rows.
 * Each row binds through GridViewHolder.bind, which loads the cover center-cropped and then
 * rounded by 10 dp, so the corners follow the cropped bounds.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garvaren.domain.bean.GridItemData
import com.garvaren.ui.R
import com.bumptech.glide.load.MultiTransformation

class ThemeGridAdapter : ListAdapter<GridItemData, ThemeGridAdapter.GridViewHolder>(GridItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_theater_grid_item, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // getItem reads from the most recently submitted list, not from a copy this class keeps.
        val item = getItem(position)
        holder.bind(item)
    }

    // --- ViewHolder: 负责持有视图并绑定数据 ---
    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 持有的视图属性
        private val imageView: ImageView = itemView.findViewById(R.id.gridImage)
        private val titleView: TextView = itemView.findViewById(R.id.gridTitle)
        private val aiView: View = itemView.findViewById(R.id.vAi)

        // 绑定数据的方法
        fun bind(item: GridItemData) {
            // model设置封面
            Glide.with(itemView.context)
                .load(item.cover)
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(SizeUtils.dp2px(10.0f)))))
                .into(imageView)
            // 标题
            titleView.text = item.name
        }
    }

    // --- DiffUtil: 高效刷新 RecyclerView ---
    class GridItemDiffCallback : DiffUtil.ItemCallback<GridItemData>() {
        /**
         * Two items sharing a name are treated as the same row across updates.
         */
        override fun areItemsTheSame(oldItem: GridItemData, newItem: GridItemData): Boolean {
            // 通常比较唯一ID，这里使用 name 作为示例
            return oldItem.name == newItem.name
        }

        /**
         * Only for rows already matched by name. A false result rebinds the row in place, with no
         * remove or insert.
         */
        override fun areContentsTheSame(oldItem: GridItemData, newItem: GridItemData): Boolean {
            // 比较内容是否变化，data class的 equals() 会自动生成
            return oldItem == newItem
        }
    }

}
