/*
 * Binds each PropInfoEntity to a row with its icon and draws a dark stroke round the selected row,
 * a light one on the rest. Clicks only report the item and position to onPropClick, so the caller
 * must call setSelectedPosition to move the highlight.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MallPropItemBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.PropInfoEntity
import com.garvaren.manager.ImageLoader

class PropAdapter(
    context: Context,
    private val onPropClick: (PropInfoEntity, Int) -> Unit,
) : BaseBindingAdapter<PropInfoEntity, MallPropItemBinding>(context) {
    /**
     * NO_POSITION matches no row, so no row is highlighted until a position is set.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun bindItem(
        binding: MallPropItemBinding,
        item: PropInfoEntity,
        position: Int,
    ) {
        binding.item = item
        ImageLoader.loadImage(binding.icon.context, item.propIcon, binding.icon)
        // The stroke is applied only when the root background is a GradientDrawable; any other
        // background gets no outline.
        binding.let { binding ->
            val strokeColor = Color.parseColor(if (position == selectedPosition) "#292A3B" else "#DBDBCF")
            (binding.rootLayout.background as? GradientDrawable)?.setStroke(SizeUtils.dp2px(3f), strokeColor)
        }

        binding.clickView.setOnClickListener {
            onPropClick(item, position)
        }
        binding.executePendingBindings()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): MallPropItemBinding {
        return MallPropItemBinding.inflate(inflater, parent, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinding every row also clears the dark stroke from the row selected before.
        notifyDataSetChanged()
    }
}
