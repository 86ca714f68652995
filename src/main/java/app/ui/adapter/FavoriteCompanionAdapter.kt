/*
 * Binds followed companions into rows whose content can be swiped aside to reveal a delete button.
 * Content and delete taps are forwarded to the two nullable listeners that the hosting page sets.
 * Open state is tracked two ways: by uid, so a recycled row bound to the same user reopens without
 * animation, and by layout reference, so opening one row can close the previously open one.
 * clearOpen resets both.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FavoriteCompanionBinding
import com.garvaren.domain.resp.FavoriteCompanionEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.view.FavoriteSwipeDeleteLayout

/**
 * 关注列表适配器。
 *
 * 使用单行左滑层展示关注用户与打开态状态机，点击内容和删除按钮通过闭包抛回页面层处理。
 */
class FavoriteCompanionAdapter(context: Context) :
    BaseBindingAdapter<FavoriteCompanionEntity, FavoriteCompanionBinding>(context) {

    var contentClickListener: ((FavoriteCompanionEntity, Int) -> Unit)? = null
    var deleteClickListener: ((FavoriteCompanionEntity, Int) -> Unit)? = null

    /**
     * Uid of the row currently swiped open, or null. bindItem compares it with each item to
     * restore or reset the open state.
     */
    private var openUid: Long? = null
    /**
     * Layout of the open row, kept so that another row opening can close it.
     */
    private var openLayout: FavoriteSwipeDeleteLayout? = null

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): FavoriteCompanionBinding {
        return FavoriteCompanionBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: FavoriteCompanionBinding, item: FavoriteCompanionEntity, position: Int) {
        binding.nameText.text = item.name
        binding.blurbText.text = item.blurb
        binding.closenessText.text = "Lv.${item.intimacyLevel}"
        // 获取小屋等级
        val houseLevel = item.companionHouseLevel ?: 0
        binding.houseLevelText.text = "Lv.$houseLevel"
        // 亲密度与小屋等级分别大于 0 时才显示对应标识
        binding.closenessLayout.visibility = if (item.intimacyLevel > 0) View.VISIBLE else View.GONE
        binding.houseLevelLayout.visibility = if (houseLevel > 0) View.VISIBLE else View.GONE
        ImageLoader.loadCircleImage(context, item.avatar, binding.avatarImage)

        // These callbacks capture the item and position of this bind and are replaced on each
        // bind, so a recycled view reports its current item.
        binding.swipeLayout.onContentClick = {
            contentClickListener?.invoke(item, position)
        }
        binding.swipeLayout.onDeleteClick = {
            deleteClickListener?.invoke(item, position)
        }
        binding.swipeLayout.onOpenChanged = { isOpen ->
            if (isOpen) {
                openUid = item.uid
                // 只关闭其他已打开的项，确保同一时间只有一项打开
                if (openLayout != null && openLayout != binding.swipeLayout) {
                    openLayout?.close(true)
                }
                openLayout = binding.swipeLayout
            } else {
                // 只清除已关闭项的状态
                if (openUid == item.uid) {
                    openUid = null
                }
                if (openLayout == binding.swipeLayout) {
                    openLayout = null
                }
            }
        }

        // Set without animation so a row scrolled into view does not visibly slide. The close
        // branch also resets a reused layout that was left open for a different uid.
        if (openUid == item.uid) {
            binding.swipeLayout.open(animated = false)
            openLayout = binding.swipeLayout
        } else {
            binding.swipeLayout.close(animated = false)
        }
        binding.root.setOnClickListener(null)
    }

    /**
     * Forgets the open uid and closes the open row with animation. With no open row, only the uid
     * is cleared.
     */
    fun clearOpen() {
        openUid = null
        openLayout?.close(true)
        openLayout = null
    }
}
