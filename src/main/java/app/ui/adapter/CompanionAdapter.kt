/*
 * Binds companion rows showing the name, intimacy level, a progress bar and a round avatar. Taps
 * on each row's invite button are reported to the single listener set through
 * setOnItemClickListener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.InviteCompanionItemBinding
import com.garvaren.domain.resp.CompanionEntity
import com.garvaren.manager.ImageLoader

class CompanionAdapter (context: Context) : BaseBindingAdapter<CompanionEntity, InviteCompanionItemBinding>(context){

    private var onItemClickListener: ((CompanionEntity) -> Unit)? = null

    override fun bindItem(binding: InviteCompanionItemBinding, item: CompanionEntity, position: Int) {
        // 设置伴侣信息
        binding.tvName.text = item.companionName
        binding.tvLevel.text = item.intimacyLevel.toString()
        binding.tvProgress.text = "Lv.${item.intimacyLevel}(${item.intimacyValue}/${item.intimacyMax})"
        // 设置进度条
        if (item.intimacyMax > 0) {
            // Percent of intimacyMax: 45 of 60 gives 75. A max of zero or less shows an empty bar
            // instead of dividing by it.
            val progress = (item.intimacyValue * 100f / item.intimacyMax).toInt()
            binding.pbIntimacy.progress = progress
        }else {
            binding.pbIntimacy.progress = 0
        }
        // 加载伴侣头像
        ImageLoader.loadCircleImage(context, item.companionAvatar, binding.ivAvatar)

        // 设置邀请按钮点击事件
        binding.btnInvite.setOnClickListener {
            // The listener is read at tap time, so one set after binding still applies to rows
            // already on screen.
            onItemClickListener?.invoke(item)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): InviteCompanionItemBinding {
        return InviteCompanionItemBinding.inflate(inflater, parent, false)
    }

    /**
     * 设置邀请点击监听
     * @param listener 点击回调
     */
    fun setOnItemClickListener(listener: ((CompanionEntity) -> Unit)?) {
        onItemClickListener = listener
    }

}
