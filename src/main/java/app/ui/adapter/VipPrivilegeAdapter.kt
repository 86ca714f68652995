package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.VipPrivilegeBinding
import com.garvaren.domain.resp.VipPrivilege
import com.garvaren.manager.ImageLoader

class VipPrivilegeAdapter(context: Context) : BaseBindingAdapter<VipPrivilege, VipPrivilegeBinding>(context) {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VipPrivilegeBinding {
        return VipPrivilegeBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: VipPrivilegeBinding, item: VipPrivilege, position: Int) {

        binding.item = item
        // Applies binding.item now rather than on the next frame, so a recycled row never shows
        // the previous item.
        binding.executePendingBindings()

        ImageLoader.loadImage(binding.ivIcon.context, item.icon, binding.ivIcon)

    }
}
