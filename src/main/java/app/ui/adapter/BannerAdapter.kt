/*
 * Lists banner images through ListAdapter, which diffs each submitted list off the main thread and
 * updates only the rows that changed. Each row inflates the banner item layout and loads
 * info.image with Glide, center-cropped and then rounded to a 15dp corner radius.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garvaren.domain.bean.BannerInfo
import com.garvaren.ui.R

class BannerAdapter : ListAdapter<BannerInfo, BannerAdapter.BannerViewHolder>(BannerDiffCallback()) {

    class BannerDiffCallback : DiffUtil.ItemCallback<BannerInfo>() {
        /**
         * Both checks compare with ==, so an item not equal to any old entry counts as a different
         * item, removed and inserted rather than changed in place.
         */
        override fun areItemsTheSame(oldItem: BannerInfo, newItem: BannerInfo): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: BannerInfo, newItem: BannerInfo): Boolean =
            oldItem == newItem
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bannerImage: ImageView = itemView.findViewById(R.id.bannerImage)

        fun bindBanner(info: BannerInfo) {
            Glide.with(itemView.context)
                .load(info.image)
                .apply(
                    RequestOptions.bitmapTransform(
                        com.bumptech.glide.load.MultiTransformation(
                            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            com.bumptech.glide.load.resource.bitmap.RoundedCorners(SizeUtils.dp2px(15f))
                        )
                    )
                )
                .into(bannerImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_theater_banner_item, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerAdapter.BannerViewHolder, position: Int) {
        holder.bindBanner(getItem(position))
    }

}
