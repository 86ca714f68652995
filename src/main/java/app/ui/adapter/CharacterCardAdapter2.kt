/*
 * Binds character cards into a RecyclerView and tracks one selected row, drawn at 1.1 scale with a
 * visible border. A tap or setSelectedPosition updates selectedPosition and posts an UPDATE_SCALE
 * payload for the old and new rows. The payload branch of onBindViewHolder then redraws only scale
 * and border, while other binds defer to the base class. Cards with id -1 are placeholders, and
 * the others show an ownership or stock label.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CharacterCardBaseBinding
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class CharacterCardAdapter2(context: Context) : BaseBindingAdapter<CharacterCardItem, CharacterCardBaseBinding>(context) {

    // 点击事件回调
    private var onItemClickListener2: ((CharacterCardItem, Int) -> Unit)? = null

    // 当前选中位置
    private var selectedPosition = RecyclerView.NO_POSITION

    // 占位卡片（id 为 -1）
    val placeholderItem = CharacterCardItem(-1L)

    override fun bindItem(binding: CharacterCardBaseBinding, item: CharacterCardItem, position: Int) {
        // Selection follows the row position, not a particular item.
        val isSelected = position == selectedPosition
        // 控制选中逻辑
        val container = binding.clCardContainer
        if (isSelected) {
            // 1. 变大 (1.1倍)
            container.scaleX = 1.1f
            container.scaleY = 1.1f

            // 2. 显示白色边框
            binding.vSelectBorder.visibility = View.VISIBLE
        } else {
            // 恢复正常
            container.scaleX = 1.0f
            container.scaleY = 1.0f

            // 2. 隐藏白色边框
            binding.vSelectBorder.visibility = View.GONE
        }
        // Placeholders load imageUrl instead of thumbUrl and swap the companion name view in for
        // the label and background. Each branch sets all three visibilities because a recycled
        // view may arrive from the other branch.
        if (item.id == -1L ) { // 占位卡片
            ImageLoader.loadImage(binding.coverImage.context, item.imageUrl, binding.coverImage)
            binding.companionNameView.visibility = View.VISIBLE
            binding.cardNameView.visibility = View.GONE
            binding.background.visibility = View.GONE
        } else {
            // 使用 ImageLoader 加载 thumbUrl
            ImageLoader.loadImage(
                binding.coverImage.context,
                item.thumbUrl,
                binding.coverImage
            )
            // 隐藏占位图
            binding.companionNameView.visibility = View.GONE

            // 恢复其他组件显示
            binding.cardNameView.visibility = View.VISIBLE
            binding.background.visibility = View.VISIBLE

            // 状态文字：已拥有 > 已售空 > saleType 为 1 时不显示 > 库存情况
            if (item.owned) {
                // 已拥有 -> 显示“已拥有”
                binding.cardNameView.text = "已拥有"
            }  else if (item.soldOut) {
                // 售完 -> 显示“已售空”
                binding.cardNameView.text = "已售空"
            } else if (item.saleType == 1) {
                // saleType 为 1 -> 不显示
                binding.cardNameView.text = ""
                // This is the only non-placeholder case that hides the label, which is why the
                // label is made visible again before this chain on every bind.
                binding.cardNameView.visibility = View.GONE
            } else{
                // With nothing sold the label shows only the total, so totalStock 50 gives 限量50.
                // Otherwise stock_limit is formatted with soldCount and totalStock.
                if (item.soldCount == 0) {
                    binding.cardNameView.text = "限量${item.totalStock}"
                } else {
                    binding.cardNameView.text = binding.root.context.getString(R.string.stock_limit, item.soldCount, item.totalStock)
                }
            }
        }
        // 点击事件
        binding.root.setOnClickListener {
            // The position is captured at full bind, and the UPDATE_SCALE branch does not replace
            // this listener.
            onCardClick(position, item, it)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CharacterCardBaseBinding {
        return CharacterCardBaseBinding.inflate(inflater, parent, false)
    }

    // 运行时点击事件处理
    private fun onCardClick(position: Int, item: CharacterCardItem, view: View) {
        val oldPosition = selectedPosition
        // The selection is stored before notifying, so both rebinds read the new value. The
        // listener then fires on every tap, even on the already selected card.
        selectedPosition = position
        // 刷新旧选中项
        notifyItemChanged(oldPosition,"UPDATE_SCALE")
        // 刷新新选中项
        notifyItemChanged(selectedPosition,"UPDATE_SCALE")

        // 回调点击事件
        onItemClickListener2?.invoke(item, position)
    }

    // 外部控制选中位置
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        // Only a real change notifies, and NO_POSITION is never passed on. Moving from 2 to 5
        // refreshes rows 2 and 5, while passing NO_POSITION refreshes only the old row.
        if (selectedPosition != position) {
            val old = selectedPosition
            selectedPosition = position
            if (old != RecyclerView.NO_POSITION) notifyItemChanged(old,"UPDATE_SCALE")
            if (selectedPosition != RecyclerView.NO_POSITION) notifyItemChanged(selectedPosition,"UPDATE_SCALE")
        }
    }

    /**
     * If UPDATE_SCALE is among the pending payloads, the image and labels are left untouched and
     * the cover is not reloaded.
     */
    override fun onBindViewHolder(holder: BaseBindingAdapter.BindingViewHolder<CharacterCardBaseBinding>, position: Int, payloads: MutableList<Any>) {
        // 如果是我们在 onCardClick 或 setSelectedPosition 中发出的局部刷新指令
        if (payloads.contains("UPDATE_SCALE")) {
            val binding = holder.binding
            // Mirrors the selection block in bindItem, so change both together.
            val isSelected = position == selectedPosition

            // 仅仅执行缩放和边框逻辑
            val container = binding.clCardContainer
            if (isSelected) {
                container.scaleX = 1.1f
                container.scaleY = 1.1f
                binding.vSelectBorder.visibility = View.VISIBLE
            } else {
                container.scaleX = 1.0f
                container.scaleY = 1.0f
                binding.vSelectBorder.visibility = View.GONE
            }
        } else {
            // 否则（列表刷新、滚动等），执行全量绑定以校正数据
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    // 数据列表
    public override fun getItems(): List<CharacterCardItem> = items

    fun getSelectedPosition(): Int = selectedPosition

    override fun setOnItemClickListener(listener: ((CharacterCardItem, Int) -> Unit)?) {
        // Replaces any earlier callback; null leaves onCardClick invoking nothing.
        onItemClickListener2 = listener
    }
}
