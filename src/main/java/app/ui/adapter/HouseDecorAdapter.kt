/*
 * Binds house decoration entries into list rows, highlighting one selected entry and switching
 * each row's bottom area between an owned or expiry status and a price depending on the active
 * tab. The selection is stored as a key built from the item's type and id, so it does not depend
 * on row position. Clicking a row selects it, refreshes all rows, then reports the item and its
 * position to the registered listener. The filter type is read on every bind, so it should be set
 * before rows are bound.
 */
package app.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.ItemHouseDecorBinding
import com.garvaren.domain.resp.HouseDecorItemEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class HouseDecorAdapter(context: Context) : BaseBindingAdapter<HouseDecorItemEntity, ItemHouseDecorBinding>(context) {

    private var onDecorClick: ((HouseDecorItemEntity, Int) -> Unit)? = null
    private var selectedKey: String = ""
    private var filterType: FilterType = FilterType.OWNED

    /**
     * Joins type and id so that entries sharing an id across types stay distinct, e.g. itemType 3
     * and itemId 12 give "3_12".
     */
    private fun keyOf(item: HouseDecorItemEntity): String = "${item.itemType}_${item.itemId}"

    fun setOnDecorClick(listener: ((HouseDecorItemEntity, Int) -> Unit)?) {
        onDecorClick = listener
    }

    /**
     * Refreshes every row so the previously selected row also drops its highlight, not just the
     * new one.
     */
    fun setSelectedKey(key: String) {
        selectedKey = key
        notifyDataSetChanged()
    }

    /**
     * Does not refresh by itself; rows already bound keep the previous tab's layout until they are
     * bound again.
     */
    fun setFilterType(type: FilterType) {
        filterType = type
    }

    override fun bindItem(binding: ItemHouseDecorBinding, item: HouseDecorItemEntity, position: Int) {
        val key = keyOf(item)
        // Selection is decided by key equality, so it survives list reordering as long as type and
        // id stay the same.
        val selected = selectedKey == key

        // 背景
        binding.bgLayout.setBackgroundResource(
            if (selected) R.drawable.shape_house_decor_item_selected
            else R.drawable.shape_house_decor_item_normal
        )

        // 图标
        ImageLoader.loadImage(context, item.icon, binding.ivDecorIcon)

        // 使用中状态
        binding.tvUseState.visibility = if (item.equipped) View.VISIBLE else View.GONE
        // Stroke and text are only applied when the badge is visible; a hidden badge is left as it
        // was.
        if (item.equipped) {
            binding.tvUseState.setStroke(ContextCompat.getColor(context, R.color.color_A0A2AB),1.5f)
            binding.tvUseState.setText(context.getString(R.string.house_decor_use_state))
        }
        // 名称
        binding.tvDecorName.text = item.name
        // 根据Tab显示不同内容
        when (filterType) {
            FilterType.OWNED -> {
                // 直通我的：显示有效期（永久显示"已拥有"）
                binding.tvOwnedStatus.visibility = View.VISIBLE
                binding.llPrice.visibility = View.GONE
                // Each branch sets color, text and size together because a reused row may still
                // carry the other branch's styling.
                if (item.validDays > 0) {
                    // 有有效期，显示到期时间
                    binding.tvOwnedStatus.setTextColor(ContextCompat.getColor(context, R.color.color_292A3B))
                    binding.tvOwnedStatus.text = item.expireDay
                    binding.tvOwnedStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                } else {
                    // 永久，显示"已拥有"
                    binding.tvOwnedStatus.setTextColor(ContextCompat.getColor(context, R.color.color_C5C6C4))
                    binding.tvOwnedStatus.text = context.getString(R.string.house_decor_owned)
                    binding.tvOwnedStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                }
            }
            FilterType.SKIN, FilterType.EFFECT -> {
                // 皮肤和特效Tab：显示价格，隐藏有效期
                binding.tvOwnedStatus.visibility = View.GONE
                binding.llPrice.visibility = View.VISIBLE
                // The localized pattern receives the raw price value, so the string resource
                // decides how it is formatted.
                binding.tvPrice.text = String.format(context.getString(R.string.house_decor_price), item.price)
            }
        }
        // Selection is updated before the callback, so the listener runs after the highlight has
        // moved; position is the one captured at bind time.
        binding.root.setOnClickListener {
            setSelectedKey(key)
            onDecorClick?.invoke(item, position)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemHouseDecorBinding {
        return ItemHouseDecorBinding.inflate(inflater, parent, false)
    }

    /**
     * 筛选类型
     */
    enum class FilterType {
        OWNED,    // 直通我的
        SKIN,     // 皮肤
        EFFECT    // 特效
    }
}
