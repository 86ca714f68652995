/*
 * Shows character cards in a list that keeps one selected card, drawn 10% larger with a visible
 * border. The selection lives in selectedPosition, where -1 means no card is selected. It changes
 * either through setSelectedPosition or through a tap on a card. Both paths notify the old and new
 * rows with the UPDATE_SCALE payload, which the onBindViewHolder override catches to redo only
 * scale and border. A full bind also loads the cover image and picks the status label, and a tap
 * passes the item and its position to the registered listener.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CharacterCardBaseBinding
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class CharacterCardAdapter(context: Context) : BaseBindingAdapter<CharacterCardItem, CharacterCardBaseBinding>(context) {

    // 选中位置
    private var selectedPosition = -1

    /**
     * An item with id -1 takes the first branch of bindItem: it loads imageUrl and shows the
     * companion name view, instead of thumbUrl, the card label and the background.
     */
    private val placeholderItem: CharacterCardItem = CharacterCardItem(id = -1L)

    // 卡片点击监听器
    private var onCardClickListener: ((CharacterCardItem, Int) -> Unit)? = null

    /**
     * 获取当前列表数据（对外暴露）
     */
    fun getItems2(): List<CharacterCardItem> {
        return getItems()
    }

    // 对外暴露的获取方法
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getPlaceholderItem(): CharacterCardItem {
        return placeholderItem
    }

    /**
     * 设置卡片点击监听器
     */
    fun setOnCardClickListener(listener: ((CharacterCardItem, Int) -> Unit)?) {
        this.onCardClickListener = listener
    }

    /**
     * 设置选中位置
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        // Selecting the current position again does nothing. Otherwise, moving from 2 to 5 rebinds
        // rows 2 and 5 with only the payload, so their images are not reloaded. A -1 on either
        // side is not notified.
        if (selectedPosition != position) {
            val previousPosition = selectedPosition
            selectedPosition = position

            // 使用payload局部刷新
            previousPosition.let {
                if (it != -1) notifyItemChanged(it, "UPDATE_SCALE")
            }
            selectedPosition.let {
                if (it != -1) notifyItemChanged(it, "UPDATE_SCALE")
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CharacterCardBaseBinding {
        return CharacterCardBaseBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: CharacterCardBaseBinding, item: CharacterCardItem, position: Int) {
        // 设置缩放（根据选中状态）
        val container = binding.clCardContainer
        // These scale and border rules are repeated in the payload branch of onBindViewHolder. The
        // two must match, or a partial refresh draws a card differently from a full bind.
        if (position == selectedPosition) {
            container.scaleX = 1.1f
            container.scaleY = 1.1f
            binding.vSelectBorder.visibility = View.VISIBLE
        } else {
            container.scaleX = 1.0f
            container.scaleY = 1.0f
            binding.vSelectBorder.visibility = View.GONE
        }

        // 显示卡片图片和名称
        if (item.id == -1L){
            ImageLoader.loadImage(binding.coverImage.context, item.imageUrl, binding.coverImage)
            binding.companionNameView.visibility = View.VISIBLE
            binding.cardNameView.visibility = View.GONE
            binding.background.visibility = View.GONE
        }else{
            ImageLoader.loadImage(binding.coverImage.context, item.thumbUrl, binding.coverImage)
            binding.companionNameView.visibility = View.GONE
            binding.cardNameView.visibility = View.VISIBLE
            binding.background.visibility = View.VISIBLE
            // 是否充足
            if (item.owned) {
                // The label is chosen in order: owned wins over soldOut, and only cards that are
                // neither reach the stock checks.
                binding.cardNameView.text = "已拥有"
            } else if (item.soldOut) {
                binding.cardNameView.text = "已售空"
            } else {
                // saleType 1 hides the label entirely, and any other type shows stock.
                if (item.saleType == 1){
                    binding.cardNameView.text = ""
                    binding.cardNameView.visibility = View.GONE
                }else{
                    // With nothing sold the label is 限量 plus the total, so totalStock 50 gives
                    // 限量50. Once something is sold, stock_limit is formatted with soldCount and
                    // then totalStock.
                    if (item.soldCount == 0){
                        binding.cardNameView.text = "限量" + item.totalStock;
                    }else{
                        binding.cardNameView.text = binding.root.context.getString(
                            R.string.stock_limit,
                            item.soldCount,
                            item.totalStock
                        )
                    }
                }
            }
        }

        // 设置点击事件
        binding.root.setOnClickListener {
            // 更新选中位置
            val previousPosition = selectedPosition
            // Unlike setSelectedPosition, this path does not compare against the old selection.
            // Tapping the selected card again still refreshes it and still calls the listener. The
            // position used is the one passed to this bind.
            selectedPosition = position
            notifyItemChanged(previousPosition, "UPDATE_SCALE")
            notifyItemChanged(selectedPosition, "UPDATE_SCALE")

            // 调用外部监听器
            onCardClickListener?.invoke(item, position)
        }
    }

    /**
     * 支持payload的局部刷新
     */
    override fun onBindViewHolder(holder: BaseBindingAdapter.BindingViewHolder<CharacterCardBaseBinding>, position: Int, payloads: List<Any>) {
        // 检查是否是局部刷新（只更新缩放）
        if (payloads.contains("UPDATE_SCALE")) {
            // Reached when UPDATE_SCALE is among the payloads, which RecyclerView may merge, so
            // membership is checked. The row keeps its image and label, and only scale and border
            // change.
            val container = holder.binding.clCardContainer
            if (position == selectedPosition) {
                container.scaleX = 1.1f
                container.scaleY = 1.1f
                holder.binding.vSelectBorder.visibility = View.VISIBLE
            } else {
                container.scaleX = 1.0f
                container.scaleY = 1.0f
                holder.binding.vSelectBorder.visibility = View.GONE
            }
            // 不需要更新其他内容
            return
        }

        // 否则调用父类方法进行完整绑定
        super.onBindViewHolder(holder, position, payloads)
    }
}
