/*
 * Shows selectable role avatars in two modes chosen at construction. When showCheck is true, each
 * card shows the role's name with a larger avatar top margin and no selection marker; otherwise
 * the name is hidden and only the card at the last tapped position shows the marker. A tap in
 * either mode records the position, refreshes all rows and passes the role to the callback.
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

class RoleSelectAdapter(
    context: Context,
    private val showCheck: Boolean
) : BaseBindingAdapter<RoleDetailResultInfo, CompanionAvatarCardBinding>(context) {

    /**
     * Position of the last tapped card; -1 means nothing has been tapped yet, so no marker is
     * shown.
     */
    private var selectedPos: Int = -1

    private var onSelect: ((RoleDetailResultInfo) -> Unit)? = null

    fun setOnSelect(callback: ((RoleDetailResultInfo) -> Unit)?) {
        onSelect = callback
    }

    override fun bindItem(binding: CompanionAvatarCardBinding, item: RoleDetailResultInfo, position: Int) {
        ImageLoader.loadCircleImage(binding.ivAvatar.context, item.avatar, binding.ivAvatar)
        binding.tvName.text = item.name
        binding.tvName.visibility = if (showCheck) View.VISIBLE else View.GONE
        val params = binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams
        // Top margin is 10.5dp with the name shown and 3dp without, converted to pixels.
        params.topMargin = if (showCheck) SizeUtils.dp2px(10.5f) else SizeUtils.dp2px(3f)
        if (showCheck) {
            binding.vSelected.visibility = View.GONE
        } else {
            binding.vSelected.visibility = if (position == selectedPos) View.VISIBLE else View.GONE
        }
        binding.root.setOnClickListener {
            // Selection is tracked by position, so it points to whatever item sits at that index
            // after the list changes.
            selectedPos = position
            notifyDataSetChanged()
            onSelect?.invoke(item)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CompanionAvatarCardBinding {
        return CompanionAvatarCardBinding.inflate(inflater, parent, false)
    }
}
