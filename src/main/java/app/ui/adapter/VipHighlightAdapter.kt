/*
 * Binds VIP highlight entries. bindHighlight fills the item data through data binding,
 * executePendingBindings applies it at once, and the icon is then loaded without a fade.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.VipPrivilegeItemBinding
import com.garvaren.domain.resp.VipHighlight
import com.garvaren.manager.ImageLoader

/**
 * VIP亮点介绍列表适配器
 * 
 * 使用bindHighlight()方法绑定VipHighlight数据
 */
class VipHighlightAdapter(context: Context) :
    BaseBindingAdapter<VipHighlight, VipPrivilegeItemBinding>(context) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): VipPrivilegeItemBinding {
        return VipPrivilegeItemBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(
        binding: VipPrivilegeItemBinding,
        item: VipHighlight,
        position: Int
    ) {
        binding.bindHighlight(item)
        binding.executePendingBindings()

        // A null icon becomes an empty string, so the loader is called for every item.
        ImageLoader.loadImageNoFade(
            binding.iconImage.context,
            item.icon.orEmpty(),
            binding.iconImage
        )
    }
}
