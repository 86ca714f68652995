/*
 * Binds charge battery items through data binding and keeps a single selection flag across the
 * shared item list. Each bind sets a 3dp border on the second container's gradient background,
 * dark for the selected item and light otherwise, and loads the prop icon when one is present.
 * Tapping moves the selection flag, rebinds the two affected rows, and reports the tapped item.
 */
package app.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.ChargeBatteryBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.ChargeBatteryItem
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import android.content.Context

class ChargeBatteryAdapter(context: Context) :
    BaseBindingAdapter<ChargeBatteryItem, ChargeBatteryBinding>(context) {

    private var onSelected: ((ChargeBatteryItem) -> Unit)? = null

    override fun createBinding(
        inflater: LayoutInflater, parent: ViewGroup, viewType: Int,
    ): ChargeBatteryBinding {
        return ChargeBatteryBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: ChargeBatteryBinding, item: ChargeBatteryItem, position: Int) {
        binding.item = item
        // Runs the binding at once so the bound views are current before the stroke and icon below
        // are applied.
        binding.executePendingBindings()
        if (item.isSelected) {
            (binding.clSecond.background as? GradientDrawable)?.setStroke(
                SizeUtils.dp2px(3f),
                ContextCompat.getColor(binding.root.context, R.color.color_292A3B)
            )
        } else {
            (binding.clSecond.background as? GradientDrawable)?.setStroke(
                SizeUtils.dp2px(3f),
                ContextCompat.getColor(binding.root.context, R.color.color_DBDBCF)
            )

        }
        item.propIcon?.let {
            ImageLoader.loadImageNoFade(
                binding.ivIcon.context,
                it,
                binding.ivIcon
            )
        }
        binding.root.setOnClickListener { v ->
            val previous = items.indexOfFirst { it.isSelected }
            // Tapping the row that is already selected changes nothing but still calls onSelected.
            if (previous != position) {
                if (previous != -1) {
                    items[previous].isSelected = false
                    notifyItemChanged(previous)
                }
                item.isSelected = true
                notifyItemChanged(position)
            }
            onSelected?.invoke(item)
        }
    }

    fun setOnSelected(listener: ((ChargeBatteryItem) -> Unit)?) {
        onSelected = listener
    }
}
