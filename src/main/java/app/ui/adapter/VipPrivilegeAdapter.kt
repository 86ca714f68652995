package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.VipPrivilegeItemBinding
import com.garvaren.domain.resp.VipHighlight
import com.garvaren.domain.resp.VipPrivilege
import com.garvaren.manager.ImageLoader

class VipPrivilegeAdapter(context: Context) : BaseBindingAdapter<VipPrivilege, VipPrivilegeItemBinding>(context) {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VipPrivilegeItemBinding {
        return VipPrivilegeItemBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: VipPrivilegeItemBinding, item: VipPrivilege, position: Int) {

        binding.bindHighlight(VipHighlight(item.title, item.detail, item.icon))
        // Applies the highlight now rather than on the next frame, so a recycled row never shows
        // the previous item.
        binding.executePendingBindings()

        ImageLoader.loadImage(binding.iconImage.context, item.icon, binding.iconImage)

    }
}
