/*
 * Renders CompanionDollItem cells whose look depends on status and starLevel, and tracks one
 * selected cell. bindItem fills the data binding and loads the preview image. It then sets the
 * badge through updateStatusBadge and the caption or star row through updateStatus, which calls
 * setStars for any status other than 0 and 1. A tap moves the selection, refreshes the old and new
 * cells, and then calls the base class's item listener.
 */
package app.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.binding.CollectHouseDollBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.CompanionDollItem
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class CompanionDollAdapter(context: Context) : BaseBindingAdapter<CompanionDollItem, CollectHouseDollBinding>(context) {
    /**
     * Adapter position of the selected cell, or -1 when none is selected; only row taps change it.
     */
    private var selectedPosition: Int = -1

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CollectHouseDollBinding {
        return CollectHouseDollBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: CollectHouseDollBinding, item: CompanionDollItem, position: Int) {
        binding.bindItem(item)
        binding.executePendingBindings()
        val iconUrl = item.previewImageUrl()
        // A null or empty preview URL clears the image, so a recycled view does not keep the
        // previous item's picture.
        if (iconUrl.isNullOrEmpty()) {
            binding.imageOne.setImageDrawable(null)
        } else {
            ImageLoader.loadImageNoFade(context, iconUrl, binding.imageOne)
        }
        // Status 0 dims the icon to 45% opacity; every other status shows it at full opacity.
        binding.imageOne.alpha = if (item.status == 0) 0.45f else 1f
        binding.ivItemSelect.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE

        updateStatusBadge(binding, item)
        updateStatus(binding, item)

        binding.root.setOnClickListener {
            // The position here is the one captured at bind time. Only the old and new selected
            // cells are rebound, and the old one is skipped when it is -1. Tapping the cell that
            // is already selected notifies the same position twice.
            val oldPos = selectedPosition
            selectedPosition = position
            if (oldPos >= 0) {
                notifyItemChanged(oldPos)
            }
            notifyItemChanged(position)
            getOnItemClickListener()?.invoke(item, position)
        }
    }

    private fun updateStatus(binding: CollectHouseDollBinding, item: CompanionDollItem) {
        when (item.status) {
            0 -> {
                binding.tvSubStatus.visibility = View.VISIBLE
                binding.tvSubStatus.text = context.getString(R.string.collect_house_status_not_obtained)
                binding.llStars.visibility = View.GONE
                // Drops star views left over from an earlier bind of this recycled view.
                binding.llStars.removeAllViews()
            }

            1 -> {
                binding.tvSubStatus.visibility = View.VISIBLE
                binding.tvSubStatus.text = context.getString(R.string.collect_house_status_not_active)
                binding.llStars.visibility = View.GONE
                binding.llStars.removeAllViews()
            }

            else -> {
                binding.tvSubStatus.visibility = View.GONE
                binding.llStars.visibility = View.VISIBLE
                setStars(binding, item)
            }
        }
    }

    private fun setStars(binding: CollectHouseDollBinding, item: CompanionDollItem) {
        // Clearing first stops each rebind from adding five more stars.
        binding.llStars.removeAllViews()
        val starWidthDp = 19.04f
        val starHeightDp = 18.14f
        val starWidthPx = SizeUtils.dp2px(starWidthDp)
        val starHeightPx = SizeUtils.dp2px(starHeightDp)
        // Out-of-range levels are clamped. For example, starLevel 3 fills stars 1 to 3 and leaves
        // 4 and 5 empty, 7 fills all five, and -2 fills none; five views are always added.
        val level = item.starLevel.coerceIn(0, 5)
        for (index in 1..5) {
            val star = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(starWidthPx, starHeightPx)
            // A 1dp gap follows every star except the fifth, so the row has four gaps.
            if (index < 5) {
                layoutParams.marginEnd = SizeUtils.dp2px(1f)
            }
            star.layoutParams = layoutParams
            star.scaleType = ImageView.ScaleType.FIT_XY
            star.setImageResource(
                if (index <= level) {
                    R.drawable.doll_house_stat1
                } else {
                    R.drawable.doll_house_star2
                }
            )
            binding.llStars.addView(star)
        }
        binding.llStars.gravity = Gravity.CENTER
    }

    private fun updateStatusBadge(binding: CollectHouseDollBinding, item: CompanionDollItem) {
        // Statuses 1, 2 and 3 each map to a badge drawable; any other value gives 0, which hides
        // the badge and skips setImageResource.
        val iconRes = when (item.status) {
            1 -> R.drawable.doll_house_waiting
            2 -> R.drawable.doll_house_in
            3 -> R.drawable.doll_house_weaving
            else -> 0
        }
        binding.ivStatusBadge.visibility = if (iconRes == 0) View.GONE else View.VISIBLE
        if (iconRes != 0) {
            binding.ivStatusBadge.setImageResource(iconRes)
        }
    }
}
