/*
 * Binds each tool item to a cell. The item's icon resource becomes the icon view's background at
 * the item's alpha, and its title comes from a string resource.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ItemLoveCompanionToolBinding
import com.garvaren.domain.bean.LoveCompanionToolItem

class LoveToolAdapter(context: Context) : BaseBindingAdapter<LoveCompanionToolItem, ItemLoveCompanionToolBinding>(context) {
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemLoveCompanionToolBinding {
        return ItemLoveCompanionToolBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: ItemLoveCompanionToolBinding, item: LoveCompanionToolItem, position: Int) {
        binding.vIcon.setBackgroundResource(item.iconRes)
        binding.vIcon.alpha = item.iconAlpha
        binding.tvTitle.setText(item.titleRes)
    }
}
