/*
 * Shows companion story cards, each with a name, blurb, author line, chat round text, avatar,
 * cover, lock badge and a border for selected items. submitItems replaces the whole list and
 * redraws it. onBindViewHolder hands each item to StoryViewHolder.bind, which also wires the card
 * tap to onItemClick. When keyword is set, it replaces the author line on every card.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.StoryItemBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.CompanionStoryItem
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class CompanionStoryAdapter(
    context: Context
) : RecyclerView.Adapter<CompanionStoryAdapter.StoryViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private var items: List<CompanionStoryItem> = emptyList()

    var onItemClick: ((CompanionStoryItem) -> Unit)? = null

    /**
     * Read only during bind, so rows already on screen keep their old author text until they are
     * rebound.
     */
    var keyword :String?  = null

    inner class StoryViewHolder(
        private val binding: StoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun applySelectedBorder(selected: Boolean) {
            // The border is drawn only when the root background is a GradientDrawable; with any
            // other background, selection shows nothing.
            val drawable = binding.root.background as? GradientDrawable ?: return
            // Selected cards get a 1.5dp stroke converted to pixels; a zero-width stroke removes
            // it again when the row is rebound unselected.
            if (selected) {
                drawable.setStroke(
                    SizeUtils.dp2px(1.5f),
                    ContextCompat.getColor(binding.root.context, R.color.color_FF7CA1)
                )
            } else {
                drawable.setStroke(0, 0)
            }
        }

        fun bind(item: CompanionStoryItem) {
            binding.nameText.text = "${item.name.orEmpty()}"
            binding.blurbText.text = item.blurb.orEmpty()

            // A non-null keyword, even an empty one, takes precedence over the item's name.
            binding.authorNameText.text = "${keyword?: item.name.orEmpty()}"
            binding.commentCountText.text = item.chatRoundText
            ImageLoader.loadCircleImage(binding.avatarView.context, item.avatar, binding.avatarView)
            // The cover falls back to the avatar when the cover is null or empty.
            ImageLoader.loadImage(binding.coverView.context, item.cover?.takeIf { it.isNotEmpty() }  ?: item.avatar, binding.coverView)
            // The lock shows unless unlocked is exactly true, so a null flag also shows it.
            binding.lockView.isVisible = item.unlocked!=true
            applySelectedBorder(item.selected)

            binding.root.setOnClickListener {
                onItemClick?.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {
        val binding = StoryItemBinding.inflate(inflater, parent, false)
        return StoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * A null list is treated as empty, which clears all cards.
     */
    fun submitItems(newItems: List<CompanionStoryItem>?) {
        items = newItems.orEmpty()
        notifyDataSetChanged()
    }
}
