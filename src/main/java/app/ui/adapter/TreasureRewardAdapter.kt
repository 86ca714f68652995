/*
 * Binds treasure reward items into data-binding rows, styling each by its highlight flag and
 * giving each row a staggered pop-in animation the first time its position is bound.
 * lastAnimatedPosition tracks the furthest position animated so far, so rows bound again while
 * scrolling back appear without animation.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.garvaren.domain.resp.TreasureRewardItem
import com.garvaren.manager.ImageLoader.loadImageNoFade
import com.garvaren.ui.R
import app.binding.ItemTreasureRewardBinding

class TreasureRewardAdapter(
    context: Context
) : BaseBindingAdapter<TreasureRewardItem, ItemTreasureRewardBinding>(context) {
    /**
     * Starts at -1 so that position 0 animates; it only ever grows.
     */
    private var lastAnimatedPosition = -1

    /**
     * Second stage after the pop-in: settles the view from the 1.1 overshoot back to normal size
     * over 150 ms.
     */
    private fun playScaleAnimation(view: View) {
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(150)
            .start()
    }

    override fun bindItem(
        binding: ItemTreasureRewardBinding,
        item: TreasureRewardItem,
        position: Int
    ) {
        binding.bindItem(item)
        binding.tvCount.text = item.desc
        // Highlighted rows show the divider and background and get the 9D4DFF stroke; other rows
        // hide both and use FF924D.
        val highlightFlag = item.highlightFlag
        binding.vDivider.visibility = if (highlightFlag) View.VISIBLE else View.GONE
        binding.vBackground.visibility = if (highlightFlag) View.VISIBLE else View.GONE
        val borderColor = ContextCompat.getColor(context, if (highlightFlag) R.color.color_9D4DFF else R.color.color_FF924D)
        binding.tvStatus.setStroke(borderColor, 1.5F)
        loadImageNoFade(binding.ivIcon.context, item.icon, binding.ivIcon)

        // Applies pending binding changes now so the row has its content before the animation
        // starts.
        binding.executePendingBindings()

        // Items appear with a pop-in animation only the first time their position is reached
        if (position > lastAnimatedPosition) {
            // The delay grows by 50 ms per position, so position 4 starts after 200 ms; the row
            // grows from nothing to 1.1 while fading in over 300 ms, then settles back to 1.
            binding.root.scaleX = 0f
            binding.root.scaleY = 0f
            binding.root.alpha = 0f

            binding.root.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .alpha(1f)
                .setDuration(300)
                .setStartDelay((position * 50).toLong())
                .withEndAction {
                    playScaleAnimation(binding.root)
                }
                .start()
            lastAnimatedPosition = position
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemTreasureRewardBinding {
        return ItemTreasureRewardBinding.inflate(inflater, parent, false)
    }
}
