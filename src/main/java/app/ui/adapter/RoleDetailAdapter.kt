/*
 * Lists RoleDetailResultInfo entries as circular avatars in one of two modes fixed at
 * construction. With showName, the name is visible, the avatar sits lower, and no selection marker
 * is drawn. Without it, the name is hidden and the tapped card shows the vSelected marker. A tap
 * stores the position, rebinds every row, and then calls the optional callback.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.CompanionAvatarCardBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.RoleDetailResultInfo
import com.garvaren.manager.ImageLoader

class RoleDetailAdapter(context: Context, private val showName: Boolean) : BaseBindingAdapter<RoleDetailResultInfo, CompanionAvatarCardBinding>(context) {
    private var itemClickListener: ((RoleDetailResultInfo) -> Unit)? = null
    /**
     * -1 means nothing is selected; it is updated in both modes but only drawn when showName is
     * false.
     */
    private var selectedPosition: Int = -1

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CompanionAvatarCardBinding {
        return CompanionAvatarCardBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: CompanionAvatarCardBinding, item: RoleDetailResultInfo, position: Int) {
        ImageLoader.loadCircleImage(binding.ivAvatar.context, item.avatar, binding.ivAvatar)
        binding.tvName.text = item.name
        binding.tvName.visibility = if (showName) View.VISIBLE else View.GONE
        (binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams).also {
            // The margin value is 10.5 with a name and 3 without, and it goes through SizeUtils.dp2px before
            // becoming the top margin.
            val marginDp = if (showName) 10.5f else 3f
            // The cast above needs ivAvatar's parent to be a ConstraintLayout, or binding throws
            // ClassCastException.
            it.topMargin = SizeUtils.dp2px(marginDp)
        }
        if (showName) {
            binding.vSelected.visibility = View.GONE
        } else {
            binding.vSelected.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        }
        binding.root.setOnClickListener {
            selectedPosition = position
            // Rebinding every row is what clears the marker from the card that was selected
            // before.
            notifyDataSetChanged()
            itemClickListener?.invoke(item)
        }
    }

    fun setItemClickListener(listener: ((RoleDetailResultInfo) -> Unit)?) {
        itemClickListener = listener
    }
}
