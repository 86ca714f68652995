/*
 * Shows house decoration items as cards with an icon, a name, an in-use badge and a bottom area
 * that depends on the current tab. The tab and the selected card are held outside the item data.
 * setTabType stores which tab is shown, and setSelectedKey records a key built from item type and
 * id, then redraws every row. Tapping a card selects it first and then reports the item and
 * position to onItemClickListener3, so the listener sees the highlight already applied.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.ItemHouseDecorBinding
import com.garvaren.domain.resp.HouseDecorItemEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

/**
 * 装修项 Adapter（Tab 在外层维护，通过 setTabType 传入）
 */
class DecorItemAdapter(context: Context) : BaseBindingAdapter<HouseDecorItemEntity, ItemHouseDecorBinding>(context) {

    /**
     * Invoked after the tapped card has become the selected one.
     */
    var onItemClickListener3: ((HouseDecorItemEntity, position: Int) -> Unit)? = null

    enum class DecorTab {
        OWNED,   // 已拥有
        SKIN,    // 皮肤（未拥有）
        EFFECT   // 特效（未拥有）
    }

    /**
     * Defaults to OWNED, so until setTabType runs every row shows ownership status instead of a
     * price.
     */
    private var tab = DecorTab.OWNED

    // 当前选中项（前端本地选中效果，格式：itemType_itemId）
    private var _selectedKey: String = ""

    /**
     * Redraws all rows because the position of the previously selected card is not tracked; a key
     * that matches no item leaves every card unhighlighted.
     */
    fun setSelectedKey(key: String) {
        _selectedKey = key
        notifyDataSetChanged()
    }

    /**
     * Only stores the tab and does not notify the list, so rows take the new tab on their next
     * bind.
     */
    fun setTabType(type: DecorTab) {
        tab = type
    }

    /**
     * Item type 2 with id 15 gives "2_15"; using both fields keeps items of different types with
     * equal ids apart.
     */
    private fun buildKey(item: HouseDecorItemEntity) = "${item.itemType}_${item.itemId}"

    override fun bindItem(binding: ItemHouseDecorBinding, item: HouseDecorItemEntity, position: Int) {
        val itemKey = buildKey(item)
        val isSelected = _selectedKey == itemKey

        // 边框背景
        binding.bgLayout.setBackgroundResource(
            if (isSelected) R.drawable.shape_house_decor_item_selected
            else R.drawable.shape_house_decor_item_normal
        )

        // 图标
        ImageLoader.loadImageNoFade(context, item.icon, binding.ivDecorIcon)

        // 使用中状态
        binding.tvUseState.visibility = if (item.equipped) View.VISIBLE else View.GONE
        // The badge's stroke and text are set only for equipped items; for other items the badge
        // is just hidden.
        if (item.equipped) {
            binding.tvUseState.setStroke(
                ContextCompat.getColor(context, R.color.color_A0A2AB), 1.5f
            )
            binding.tvUseState.text = context.getString(R.string.house_decor_use_state)
        }

        // 名称
        binding.tvDecorName.text = item.name

        // 底部区域：状态 or 价格
        when (tab) {
            DecorTab.OWNED -> {
                binding.tvOwnedStatus.visibility = View.VISIBLE
                binding.llPrice.visibility = View.GONE
                // A positive validDays shows the expiry text at 14dp; zero or less counts as
                // permanent and shows the owned label at 12dp in a different color.
                if (item.validDays > 0) {
                    // 有有效期
                    binding.tvOwnedStatus.setTextColor(
                        ContextCompat.getColor(context, R.color.color_292A3B)
                    )
                    binding.tvOwnedStatus.text = item.expireDay
                    binding.tvOwnedStatus.setTextSize(
                        android.util.TypedValue.COMPLEX_UNIT_DIP, 14f
                    )
                } else {
                    // 永久拥有，显示"已拥有"
                    binding.tvOwnedStatus.setTextColor(
                        ContextCompat.getColor(context, R.color.color_C5C6C4)
                    )
                    binding.tvOwnedStatus.text = context.getString(R.string.house_decor_owned)
                    binding.tvOwnedStatus.setTextSize(
                        android.util.TypedValue.COMPLEX_UNIT_DIP, 12f
                    )
                }
            }
            // Tabs for unowned items hide the status and show the price formatted into the
            // house_decor_price string.
            DecorTab.SKIN, DecorTab.EFFECT -> {
                binding.tvOwnedStatus.visibility = View.GONE
                binding.llPrice.visibility = View.VISIBLE
                binding.tvPrice.text = String.format(
                    context.getString(R.string.house_decor_price),
                    item.price
                )
            }
        }

        // Selecting before calling the listener means the highlight moves even if the listener
        // ignores the tap.
        binding.root.setOnClickListener {
            setSelectedKey(itemKey)
            onItemClickListener3?.invoke(item, position)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
        ItemHouseDecorBinding.inflate(inflater, parent, false)
}
