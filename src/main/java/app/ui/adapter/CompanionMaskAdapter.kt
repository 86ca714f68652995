/*
 * Shows companion masks in a RecyclerView, where each row is either a "create" entry or an
 * existing mask. submitList swaps the item list and a single locked flag together, and every bind
 * reads both, so the lock overlay is all-or-nothing across rows. Taps on any row reach
 * onItemSelected even while locked. Every mask row shows the same avatar, taken from
 * defaultAvatarUrl or the logged-in user rather than from the mask.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.CompanionMaskItemBinding
import app.util.UserPrefs
import com.garvaren.domain.resp.CompanionMaskListItem
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class CompanionMaskAdapter(
    context: Context,
    private val defaultAvatarUrl: String?,
) : RecyclerView.Adapter<CompanionMaskAdapter.MaskViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Replaced as a whole by submitList and never changed in place, so positions stay valid until
     * the next submit.
     */
    private var items: List<CompanionMaskListItem> = emptyList()
    /**
     * Shared by every row rather than stored per item, so changing it needs a full rebind.
     */
    private var locked: Boolean = false
    /**
     * Called for every tap whatever the locked state; while it is null, taps do nothing.
     */
    var onItemSelected: ((CompanionMaskListItem) -> Unit)? = null

    /**
     * A null list is treated as empty, and notifyDataSetChanged rebinds every visible row so the
     * new lock state reaches rows whose item did not change.
     */
    fun submitList(data: List<CompanionMaskListItem>?, isLocked: Boolean) {
        items = data ?: emptyList()
        locked = isLocked
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaskViewHolder {
        val binding = CompanionMaskItemBinding.inflate(inflater, parent, false)
        return MaskViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MaskViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class MaskViewHolder(private val binding: CompanionMaskItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CompanionMaskListItem) {
            // The listener is set again on each bind so a recycled view reports its current item,
            // not an earlier one.
            binding.root.setOnClickListener {
                onItemSelected?.invoke(item)
            }
            binding.vLockOverlay.visibility = if (locked) View.VISIBLE else View.GONE
            binding.ivLock.visibility = if (locked) View.VISIBLE else View.GONE

            when (item) {
                is CompanionMaskListItem.Create -> bindCreateItem()
                is CompanionMaskListItem.Mask -> bindMask(item)
            }
        }

        /**
         * The selection marks are cleared here because a recycled view may last have shown a
         * selected mask.
         */
        private fun bindCreateItem() {
            binding.flAvatar.isVisible = false
            binding.ivCreateIcon.isVisible = true
            binding.tvName.text = binding.root.context.getString(R.string.companion_mask_create)
            binding.tvSubtitle.text =
                binding.root.context.getString(R.string.companion_mask_subtitle)
            binding.vSelectedBorder.isVisible = false
            binding.ivSelected.isVisible = false
        }

        private fun bindMask(mask: CompanionMaskListItem.Mask) {
            val data = mask.data
            binding.flAvatar.isVisible = true
            binding.ivCreateIcon.isVisible = false
            // 优先使用传入的头像，否则使用当前登录用户的头像
            val avatarUrl = defaultAvatarUrl?.takeIf { it.isNotEmpty() } ?: UserPrefs.loginInfo?.avatar
            ImageLoader.loadCircleImage(binding.ivAvatar.context, avatarUrl, binding.ivAvatar)
            // A null or empty nickname falls back to the unnamed label, and a missing description
            // falls back to the same subtitle the create row uses.
            binding.tvName.text = data.nickname?.takeIf { it.isNotEmpty() }
                ?: binding.root.context.getString(R.string.companion_mask_unnamed)
            binding.tvSubtitle.text = data.identityDescription?.takeIf { it.isNotEmpty() }
                ?: binding.root.context.getString(R.string.companion_mask_subtitle)
            // Follows data.using directly, so several rows show as selected if several masks have
            // using set.
            binding.vSelectedBorder.isVisible = data.using
            binding.ivSelected.isVisible = data.using
        }
    }
}
