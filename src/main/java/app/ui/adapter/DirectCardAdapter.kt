/*
 * Shows each DirectCard as a thumbnail loaded from thumbUrl and reports row taps to an optional
 * callback set through setItemClickListener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CompanionAppearanceCardBinding
import com.garvaren.domain.resp.DirectCard
import com.garvaren.manager.ImageLoader

class DirectCardAdapter(context: Context) : BaseBindingAdapter<DirectCard, CompanionAppearanceCardBinding>(context) {
    /**
     * Null until it is set; while null, a tap is consumed with no effect.
     */
    private var itemClickListener: ((DirectCard) -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CompanionAppearanceCardBinding {
        return CompanionAppearanceCardBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: CompanionAppearanceCardBinding, item: DirectCard, position: Int) {
        // The loader gets the image view's own context, not the adapter's constructor context.
        ImageLoader.loadImage(binding.ivCard.context, item.thumbUrl, binding.ivCard)
        binding.root.setOnClickListener { itemClickListener?.invoke(item) }
    }

    fun setItemClickListener(listener: ((DirectCard) -> Unit)?) {
        itemClickListener = listener
    }
}
