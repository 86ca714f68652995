/*
 * Binds owned props into bag rows, showing the icon, an outlined label and a validity line. Taps
 * on the container go to the constructor callback with the item and its position.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.MallBagBinding
import app.util.AppHelper
import com.garvaren.domain.resp.PropInfoEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

/**
 * 道具背包列表适配器
 */
class PropBagAdapter(
    context: Context,
    private val onBagClick: (PropInfoEntity, Int) -> Unit
) :
    BaseBindingAdapter<PropInfoEntity, MallBagBinding>(context) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): MallBagBinding {
        return MallBagBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: MallBagBinding, item: PropInfoEntity, position: Int) {
        binding.item = item

        ImageLoader.loadImageNoFade(binding.ivIcon.context, item.propIcon, binding.ivIcon)

        binding.tvStroke.setStroke(Color.parseColor("#A0A2AB"), 1.5f)

        // Branches are checked in order. A VIP-exclusive prop shows the privilege-period text
        // whatever its expiry. Otherwise an expireDateline of 0 or below shows the permanent
        // string, and a positive value is formatted and appended to the valid-until prefix.
        when {
            item.vipExclusive -> {
                binding.tvPrice.text = "有效期：特权期间"
            }

            item.expireDateline <= 0 -> {
                binding.tvPrice.text = binding.root.context.getString(R.string.bag_valid_permanent)
            }

            else -> {
                val dateStr = AppHelper.formatDate(item.expireDateline)
                binding.tvPrice.text = binding.root.context.getString(R.string.bag_valid_until) + dateStr
            }
        }

        binding.llContainer.setOnClickListener {
            onBagClick.invoke(item, position)
        }
        // Flushes the binding set through binding.item so the row is fully bound before it is
        // drawn.
        binding.executePendingBindings()
    }
}
